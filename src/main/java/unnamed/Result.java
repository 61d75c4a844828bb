package unnamed;

/**
 * A result delivered to a {@link ResultCallback}.
 */
public interface Result {
}
