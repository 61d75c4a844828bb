package unnamed;

import java.io.File;

public interface FileEncoder<T> {

  /**
   * Writes data to file with the given options and returns a boolean result.
   */
  boolean encode(T data, File file, EncoderOptions options);
}
