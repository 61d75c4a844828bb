/*
 * Measures constraint widgets one at a time through a single shared result object, applies a size
 * to a container, and gathers children whose width or height matches constraints. measure fills
 * mMeasure from the widget and hands it to the requester, which must be a
 * ConstraintLayout.Measurer. It then copies the measured width, height and baseline back onto the
 * widget. applyDimensions writes a size into the given container and then lays out the container
 * passed to the constructor. Because mMeasure is reused by every call, read a result before the
 * next measure overwrites it.
 */
package unnamed;


import java.util.ArrayList;

public class ConstraintMeasurer {
    public final ArrayList<ConstraintWidget> matchConstraintWidgets = new ArrayList<>();
    public MeasureResult mMeasure = new MeasureResult();
    public ConstraintWidgetContainer mConstraintWidgetContainer;

    public interface MeasureRequester {
    }

    public static class MeasureResult {
        public ConstraintWidget.DimensionBehaviour horizontalBehavior;
        public int horizontalDimension;

        public ConstraintWidget.DimensionBehaviour verticalBehavior;
        public int verticalDimension;

        public int measuredBaseline;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public boolean needsSolving;
        public int measuredWidth;
        public int measureCount;
    }

    public ConstraintMeasurer(ConstraintWidgetContainer container) {
        mConstraintWidgetContainer = container;
    }

    /**
     * Returns the requester's needsSolving flag. The flag is cleared first, so a requester that
     * never sets it yields false.
     */
    public final boolean measure(MeasureRequester measureRequester, ConstraintWidget widget, int measureCount) {
        this.mMeasure.horizontalBehavior = widget.getHorizontalDimensionBehaviour();
        this.mMeasure.verticalBehavior = widget.getVerticalDimensionBehaviour();
        this.mMeasure.horizontalDimension = widget.getWidth();
        this.mMeasure.verticalDimension = widget.getHeight();
        MeasureResult measureResult = this.mMeasure;
        measureResult.needsSolving = false;
        measureResult.measureCount = measureCount;
        boolean horizontalMatch = measureResult.horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalMatch = measureResult.verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // Ratio handling applies only when that axis matches constraints and the ratio is above
        // zero; a ratio of 0 leaves both behaviours as they were.
        boolean horizontalUseRatio = horizontalMatch && widget.mDimensionRatio > 0.0f;
        boolean verticalUseRatio = verticalMatch && widget.mDimensionRatio > 0.0f;
        // When a ratio is in use and the resolved default for that axis equals 4, the requester
        // sees FIXED with the widget's current size instead of MATCH_CONSTRAINT.
        if (horizontalUseRatio && widget.mResolvedMatchConstraintDefault[0] == 4) {
            measureResult.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        if (verticalUseRatio && widget.mResolvedMatchConstraintDefault[1] == 4) {
            measureResult.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        ((ConstraintLayout.Measurer) measureRequester).measure(widget, measureResult);
        widget.setWidth(measureResult.measuredWidth);
        widget.setHeight(measureResult.measuredHeight);
        widget.hasBaseline = measureResult.measuredHasBaseline;
        widget.setBaselineDistance(measureResult.measuredBaseline);
        // Reset after the requester has run, so the count passed in applies to this one call only.
        measureResult.measureCount = 0;
        return measureResult.needsSolving;
    }

    public final void applyDimensions(ConstraintWidgetContainer constraintWidgetContainer, int widthMeasureSpec, int heightMeasureSpec) {
        // The minimums are saved, set to 0 while width and height are assigned, and restored
        // before layout. The clamps below compare against whatever mMinWidth and mMinHeight hold
        // after being set to 0.
        int minWidth = constraintWidgetContainer.mMinWidth;
        int minHeight = constraintWidgetContainer.mMinHeight;
        constraintWidgetContainer.setMinWidth(0);
        constraintWidgetContainer.setMinHeight(0);
        constraintWidgetContainer.mWidth = widthMeasureSpec;
        if (widthMeasureSpec < constraintWidgetContainer.mMinWidth) {
            constraintWidgetContainer.mWidth = constraintWidgetContainer.mMinWidth;
        }
        constraintWidgetContainer.mHeight = heightMeasureSpec;
        if (heightMeasureSpec < constraintWidgetContainer.mMinHeight) {
            constraintWidgetContainer.mHeight = constraintWidgetContainer.mMinHeight;
        }
        constraintWidgetContainer.setMinWidth(minWidth);
        constraintWidgetContainer.setMinHeight(minHeight);
        this.mConstraintWidgetContainer.layout();
    }

    public void collectMatchConstraints(ConstraintWidgetContainer layout) {
        // The list is rebuilt on every call. The test is an or, so a child matching constraints on
        // both axes is added once.
        this.matchConstraintWidgets.clear();
        int size = layout.mChildren.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = layout.mChildren.get(i);
            ConstraintWidget.DimensionBehaviour horizontalBehaviour = constraintWidget.getHorizontalDimensionBehaviour();
            ConstraintWidget.DimensionBehaviour dimensionBehaviour = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
            if (horizontalBehaviour == dimensionBehaviour || constraintWidget.getVerticalDimensionBehaviour() == dimensionBehaviour) {
                this.matchConstraintWidgets.add(constraintWidget);
            }
        }
        // Runs after collection even when no child was added.
        layout.updateHierarchy();
    }
}
