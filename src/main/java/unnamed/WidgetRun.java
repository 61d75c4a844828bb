package unnamed;

/**
 * The run of one widget in one direction: the widget, its orientation, and its start and end
 * nodes. {@link DimensionRun} extends it.
 */
public abstract class WidgetRun implements Dependency {
    public ConstraintWidget widget;
    public int orientation;
    /**
     * Each run gets its own start and end nodes at construction; orientation stays 0 until set.
     */
    public DependencyNode start = new DependencyNode();
    public DependencyNode end = new DependencyNode();

    public WidgetRun(ConstraintWidget widget) {
        this.widget = widget;
    }

    public abstract void update(Dependency dependency);

    public abstract void apply();

    public abstract void applyToWidget();

    public abstract void clear();

    public abstract boolean supportsWrapComputation();
}
