/*
 * Mirrors the background tint methods for the image: a colour list and a blend mode, each with its
 * own setter and getter.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A view whose image can be tinted.
 */
public interface TintableImageView {
    void setSupportImageTintList(ColorStateList tint);

    ColorStateList getSupportImageTintList();

    void setSupportImageTintMode(PorterDuff.Mode tintMode);

    PorterDuff.Mode getSupportImageTintMode();
}
