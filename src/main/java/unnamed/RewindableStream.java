package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.InputStream;

public final class RewindableStream implements DataRewinder<InputStream> {
  public final MarkableInputStream reader;

  public RewindableStream(InputStream original, ArrayPool byteArrayPool) {
    reader = new MarkableInputStream(original, byteArrayPool);
    // Marks 5 * 1024 * 1024 = 5,242,880 bytes, so rewindAndGet() can rewind. Under the InputStream mark
    // contract, reading past that may lose the mark.
    reader.mark(5 * 1024 * 1024);
  }

  @Override
  public void release() {
    reader.release();
  }

  @Override
  public InputStream rewindAndGet() {
    // Each rewindAndGet() rewinds to the marked start, so every caller reads from the beginning.
    reader.reset();
    return reader;
  }

  public static final class Factory implements DataRewinder.Factory {
    public final ArrayPool byteArrayPool;

    public Factory(ArrayPool byteArrayPool) {
      this.byteArrayPool = byteArrayPool;
    }

    @Override
    public Class<InputStream> getType() {
      return InputStream.class;
    }

    @Override
    public DataRewinder build(Object data) {
      return new RewindableStream((InputStream) data, byteArrayPool);
    }
  }
}
