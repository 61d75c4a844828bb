package unnamed;

/**
 * The activity delegate that an {@link ActivityHolder} keeps.
 */
public class ActivityDelegate {
}
