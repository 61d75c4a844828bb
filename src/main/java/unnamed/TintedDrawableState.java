/*
 * Shared constant state for a tinted drawable wrapper, carrying the wrapped drawable's state, tint
 * list, tint mode and configuration flags. The copy constructor copies references, so copies share
 * the same base state and tint list objects. A null argument keeps the defaults: no tint list and
 * the default tint mode. newDrawable builds a fresh drawable from this state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;

public final class TintedDrawableState extends Drawable.ConstantState {
    public int changingFlags;
    public Drawable.ConstantState baseState;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = TintedDrawable.DEFAULT_TINT_MODE;

    public TintedDrawableState(@Nullable TintedDrawableState orig){
        if (orig != null) {
            this.changingFlags = orig.changingFlags;
            this.baseState = orig.baseState;
            this.tintList = orig.tintList;
            this.tintMode = orig.tintMode;
        }
    }

    @Override
    public int getChangingConfigurations() {
        int flags = this.changingFlags;
        Drawable.ConstantState state = this.baseState;
        // Combines this state's flags with the wrapped state's flags, using 0 when there is no
        // base. Example: 0x1 combined with 0x4 gives 0x5.
        return flags | (state != null ? state.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        return this.newDrawable(null);
    }

    @Override
    public Drawable newDrawable(@Nullable Resources res) {
        // API 21 and later get the TintedDrawableApi21 variant, and earlier versions get
        // TintedDrawable. Both are built from this state, and the no-argument overload passes null
        // resources.
        return Build.VERSION.SDK_INT >= 21 ? new TintedDrawableApi21(this, res) : new TintedDrawable(this, res);
    }
}
