package unnamed;

/**
 * A solver variable as {@link GoalRow} ranks it: its id, its nine strengths, the index of its own
 * strength and whether it is in the goal. addToRow records the row it was added to.
 */
public abstract class ArrayRow {
    public int id = -1;
    /**
     * Nine strengths. strengthIndex picks this variable's own entry, so it must stay within 0..8.
     */
    public float[] strengths = new float[9];
    public int strengthIndex;
    public boolean inGoal;

    public abstract void addToRow(GoalRow row);
}
