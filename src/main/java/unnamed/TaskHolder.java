package unnamed;

import java.util.concurrent.Executor;

/**
 * A runnable that is run on its own executor; a {@link NestedTask} resubmits it through an
 * {@link Entry}.
 */
public abstract class TaskHolder implements Runnable {
    /**
     * The executor this runnable is submitted to.
     */
    public Executor executor;

    /**
     * Points back at its holder.
     */
    public static class Entry {
        public TaskHolder outer;
    }
}
