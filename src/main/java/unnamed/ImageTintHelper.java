/*
 * Holds the ImageView and a TintSpec that is made only when first needed; setting a tint list or
 * mode stores it in that spec and then calls applyImageTint, as setImageResourceFromHelper does
 * after it swaps the drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Keeps an image view's image tint (imageTint) and sets images by resource id, for
 * {@link TintedImageButton}.
 */
public class ImageTintHelper {
    public final ImageView view;
    public TintSpec imageTint;

    public ImageTintHelper(ImageView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    public void applyImageTint() {
    }

    public boolean isOverlappingRenderingAllowed() {
        return true;
    }

    public void setImageResourceFromHelper(int resId) {
        // A resource id of 0 clears the image rather than looking up a drawable.
        view.setImageDrawable(resId != 0 ? AppCompatResources.getDrawable(view.getContext(), resId) : null);
        applyImageTint();
    }

    public void setSupportImageTintList(ColorStateList tint) {
        // imageTint stays null until a tint list or mode is first set; a later call changes only
        // its own field and keeps the other.
        if (imageTint == null) {
            imageTint = new TintSpec();
        }
        imageTint.tintList = tint;
        applyImageTint();
    }

    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        if (imageTint == null) {
            imageTint = new TintSpec();
        }
        imageTint.tintMode = tintMode;
        applyImageTint();
    }
}
