package unnamed;

/**
 * An owner of app components; {@link BackPressedOwner} extends it.
 */
public interface ComponentOwner {
}
