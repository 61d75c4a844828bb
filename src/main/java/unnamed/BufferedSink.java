/*
 * Declares a sink that is also a WritableByteChannel and exposes its internal WriteBuffer. Every
 * write-style method returns a BufferedSink, so calls can be chained.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    /**
     * Returns this sink's internal buffer.
     */
    WriteBuffer buffer();

    long writeAll(DataSource source);

    BufferedSink e(long v);

    @Override
    void flush();

    BufferedSink g(int value);

    BufferedSink i(int value);

    BufferedSink n(int value);

    BufferedSink write(ByteData byteString);

    BufferedSink s();

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink writeUtf8(String string);

    BufferedSink y(long v);
}
