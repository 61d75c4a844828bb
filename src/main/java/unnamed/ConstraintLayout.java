package unnamed;

/**
 * The layout side of constraint measuring: its {@link Measurer} measures one widget into a
 * {@link ConstraintMeasurer.MeasureResult} for {@link ConstraintMeasurer#measure}.
 */
public class ConstraintLayout {

    /**
     * Measures a widget and writes the size, baseline and whether another solve is needed into
     * the result.
     */
    public interface Measurer extends ConstraintMeasurer.MeasureRequester {
        /**
         * Answers through measure, which the caller reads after the call returns.
         */
        void measure(ConstraintWidget widget, ConstraintMeasurer.MeasureResult measure);
    }
}
