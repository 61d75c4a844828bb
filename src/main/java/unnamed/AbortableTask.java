package unnamed;

/**
 * A task that writes to a {@link Sink} and can be
 * {@linkplain AbortableTask#abort() aborted}.
 * @see AbortableTask#getSource()
 * @see AbortableTask#abort()
 */
public interface AbortableTask {

    /**
     * The {@link Sink} this task writes to
     * @return the sink of this abortable task
     */
    Sink getSource();

    /**
     * Abort this task
     * @see AbortableTask#getSource()
     */
    void abort();
}
