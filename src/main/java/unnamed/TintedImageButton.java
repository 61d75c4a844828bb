/*
 * An ImageButton that keeps its background and image tinted through two helper objects. The
 * constructor wraps the context, runs a theme check, and then has each helper read its tint
 * attributes. After that, every path that swaps the background or image, and each drawable state
 * change, reapplies the matching tint. Tint getters and setters are forwarded to the helpers; the
 * image getters read the helper's tint spec directly.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TintedImageButton extends ImageButton implements TintableBackground, TintableImageView {

    public final BackgroundTintHelper mBackgroundTintHelper;
    public final ImageTintHelper mImageHelper;

    public TintedImageButton(Context context) {
        this(context, null);
    }

    public TintedImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, StyleAttrs.imageButtonStyle);
    }

    /**
     * The helpers are created only after super returns, so overrides that the ImageButton
     * constructor calls, such as setBackgroundDrawable, see null fields. The null checks in those
     * overrides cover that window.
     */
    public TintedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemedContexts.wrap(context), attrs, defStyleAttr);

        ThemeChecks.verify(this, getContext());

        mBackgroundTintHelper = new BackgroundTintHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);

        mImageHelper = new ImageTintHelper(this);
        mImageHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Both tints are reapplied on each state change, such as pressed or focused, so a
        // state-dependent tint list picks the color for the new state.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySupportBackgroundTint();
        }
        if (mImageHelper != null) {
            mImageHelper.applyImageTint();
        }
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tintList) {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.setSupportBackgroundTintList(tintList);
        }
    }

    @Override
    public ColorStateList getSupportBackgroundTintList() {
        return mBackgroundTintHelper != null ? mBackgroundTintHelper.getSupportBackgroundTintList() : null;
    }

    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.setSupportBackgroundTintMode(tintMode);
        }
    }

    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return mBackgroundTintHelper != null ? mBackgroundTintHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    public void setSupportImageTintList(ColorStateList tintList) {
        if (mImageHelper != null) {
            mImageHelper.setSupportImageTintList(tintList);
        }
    }

    @Override
    public ColorStateList getSupportImageTintList() {
        if (mImageHelper != null) {
            // Returns null when no image tint spec has been set.
            TintSpec tint = mImageHelper.imageTint;
            if (tint != null) {
                return tint.tintList;
            }
        }
        return null;
    }

    @Override
    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        if (mImageHelper != null) {
            mImageHelper.setSupportImageTintMode(tintMode);
        }
    }

    @Override
    public PorterDuff.Mode getSupportImageTintMode() {
        if (mImageHelper != null) {
            TintSpec tint = mImageHelper.imageTint;
            if (tint != null) {
                return tint.tintMode;
            }
        }
        return null;
    }

    /**
     * Overlapping rendering is reported only when both the image helper and the superclass allow
     * it.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return mImageHelper.isOverlappingRenderingAllowed() && super.hasOverlappingRendering();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundDrawable();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The resource id goes to the background helper after the superclass has set the new
        // background.
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mImageHelper != null) {
            mImageHelper.applyImageTint();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mImageHelper != null) {
            mImageHelper.applyImageTint();
        }
    }

    /**
     * Unlike the other image setters, this skips the superclass call and routes the resource id
     * through the image helper.
     */
    @Override
    public void setImageResource(int resId) {
        mImageHelper.setImageResourceFromHelper(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mImageHelper != null) {
            mImageHelper.applyImageTint();
        }
    }
}
