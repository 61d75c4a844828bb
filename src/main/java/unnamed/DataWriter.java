package unnamed;

import com.bumptech.glide.load.Options;

/**
 * Keeps the encoder, the data and the options together for writing to the data cache.
 */
public class DataWriter<DataType> implements DataCache.Writer {
    public final FileEncoder<DataType> fetcher;
    public final DataType data;
    public final Options options;

    public DataWriter(FileEncoder<DataType> fetcher, DataType data, Options options) {
        this.fetcher = fetcher;
        this.data = data;
        this.options = options;
    }
}
