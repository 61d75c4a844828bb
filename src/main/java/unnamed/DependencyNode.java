package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A position in the widget graph, as {@link DimensionRun} uses it: b delegates to its run, c is
 * resolved, f the margin, g the resolved value, j ready to solve, k its dependents and l its
 * targets. c(int) resolves it to a value; b() clears it.
 */
public class DependencyNode implements Dependency {
    public boolean b;
    public boolean c;
    public int f;
    public int g;
    public boolean j;
    public List<Dependency> k = new ArrayList<>();
    public List<DependencyNode> l = new ArrayList<>();

    public void b() {
        k.clear();
        l.clear();
        c = false;
        g = 0;
    }

    public void c(int value) {
        g = value;
        c = true;
    }
}
