package unnamed;

/**
 * A worker thread that runs {@link CallableTask}s and hands each result to a {@link Callback}.
 */
public class BackgroundThread {

    /**
     * Receives the result of a task, or null when the task failed.
     */
    public interface Callback {
        void onResult(Object result);
    }
}
