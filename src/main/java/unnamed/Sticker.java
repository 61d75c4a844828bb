package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One item on the editor's sticker canvas (StickerView): an image or a text drawn in its own
 * width x height box, placed on the design by matrix (design units). The canvas gives each sticker
 * a unique id, by which the layers list finds it again.
 */
public abstract class Sticker {
    public int id;
    /**
     * Final: callers change the matrix in place and never replace it.
     */
    public final Matrix matrix = new Matrix();
    /** The file or asset the sticker's image came from; null for texts. */
    public String imagePath;
    /** A locked sticker can be selected but not moved, scaled or rotated by touch. */
    public boolean locked;
    public boolean isVisible = true;
    public boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker into its own box (0, 0, getWidth(), getHeight()). */
    public abstract void draw(Canvas canvas);

    /** Sets the point to the sticker's centre in its own coordinates, the pivot of a flip. */
    public void setAnchor(PointF point) {
        // E.g. a 200 x 100 box gives (100, 50).
        point.set(getWidth() / 2f, getHeight() / 2f);
    }

    /** The sticker's centre on the design. */
    public PointF getMappedCenter() {
        float[] pts = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /** The four corners on the design: top-left, top-right, bottom-left, bottom-right (x, y pairs). */
    public float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        float[] pts = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    /** Whether the design point lies inside the sticker's box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A collapsed matrix (scale 0) has no inverse, so such a sticker can't be hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return new RectF(0, 0, getWidth(), getHeight()).contains(pts[0], pts[1]);
    }

    /** The matrix's scale, the length of its mapped x unit. */
    public float getCurrentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        // For scale s turned by θ, these are s·cosθ and s·sinθ, so the result is s at any angle:
        // scale 2 at 90° reads 0 and 2, giving 2.
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** The matrix's rotation in degrees, -180 to 180, read from its y column, which a flip (preScale(-1, 1)) keeps. */
    public float getCurrentAngle() {
        float[] v = new float[9];
        matrix.getValues(v);
        // A 90° turn has MSKEW_X -1 and MSCALE_Y 0, so atan2(1, 0) gives 90.
        return (float) Math.toDegrees(Math.atan2(-v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y]));
    }

    /** The matrix's nine values. */
    public float[] getMatrixValues() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }
}
