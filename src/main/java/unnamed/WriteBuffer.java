package unnamed;

/**
 * The byte buffer that a {@link Sink} writes from and a {@link BufferedSink} exposes (okio's
 * Buffer). Only the type is used by the library-internal files.
 */
public class WriteBuffer {
}
