package unnamed;

/**
 * Run for a Guideline. The constructor casts the widget unconditionally, so it must only be built
 * for Guideline instances.
 */
public class DimensionRun extends WidgetRun {
    public DimensionRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
        constraintWidget.d.f();
        constraintWidget.e.f();
        this.f = ((Guideline) constraintWidget).s0;
    }

    /**
     * Links both directions at once: node joins this.h.k, and this.h joins node.l. Both lists must
     * stay in step.
     */
    public final void connect(DependencyNode node) {
        this.h.k.add(node);
        node.l.add(this.h);
    }

    @Override
    public void a(Dependency dependency) {
        DependencyNode node = this.h;
        if (!node.c) {
            return;
        }
        // Reads the first entry of l, so one must already be linked. The value is rounded to
        // nearest, e.g. 200 * 0.25 + 0.5 = 50.5 becomes 50.
        if (!node.j) {
            DependencyNode operatable = node.l.get(0);
            int value = (int) (operatable.g * ((Guideline) this.b).o0 + 0.5F);
            this.h.c(value);
        }
    }

    @Override
    public void d() {
        DependencyNode dependency;
        DependencyNode dependency2;
        ConstraintWidget constraintWidget = this.b;
        Guideline guideline = (Guideline) constraintWidget;
        int relativeBegin = guideline.p0;
        int relativeEnd = guideline.q0;
        // s0 == 1 selects the d-side nodes here and W in e(). Any other value uses the e side and
        // X. Keep both methods in agreement.
        if (guideline.s0 == 1) {
            // -1 means unset, and begin takes precedence over end. An end offset is stored
            // negated, e.g. relativeEnd 20 gives f = -20.
            if (relativeBegin != -1) {
                this.h.l.add(constraintWidget.R.d.h);
                dependency2 = this.b.R.d.h;
                dependency2.k.add(this.h);
                this.h.f = relativeBegin;
            } else if (relativeEnd != -1) {
                this.h.l.add(constraintWidget.R.d.i);
                dependency2 = this.b.R.d.i;
                dependency2.k.add(this.h);
                this.h.f = -relativeEnd;
            } else {
                DependencyNode node = this.h;
                node.b = true;
                node.l.add(constraintWidget.R.d.i);
                dependency = this.b.R.d.i;
                dependency.k.add(this.h);
            }
            connect(this.b.d.h);
            connect(this.b.d.i);
        } else {
            if (relativeBegin != -1) {
                this.h.l.add(constraintWidget.R.e.h);
                dependency2 = this.b.R.e.h;
                dependency2.k.add(this.h);
                this.h.f = relativeBegin;
            } else if (relativeEnd != -1) {
                this.h.l.add(constraintWidget.R.e.i);
                dependency2 = this.b.R.e.i;
                dependency2.k.add(this.h);
                this.h.f = -relativeEnd;
            } else {
                DependencyNode node2 = this.h;
                node2.b = true;
                node2.l.add(constraintWidget.R.e.i);
                dependency = this.b.R.e.i;
                dependency.k.add(this.h);
            }
            connect(this.b.e.h);
            connect(this.b.e.i);
        }
    }

    @Override
    public void e() {
        ConstraintWidget constraintWidget = this.b;
        if (((Guideline) constraintWidget).s0 == 1) {
            constraintWidget.W = this.h.g;
        } else {
            constraintWidget.X = this.h.g;
        }
    }

    @Override
    public void f() {
        this.h.b();
    }

    @Override
    public boolean k() {
        return false;
    }
}
