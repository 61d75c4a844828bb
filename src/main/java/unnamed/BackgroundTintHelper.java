/*
 * Holds one view's background tint list and tint mode in a TintSpec that is created lazily, and
 * calls applySupportBackgroundTint after each change. Each setter stores its value before that
 * call, and each getter returns null until one of the setters has run.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps a view's background tint, for {@link TintedImageButton}.
 */
public class BackgroundTintHelper {
    public final View view;
    public TintSpec backgroundTint;

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    public void onSetBackgroundDrawable() {
    }

    public void onSetBackgroundResource(int resId) {
    }

    public void applySupportBackgroundTint() {
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        // The TintSpec is created by whichever setter runs first, so the list and the mode share
        // one instance, and setting one keeps the other's earlier value.
        if (backgroundTint == null) {
            backgroundTint = new TintSpec();
        }
        backgroundTint.tintList = tint;
        applySupportBackgroundTint();
    }

    public ColorStateList getSupportBackgroundTintList() {
        // Null both when no tint was ever set and when null was set explicitly.
        return backgroundTint != null ? backgroundTint.tintList : null;
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundTint == null) {
            backgroundTint = new TintSpec();
        }
        backgroundTint.tintMode = tintMode;
        applySupportBackgroundTint();
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundTint != null ? backgroundTint.tintMode : null;
    }
}
