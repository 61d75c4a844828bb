/*
 * Holds an encoder, the data it encodes and the Glide options as one DataCache.Writer, storing
 * only the three values passed in.
 */
package unnamed;

import com.bumptech.glide.load.Options;

public class DataWriter<DataType> implements DataCache.Writer {
    public final FileEncoder<DataType> encoder;
    public final DataType data;
    public final Options options;

    public DataWriter(FileEncoder<DataType> encoder, DataType data, Options options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }
}
