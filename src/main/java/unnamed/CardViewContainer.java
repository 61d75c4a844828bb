package unnamed;

/**
 * The card that a {@link CardViewDelegate} works on.
 */
public interface CardViewContainer {
}
