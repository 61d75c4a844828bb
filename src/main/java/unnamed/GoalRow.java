/*
 * Keeps a solver goal row as a list of ArrayRow entries sorted by id, where each entry carries a
 * nine-slot strength vector and slot 8 is the most significant. initialize seeds the goal with one
 * row whose single strength is 1. updateFromRow substitutes a row's definition into the goal,
 * scaling and accumulating strengths and the constant, and removes entries that cancel to zero.
 * pickPivotRow returns the entry whose strength vector is lexicographically smallest among the
 * negative ones not marked in avoid. A shared cursor object serves as scratch space for all of
 * these methods.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

public class GoalRow extends EquationRow {
    /**
     * Starting length of both arrays; addRow doubles them when they are full.
     */
    public int capacity = 128;
    /**
     * Only rows[0..rowCount) is live and is kept in ascending id order; slots past rowCount may
     * hold stale references.
     */
    public ArrayRow[] rows = new ArrayRow[capacity];
    public ArrayRow[] sortBuffer = new ArrayRow[capacity];

    public int rowCount = 0;
    /**
     * Scratch holder reused by initialize, pickPivotRow, updateFromRow and toString, so it points
     * at whichever row was last visited.
     */
    public RowCursor cursor = new RowCursor();

    public GoalRow(SolverCache variables) {
        super(variables);
    }

    @Override
    public void initialize(ArrayRow arrayRow) {
        cursor.row = arrayRow;
        // Clears all nine strengths before setting 1 at strengthIndex, so the row's only weight
        // sits at that level.
        Arrays.fill(arrayRow.strengths, 0);
        arrayRow.strengths[arrayRow.strengthIndex] = 1;
        addRow(arrayRow);
    }

    public class RowCursor implements Comparable {
        public ArrayRow row;

        @Override
        public int compareTo(Object o) {
            ArrayRow r = (ArrayRow) o;
            // Orders by id difference, which is the same key that addRow sorts by.
            return row.id - r.id;
        }

        @Override
        public String toString() {
            String result = "[ ";
            if (row != null) {
                // Nine slots, matching the strength length used throughout this class.
                for (int i = 0; i < 9; i++) {
                    result += row.strengths[i] + " ";
                }
            }
            result += "] " + row;
            return result;
        }
    }

    @Override
    public ArrayRow pickPivotRow(LinearSystem system, boolean[] avoid) {
        int pivotIndex = -1;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            ArrayRow row = rows[rowIndex];
            // avoid is indexed by row id, so its length must exceed the largest id in the goal.
            if (avoid[row.id]) {
                continue;
            }
            cursor.row = row;
            if (pivotIndex == -1) {
                // the first candidate needs a negative value at its most significant non-zero strength
                boolean isFrontCandidate = false;
                // Example: slot 8 = 0 and slot 7 = -1 qualifies; slot 8 = 0 and slot 7 = 2 is
                // skipped; an all-zero vector is skipped.
                for (int i = 8; i >= 0; i--) {
                    float value = cursor.row.strengths[i];
                    if (value > 0) {
                        break;
                    }
                    if (value < 0) {
                        isFrontCandidate = true;
                        break;
                    }
                }
                if (!isFrontCandidate) {
                    continue;
                }
            } else {
                // compare from the most significant strength down; the first difference decides
                ArrayRow pivotRow = rows[pivotIndex];
                boolean isBetterCandidate = false;
                for (int i = 8; i >= 0; i--) {
                    float pivotValue = pivotRow.strengths[i];
                    float rowValue = cursor.row.strengths[i];
                    if (rowValue == pivotValue) {
                        continue;
                    }
                    // Example: pivot slot 8 = 0, slot 7 = -2, and row slot 8 = 0, slot 7 = -3, so
                    // the row wins. A row that beats a negative pivot is itself negative, so later
                    // rows skip the sign test. On a full tie the earlier, lower-id row stays.
                    if (rowValue < pivotValue) {
                        isBetterCandidate = true;
                    }
                    break;
                }
                if (!isBetterCandidate) {
                    continue;
                }
            }
            pivotIndex = rowIndex;
        }
        // Returns null when no row has a negative vector outside avoid.
        if (pivotIndex == -1) {
            return null;
        }
        return rows[pivotIndex];
    }

    @Override
    public void clear() {
        rowCount = 0;
        constantValue = 0;
    }

    @Override
    public boolean isEmpty() {
        return rowCount == 0;
    }

    @Override
    public void updateFromRow(LinearSystem system, EquationRow rowToMerge, boolean removeFromDefinition) {
        // A row without a variable contributes nothing, and the goal is left unchanged.
        ArrayRow rowToMergeArrayRow = rowToMerge.variable;
        if (rowToMergeArrayRow == null) {
            return;
        }
        EquationRow.RowVariables variablesOfRowToMerge = rowToMerge.variables;
        final int variablesSize = variablesOfRowToMerge.size();
        for (int index = 0; index < variablesSize; index++) {
            ArrayRow definitionRow = variablesOfRowToMerge.getVariable(index);
            // The coefficient of this variable in the merged row's definition scales both its
            // strengths and its constant.
            float currentRowToMergeGoalValue = variablesOfRowToMerge.getVariableValue(index);

            cursor.row = definitionRow;
            boolean addToGoal = true;
            // An entry already in the goal accumulates the scaled strengths; slots are snapped to
            // zero, and a fully zero entry leaves the goal.
            if (definitionRow.inGoal) {
                boolean allZero = true;
                for (int i = 0; i < 9; i++) {
                    cursor.row.strengths[i] += rowToMergeArrayRow.strengths[i] * currentRowToMergeGoalValue;
                    // Example: 0.5 + (-0.25 × 2) gives 0, and a leftover of 0.00005 is also forced
                    // to 0, so float drift cannot keep a cancelled entry alive.
                    if (Math.abs(cursor.row.strengths[i]) < 0.0001F) {
                        cursor.row.strengths[i] = 0;
                    } else {
                        allZero = false;
                    }
                }
                if (allZero) {
                    removeRow(cursor.row);
                }
                addToGoal = false;
            } else {
                // A new entry's strengths are overwritten with the scaled strengths of the merged
                // row, then the entry is added to the goal.
                for (int i = 0; i < 9; i++) {
                    if (rowToMergeArrayRow.strengths[i] != 0) {
                        cursor.row.strengths[i] = rowToMergeArrayRow.strengths[i] * currentRowToMergeGoalValue;
                        if (Math.abs(cursor.row.strengths[i]) < 0.0001F) {
                            cursor.row.strengths[i] = 0;
                        }
                    } else {
                        cursor.row.strengths[i] = 0;
                    }
                }
            }

            if (addToGoal) {
                addRow(definitionRow);
            }
            // The goal constant grows by the merged row's constant times this coefficient.
            constantValue += rowToMerge.constantValue * currentRowToMergeGoalValue;
        }
        // After substitution, the merged row's own variable is taken out of the goal.
        removeRow(rowToMergeArrayRow);
    }

    public final void addRow(ArrayRow row) {
        // increase list capacity if necessary
        if (rowCount + 1 > rows.length) {
            // Capacity doubles when full, for example from 128 to 256 on the 129th row.
            rows = Arrays.copyOf(rows, rows.length * 2);
            sortBuffer = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[rowCount] = row;
        rowCount++;

        // Appending keeps the order unless the new id is smaller than the previous last one.
        // Example: ids [2, 5] plus 3 gives [2, 5, 3], which sorts to [2, 3, 5].
        if (rowCount > 1 && rows[rowCount-2].id > row.id) {
            // slow path: we need to refresh our list ordering
            for (int index = 0; index < rowCount; index++) {
                sortBuffer[index] = rows[index];
            }
            Arrays.sort(sortBuffer, 0, rowCount, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    ArrayRow row1 = (ArrayRow) o;
                    ArrayRow row2 = (ArrayRow) o2;
                    return row1.id - row2.id;
                }
            });
            for (int index = 0; index < rowCount; index++) {
                rows[index] = sortBuffer[index];
            }
        }
        // The inGoal flag decides in updateFromRow whether strengths are accumulated or set fresh.
        row.inGoal = true;
        row.addToRow(this);
    }

    public final void removeRow(ArrayRow row) {
        // Matches by identity; a row not in the goal is ignored and its flag is left as it was.
        for (int index = 0; index < rowCount; index++) {
            if (rows[index] == row) {
                for (int i = index; i < rowCount-1; i++) {
                    rows[i] = rows[i+1];
                }
                rowCount--;
                row.inGoal = false;
                return;
            }
        }
    }

    @Override
    public String toString() {
        String result = "";
        result += " goal -> (" + constantValue + ") : ";
        for (int i = 0; i < rowCount; i++) {
            ArrayRow row = rows[i];
            cursor.row = row;
            result += cursor + " ";
        }
        return result;
    }
}
