package unnamed;

/**
 * A row of the constraint solver: a constant, the variable it defines and its other variables
 * with their coefficients. {@link GoalRow} extends it.
 */
public abstract class EquationRow {
    public final SolverCache cache;
    /**
     * The row's constant term; a new row starts at 0.
     */
    public float constantValue = 0;
    /**
     * Null for a new row.
     */
    public ArrayRow variable = null;
    public RowVariables variables;

    public EquationRow(SolverCache cache) {
        this.cache = cache;
    }

    /**
     * The variables of a row, each with its coefficient.
     */
    public interface RowVariables {
        int size();

        ArrayRow getVariable(int index);

        float getVariableValue(int index);
    }

    public abstract void initialize(ArrayRow row);

    public abstract ArrayRow pickPivotRow(LinearSystem system, boolean[] avoid);

    public abstract void clear();

    public abstract boolean isEmpty();

    public abstract void updateFromRow(LinearSystem system, EquationRow definition, boolean removeFromDefinition);
}
