/*
 * Installs a global ShadowUtils.shapeDrawer that draws each shadow shape as a rounded rectangle,
 * using the shadow radius for both corner radii.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectShapeStyle extends BaseShapeRenderer {

    @Override
    public void initialize() {
        ShadowUtils.shapeDrawer = new ShadowUtils.ShapeDrawer() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF shapeBmpRect, float shadowRadius, Paint shadowPaint) {

                canvas.drawRoundRect(shapeBmpRect, shadowRadius, shadowRadius, shadowPaint);
            }
        };
    }
}
