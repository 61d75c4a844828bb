package unnamed;

/**
 * The timeout of a {@link Sink} (okio's Timeout). Only the type is used by the library-internal
 * files.
 */
public class Timeout {
}
