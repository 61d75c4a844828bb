package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A position in the widget graph, as {@link DimensionRun} uses it: whether it delegates to its
 * run, whether it is resolved, its margin, its resolved value, whether it is ready to solve, its
 * dependents and its targets. resolve(int) resolves it to a value; clear() clears it.
 */
public class DependencyNode implements Dependency {
    public boolean delegateToWidgetRun;
    public boolean resolved;
    public int margin;
    public int value;
    public boolean readyToSolve;
    public List<Dependency> dependencies = new ArrayList<>();
    public List<DependencyNode> targets = new ArrayList<>();

    /**
     * Margin, readyToSolve and delegateToWidgetRun keep their values; only the links and the
     * resolution are reset, and value reads 0 until resolved again.
     */
    public void clear() {
        dependencies.clear();
        targets.clear();
        resolved = false;
        value = 0;
    }

    public void resolve(int value) {
        this.value = value;
        resolved = true;
    }
}
