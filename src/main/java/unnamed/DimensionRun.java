package unnamed;

/**
 * Run for a Guideline. The constructor casts the widget unconditionally, so it must only be built
 * for Guideline instances.
 */
public class DimensionRun extends WidgetRun {
    public DimensionRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
        constraintWidget.horizontalRun.clear();
        constraintWidget.verticalRun.clear();
        this.orientation = ((Guideline) constraintWidget).mOrientation;
    }

    /**
     * Links both directions at once: node joins this.start.dependencies, and this.start joins
     * node.targets. Both lists must stay in step.
     */
    public final void connect(DependencyNode node) {
        this.start.dependencies.add(node);
        node.targets.add(this.start);
    }

    @Override
    public void update(Dependency dependency) {
        DependencyNode node = this.start;
        if (!node.resolved) {
            return;
        }
        // Reads the first entry of targets, so one must already be linked. The value is rounded to
        // nearest, e.g. 200 * 0.25 + 0.5 = 50.5 becomes 50.
        if (!node.readyToSolve) {
            DependencyNode target = node.targets.get(0);
            int value = (int) (target.value * ((Guideline) this.widget).mRelativePercent + 0.5F);
            this.start.resolve(value);
        }
    }

    @Override
    public void apply() {
        ConstraintWidget constraintWidget = this.widget;
        Guideline guideline = (Guideline) constraintWidget;
        int relativeBegin = guideline.mRelativeBegin;
        int relativeEnd = guideline.mRelativeEnd;
        // mOrientation == 1 selects the horizontal-run nodes here and mX in applyToWidget(). Any
        // other value uses the vertical run and mY. Keep both methods in agreement.
        if (guideline.mOrientation == 1) {
            // -1 means unset, and begin takes precedence over end. An end offset is stored
            // negated, e.g. relativeEnd 20 gives margin = -20.
            if (relativeBegin != -1) {
                this.start.targets.add(constraintWidget.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependencies.add(this.start);
                this.start.margin = relativeBegin;
            } else if (relativeEnd != -1) {
                this.start.targets.add(constraintWidget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependencies.add(this.start);
                this.start.margin = -relativeEnd;
            } else {
                this.start.delegateToWidgetRun = true;
                this.start.targets.add(constraintWidget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependencies.add(this.start);
            }
            connect(this.widget.horizontalRun.start);
            connect(this.widget.horizontalRun.end);
        } else {
            if (relativeBegin != -1) {
                this.start.targets.add(constraintWidget.parent.verticalRun.start);
                this.widget.parent.verticalRun.start.dependencies.add(this.start);
                this.start.margin = relativeBegin;
            } else if (relativeEnd != -1) {
                this.start.targets.add(constraintWidget.parent.verticalRun.end);
                this.widget.parent.verticalRun.end.dependencies.add(this.start);
                this.start.margin = -relativeEnd;
            } else {
                this.start.delegateToWidgetRun = true;
                this.start.targets.add(constraintWidget.parent.verticalRun.end);
                this.widget.parent.verticalRun.end.dependencies.add(this.start);
            }
            connect(this.widget.verticalRun.start);
            connect(this.widget.verticalRun.end);
        }
    }

    @Override
    public void applyToWidget() {
        ConstraintWidget constraintWidget = this.widget;
        if (((Guideline) constraintWidget).mOrientation == 1) {
            constraintWidget.mX = this.start.value;
        } else {
            constraintWidget.mY = this.start.value;
        }
    }

    @Override
    public void clear() {
        this.start.clear();
    }

    @Override
    public boolean supportsWrapComputation() {
        return false;
    }
}
