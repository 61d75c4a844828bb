package unnamed;

/**
 * Pool of byte arrays that a {@link MarkableInputStream} borrows its buffer from.
 */
public class BufferPool {
}
