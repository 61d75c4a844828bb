package unnamed;

/**
 * Options handed to a {@link FileEncoder}.
 */
public class EncoderOptions {
}
