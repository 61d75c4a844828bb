package unnamed;

/**
 * A runnable named by a format and its arguments; {@link NestedTask} extends it.
 */
public abstract class BaseTask implements Runnable {
    public final String format;
    public final Object[] args;

    public BaseTask(String format, Object... args) {
        this.format = format;
        // Keeps the varargs array as passed, without copying it.
        this.args = args;
    }
}
