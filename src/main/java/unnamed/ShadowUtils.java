package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Card shadow sizes and the shared {@link ShapeDrawer} that draws shadow shapes
 * ({@link RoundRectShapeStyle} sets it).
 */
public class ShadowUtils {
    /**
     * About 0.7071, so 1 - COS_45 adds about 0.293 of the corner radius to a padding.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45));
    public static final float SHADOW_MULTIPLIER = 1.5f;

    /**
     * Null until RoundRectShapeStyle sets it.
     */
    public static ShapeDrawer shapeDrawer;

    /**
     * Draws one rounded shape of a shadow.
     */
    public interface ShapeDrawer {
        void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }

    public static float getHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // E.g. shadow 8 and radius 10 with corners: 8 + 0.293 × 10 ≈ 10.93.
        return addPaddingForCorners ? (float) (maxShadowSize + (1 - COS_45) * cornerRadius) : maxShadowSize;
    }

    public static float getVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // The vertical side gets 1.5 times the shadow: shadow 8 gives 12, or about 14.93 with a
        // radius 10 corner.
        return addPaddingForCorners ? (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius) : maxShadowSize * SHADOW_MULTIPLIER;
    }
}
