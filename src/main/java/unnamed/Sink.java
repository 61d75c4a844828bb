/*
 * Byte destination fed from a WriteBuffer, with flushing, closing and a timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable
{
    void write(WriteBuffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
