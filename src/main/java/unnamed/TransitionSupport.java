package unnamed;

/**
 * Transition support that a {@link SharedElementNameSetter} is created for.
 */
public abstract class TransitionSupport {
}
