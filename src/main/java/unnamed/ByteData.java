package unnamed;

/**
 * An immutable run of bytes written by {@link BufferedSink#write(ByteData)} (okio's ByteString).
 * Only the type is used by the library-internal files.
 */
public class ByteData {
}
