package unnamed;

/**
 * A listener kept in a {@link ListenerRegistry}.
 */
public interface ChangeListener {
}
