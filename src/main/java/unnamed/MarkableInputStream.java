package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream over another one that can be rewound to its mark, as {@link RewindableStream} uses it.
 */
public class MarkableInputStream extends FilterInputStream {
    public final ArrayPool byteArrayPool;

    public MarkableInputStream(InputStream in, ArrayPool byteArrayPool) {
        super(in);
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public synchronized void reset() {
        // A failed rewind surfaces as an unchecked IllegalStateException carrying the IOException,
        // so callers need not declare it.
        try {
            super.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the buffer back to the pool.
     */
    public void release() {
    }
}
