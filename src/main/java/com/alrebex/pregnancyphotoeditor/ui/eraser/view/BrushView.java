/*
 * Draws a translucent brush guide over an image: a small red dot at the touch point (centerX,
 * centerY) and, offset pixels above it, either a filled red circle of brushRadius when hovering or
 * a red ring with a crosshair when adjusting or drawing. In draw mode it also strokes the green
 * path. Callers move the guide by setting the public centre, path and mode fields, and the view
 * paints them on its next draw.
 */
package com.alrebex.pregnancyphotoeditor.ui.eraser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.PurchaseManager;

public class BrushView extends AppCompatImageView {

    /**
     * Pixel position of the touch point, where the dot is drawn. The cursor or ring is drawn
     * offset pixels above it.
     */
    public float centerX;
    public float centerY;
    public float dotRadius;
    public float crossRadius;
    public float brushRadius;
    public float offset;

    /**
     * Mode values: NONE draws nothing, HOVER draws the filled cursor, ADJUST the crosshair, and
     * DRAW the crosshair plus the path.
     */
    public static int MODE_NONE = 0;
    public static int MODE_HOVER = 1;
    public static int MODE_ADJUST = 2;
    public static int MODE_DRAW = 3;

    public Paint dotPaint;
    public Paint pathPaint;
    public Paint cursorPaint;
    public Paint crossPaint;
    public DisplayMetrics displayMetrics;
    public float density = 0;


    public int mode;

    public Path path = new Path();

    /**
     * Shared alpha, 200 of 255, for every paint so the image shows through the guide. It is read
     * only when the paints are built.
     */
    public int alpha = 200;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);

        displayMetrics = getResources().getDisplayMetrics();
        // Density is kept as is (2.625, 0.75), so every size derived from it, including the
        // offset, scales with the screen.
        density = displayMetrics.density;

        // Example at density 2: the default centre is (332, 400) px and offset is 200 px, so the
        // cursor sits at (332, 200).
        centerX = 166 * density;
        centerY = 200 * density;

        crossRadius = 20 * density;
        offset = 100 * density;
        dotRadius = 3 * density;
        // The brush size plus 20 is used directly as pixels, without the density scaling the other
        // sizes get.
        brushRadius = PurchaseManager.getInstance().getBrushSize() + 20;
        mode = MODE_NONE;

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.argb(alpha, 255, 0, 0));
        dotPaint.setAntiAlias(true);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setColor(Color.argb(alpha, 0, 255, 0));
        pathPaint.setStrokeWidth(3 * density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setAntiAlias(true);

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setColor(Color.argb(alpha, 255, 0, 0));
        cursorPaint.setAntiAlias(true);

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setColor(Color.argb(alpha, 255, 0, 0));
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(4 * density);
        crossPaint.setAntiAlias(true);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if (mode != MODE_NONE) {
            if (mode == MODE_DRAW) {
                canvas.drawPath(path, pathPaint);
            }
            // The constructor's offset is positive, so the dot marking the real touch point
            // appears in every drawing mode unless offset is later set to zero or less.
            if (offset > 0 || mode == MODE_ADJUST) {
                canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
            }
            if (mode == MODE_HOVER) {
                // If the current mode is hover, move the brush cursor
                // to a little above the touch point.
                canvas.drawCircle(centerX, centerY - offset, brushRadius, cursorPaint);
            } else if (mode == MODE_ADJUST || mode == MODE_DRAW) {
                // If the current mode is adjust or draw, then draw a cross
                // at the linked touch point
                crossPaint.setStrokeWidth(4 * density);
                canvas.drawCircle(centerX, centerY - offset, crossRadius, crossPaint);

                // The crosshair lines use a thinner stroke. Because this leaves the shared paint
                // at 1 dp, the ring width is set back to 4 dp before the ring on each draw.
                crossPaint.setStrokeWidth(1 * density);
                // Each line spans 2 × crossRadius through the ring centre, so the horizontal and
                // vertical lines form a cross that fits inside the ring.
                canvas.drawLine(centerX - crossRadius,
                        centerY - offset,
                        centerX + crossRadius,
                        centerY - offset,
                        crossPaint
                );

                canvas.drawLine(centerX,
                        centerY - crossRadius - offset,
                        centerX,
                        centerY + crossRadius - offset,
                        crossPaint
                );
            }
        } else {
            // Transparent with the default blend mode adds nothing over the image already drawn by
            // super, so no guide is visible.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }


}
