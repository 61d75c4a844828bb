/*
 * Reads a ProgressBar's indeterminate and progress drawables from its style and sets them back
 * with every bitmap replaced by a horizontally repeating, round-cornered shape. applyStyle drives
 * this, while tileDrawable walks the drawable tree recursively: it unwraps wrappers and rebuilds
 * layer lists, so bitmaps in the progress layers end up clipped to the current level.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.WrappedDrawable;

public class ProgressBarTintHelper {

    /**
     * The attribute order fixes the TypedArray indices used in applyStyle: 0 is the indeterminate
     * drawable and 1 is the progress drawable.
     */
    public static final int[] TINT_ATTRS = {
        android.R.attr.indeterminateDrawable,
        android.R.attr.progressDrawable
    };

    public final ProgressBar progressBar;

    public ProgressBarTintHelper(ProgressBar progress) {
        progressBar = progress;
    }

    /**
     * Holds the first bitmap tileDrawable meets; later bitmaps never replace it.
     */
    public Bitmap sampleBitmap;

    public void applyStyle(AttributeSet attrs, int defStyleAttr) {
        TypedArrayWrapper a = TypedArrayWrapper.obtainWithStyle(progressBar.getContext(),attrs, TINT_ATTRS, defStyleAttr, 0);

        Drawable indeterminateDrawable = a.getThemedDrawable(0);
        if (indeterminateDrawable != null) {
            if (indeterminateDrawable instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) indeterminateDrawable;
                int frameCount = animation.getNumberOfFrames();
                AnimationDrawable tiledAnimation = new AnimationDrawable();
                tiledAnimation.setOneShot(animation.isOneShot());
                for (int i = 0; i < frameCount; i++) {
                    Drawable frame = tileDrawable(animation.getFrame(i), true);
                    // Frames are tiled with clipping on, and level 10000, the maximum, shows a
                    // clipped frame in full, whereas a ClipDrawable at level 0 draws nothing.
                    frame.setLevel(10000);
                    tiledAnimation.addFrame(frame, animation.getDuration(i));
                }
                tiledAnimation.setLevel(10000);
                indeterminateDrawable = tiledAnimation;
            }
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }

        Drawable progressDrawable = a.getThemedDrawable(1);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(tileDrawable(progressDrawable,false));
        }

        // The wrapped TypedArray is recycled only after both drawables are read, and it must not
        // be used after this.
        a.typedArray.recycle();
    }

    public final Drawable tileDrawable(Drawable drawable,boolean clip) {
        // Wrapped drawables are changed in place and returned as they are, while layer lists are
        // rebuilt as new LayerDrawables.
        if (drawable instanceof WrappedDrawable) {
            Drawable inner = ((WrappedDrawable) drawable).getWrappedDrawable();
            if (inner != null) {
                ((WrappedDrawable) drawable).setWrappedDrawable(tileDrawable(inner,clip));
            }
            return drawable;
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int N = ld.getNumberOfLayers();
            Drawable[] outD = new Drawable[N];
            for (int i = 0; i < N; i++) {
                int id = ld.getId(i);

                // Only layers whose id is progress or secondaryProgress are clipped. The incoming
                // clip value is not used for layer lists, so a nested list decides again from its
                // own layer ids.
                outD[i] = tileDrawable(ld.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            LayerDrawable newLd = new LayerDrawable(outD);
            for (int i = 0; i < N; i++) {
                // The ids are copied onto the new list so that its progress layers can still be
                // found by id.
                newLd.setId(i, ld.getId(i));
            }

            return newLd;
        } else if (drawable instanceof BitmapDrawable) {
           final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
           final Bitmap tileBitmap = bitmapDrawable.getBitmap();
           if (sampleBitmap == null) {
               sampleBitmap = tileBitmap;
           }
           // A radius of 5 in all eight values rounds every corner. The shader repeats the bitmap
           // across the width and extends its edge pixels vertically, and the original paint's
           // color filter is carried over.
           final ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5},null,null)) ;
             final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // Clipping horizontally from the left makes the visible width of the tile follow the
            // drawable's level.
            if (clip) {
               return new ClipDrawable(shapeDrawable,Gravity.LEFT, ClipDrawable.HORIZONTAL);
            } else {
               return shapeDrawable;
            }
        } else {
            return drawable;
        }
    }
}
