/*
 * Declares decoding a source into a Glide resource of a given size, plus a check of whether a
 * source is handled.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;
}
