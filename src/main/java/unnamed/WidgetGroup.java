/*
 * Collects constraint widgets into a numbered group for one orientation so the group can be solved
 * on its own. measure loads the shared parent container and the group's widgets into a fresh
 * solver, minimizes, stores each widget's solved edges and returns the container's solved span.
 * moveTo copies the widgets into another group and retags them, and mergeIntoGroups repeats that
 * push for the recorded target and drops empty groups.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WidgetGroup {

    /**
     * Each new group takes the current value and increments it, so ids follow creation order
     * unless this field is changed elsewhere.
     */
    public static int nextId = 0;
    public ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    public int id = -1;
    public int orientation = 0;
    public ArrayList<MeasureResult> measures = null;
    /**
     * -1 means the group has not been moved; otherwise it holds the id of the group that received
     * its widgets.
     */
    public int moveTo = -1;

    public WidgetGroup(int orientation) {
        this.id = nextId++;
        this.orientation = orientation;
    }

    /**
     * Uses contains, so a widget equal to one already present is rejected and false is returned.
     */
    public boolean addWidget(ConstraintWidget widget) {
        if (!widgets.contains(widget)) {
            widgets.add(widget);
            return true;
        }
        return false;
    }

    /**
     * A group that was moved (moveTo set) pushes its widgets into that target again. A group
     * with no widgets removes itself from the list, so callers must tolerate the list shrinking.
     */
    public void mergeIntoGroups(ArrayList<WidgetGroup> groups) {
        // The count is taken before any move, and moveTo does not clear this list, so a moved
        // group with widgets stays in groups.
        int widgetCount = widgets.size();

        if (moveTo != -1) {
            if (widgetCount > 0) {
                for (int j = 0; j < groups.size(); j++) {
                    WidgetGroup group = groups.get(j);
                    if (moveTo == group.id) {
                        moveTo(orientation, group);
                    }
                }
            }
        }

        if (widgetCount == 0) {
            groups.remove(this);
        }
    }

    /**
     * pass 0 solves horizontally and pass 1 vertically. Example: a solved left of 20 and right of
     * 300 returns 280.
     */
    public int measure(LinearSystem system, int pass) {

        int count = widgets.size();
        if (count == 0) {
            return 0;
        }
        // Every widget is treated as sharing the first widget's parent; the cast throws
        // ClassCastException if that parent is not a WidgetContainer.
        WidgetContainer containerWidget
                = (WidgetContainer) widgets.get(0).parent;
        system.reset();
        containerWidget.addToSolver(system, false);
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = widgets.get(i);
            widget.addToSolver(system, false);
        }

        // Chain constraints are added only for the axis being solved and only when the container
        // reports chains on that axis.
        if (pass == 0 && containerWidget.horizontalChainCount > 0) {
            TypefaceLoader.applyChainConstraints(containerWidget, system, widgets, 0);
        }

        if (pass == 1 && containerWidget.verticalChainCount > 0) {
            TypefaceLoader.applyChainConstraints(containerWidget, system, widgets, 1);
        }

        // A solver failure is printed and measurement continues with whatever values the system
        // holds.
        try {
            system.minimize();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // measures is replaced on every call, and each result reads its values before the reset at
        // the end of this method.
        measures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = widgets.get(i);

            MeasureResult measure = new MeasureResult(widget, system, pass);
            measures.add(measure);
        }

        int startValue = 0;
        int endValue = 0;
        if (pass == 0) {
            startValue = system.getObjectValue(containerWidget.leftAnchor);
            endValue = system.getObjectValue(containerWidget.rightAnchor);
            // The container's edges are read before the reset, which leaves the system empty for
            // the next user.
            system.reset();
        } else {
            startValue = system.getObjectValue(containerWidget.topAnchor);
            endValue = system.getObjectValue(containerWidget.bottomAnchor);
            system.reset();
        }
        return endValue - startValue;
    }

    /**
     * The orientation argument picks the tag to update: 0 sets horizontalGroup and any other value
     * sets verticalGroup. This group's own widgets are kept.
     */
    public void moveTo(int orientation, WidgetGroup group) {
        for (ConstraintWidget widget : widgets) {
            group.addWidget(widget);
            if (orientation == 0) {
                widget.horizontalGroup = group.id;
            } else {
                widget.verticalGroup = group.id;
            }
        }
        moveTo = group.id;
    }

    public class MeasureResult {
        /**
         * Holds the widget weakly so stored results do not keep it alive; the five edges are
         * values copied from the solver at construction.
         */
        WeakReference<ConstraintWidget> widget;
        int left;
        int top;
        int right;
        int bottom;
        int baseline;

        public MeasureResult(ConstraintWidget widget, LinearSystem system, int pass) {
            this.widget = new WeakReference<>(widget);
            left = system.getObjectValue(widget.leftAnchor);
            top = system.getObjectValue(widget.topAnchor);
            right = system.getObjectValue(widget.rightAnchor);
            bottom = system.getObjectValue(widget.bottomAnchor);
            baseline = system.getObjectValue(widget.baselineAnchor);
        }
    }

    @Override
    public String toString() {
        String msg = "";
        // Orientation 2 means both axes, and values outside 0 to 2 print as Unknown.
        switch (orientation) {
            case 0:
                msg += "Horizontal";
                break;
            case 1:
                msg += "Vertical";
                break;
            case 2:
                msg += "Both";
                break;
            default:
                msg += "Unknown";
                break;
        }
        msg += " [" + id + "] <";
        for (ConstraintWidget widget : widgets) {
            msg += " " + widget.debugName;
        }
        msg += " >";
        return msg;
    }

}
