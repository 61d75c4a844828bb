/*
 * Reads single theme attributes from a Context as a color or a ColorStateList and builds a
 * disabled color from them. A stateful list supplies its own disabled-state color; otherwise the
 * plain theme color has its alpha scaled by the theme's disabledAlpha. getThemeAttrColor and
 * getThemeAttrColorStateList both put the attribute into the static TEMP_ARRAY before calling
 * obtainStyledAttributes, and they recycle the TypedArray in a finally block.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

public class ThemeUtils {

    /**
     * Holds one TypedValue per thread, created the first time getDisabledThemeAttrColor runs on
     * that thread and reused afterwards.
     */
    public static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    /**
     * A negative attribute id in a state set means that state is absent, so this set matches the
     * not-enabled state.
     */
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    public static final int[] TEMP_ARRAY = new int[1];

    public static void checkAppCompatTheme(View v, Context context) {
        final TypedArray a = context.obtainStyledAttributes(StyleableResources.AppCompatTheme);
        try {
            // Only logs an error when windowActionBar is missing from the theme; nothing is
            // thrown, and the TypedArray is recycled either way.
            if (!a.hasValue(StyleableResources.AppCompatTheme_windowActionBar)) {
                final String errorMsg = "View " + v.getClass() + " is an AppCompat widget that" +
                        " can only be used with a Theme.AppCompat theme (or descendant).";
                Log.e("ThemeUtils", errorMsg);
            }
        } finally {
            a.recycle();
        }
    }

    public static int getDisabledThemeAttrColor(Context context, int attr) {
        final ColorStateList csl = getThemeAttrColorStateList(context, attr);
        if (csl != null && csl.isStateful()) {
            // If the CSL is stateful, we'll assume it has a disabled state and use it
            return csl.getColorForState(DISABLED_STATE_SET, csl.getDefaultColor());
        } else {
            // Else, we'll generate the color using disabledAlpha from the theme

            TypedValue tv = TL_TYPED_VALUE.get();
            if (tv == null) {
                tv = new TypedValue();
                TL_TYPED_VALUE.set(tv);
            }

            // Now retrieve the disabledAlpha value from the theme
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            final float disabledAlpha;
            disabledAlpha = tv.getFloat();

            // Only the alpha changes: a theme color with alpha 255 and a disabledAlpha of 0.5 gets
            // alpha round(127.5) = 128, with the same RGB.
            final int themeColor = getThemeAttrColor(context, attr);
            return ColorUtils.setAlphaComponent(themeColor,
                    Math.round(Color.alpha(themeColor) * disabledAlpha));
        }
    }

    public static int getThemeAttrColor(Context context, int attr) {
        // The attribute goes into the shared one-element array before the query, and color 0 is
        // returned when the theme lacks it.
        TEMP_ARRAY[0] = attr;
        final TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        TEMP_ARRAY[0] = attr;
        TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);
        try {
            // A referenced color resource is loaded through AppCompatResources first. If there is no
            // such reference, or it loads nothing, the TypedArray's own list is used, and that
            // list may be null.
            if (a.hasValue(0)) {
                final int tsl = a.getResourceId(0, 0);
                if (tsl != 0) {
                    final ColorStateList csl = AppCompatResources.getColorStateList(context, tsl);
                    if (csl != null) {
                        return csl;
                    }
                }
            }
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }
}
