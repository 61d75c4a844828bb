package unnamed;

/**
 * A source of bytes that {@link BufferedSink#writeAll(DataSource)} reads to its end (okio's
 * Source). Only the type is used by the library-internal files.
 */
public interface DataSource {
}
