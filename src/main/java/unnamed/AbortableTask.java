package unnamed;

/**
 * A task that writes to a {@link Sink} and can be
 * {@linkplain AbortableTask#abort() aborted}.
 * @see AbortableTask#body()
 * @see AbortableTask#abort()
 */
public interface AbortableTask {

    /**
     * The {@link Sink} this task writes to
     * @return the sink of this abortable task
     */
    Sink body();

    /**
     * Abort this task
     * @see AbortableTask#body()
     */
    void abort();
}
