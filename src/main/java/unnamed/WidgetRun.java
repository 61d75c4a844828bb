package unnamed;

/**
 * The run of one widget in one direction: b the widget, f its orientation, h and i its start and
 * end nodes. {@link DimensionRun} extends it.
 */
public abstract class WidgetRun implements Dependency {
    public ConstraintWidget b;
    public int f;
    public DependencyNode h = new DependencyNode();
    public DependencyNode i = new DependencyNode();

    public WidgetRun(ConstraintWidget widget) {
        this.b = widget;
    }

    public abstract void a(Dependency dependency);

    public abstract void d();

    public abstract void e();

    public abstract void f();

    public abstract boolean k();
}
