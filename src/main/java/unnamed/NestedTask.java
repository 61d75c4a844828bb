package unnamed;

/**
 * When run, submits the entry's outer TaskHolder to that holder's own executor, so the outer task
 * runs there rather than on this task's thread.
 */
public class NestedTask extends BaseTask {
  public final TaskHolder.Entry holder;

  public NestedTask(TaskHolder.Entry holder, String format, Object... args) {
    super(format, args);
    this.holder = holder;
  }

  @Override public void run() {
    TaskHolder outer = holder.outer;
    outer.executor.execute(outer);
  }
}
