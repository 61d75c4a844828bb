package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

/**
 * Wraps a {@link TypedArray}, resolving color state lists, drawables and fonts
 * through the compat loaders where a resource id is available.
 */
public class TypedArrayWrapper {
    public final TypedArray typedArray;
    public final Context context;
    /**
     * Created on the first getFont call and reused after that.
     */
    public TypedValue typedValue;

    public TypedArrayWrapper(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    /**
     * Obtains the attributes using the defaults.
     *
     * @param set A set of attributes.
     * @param attrs Attribute ids to obtain.
     * @return The wrapper.
     */
    public static TypedArrayWrapper obtain(Context context, AttributeSet set, int[] attrs) {
        return new TypedArrayWrapper(context, context.obtainStyledAttributes(set, attrs));
    }

    /**
     * Obtains the attributes using the style.
     *
     * @param set A set of attributes.
     * @param attrs Attribute ids to obtain.
     * @param defStyleAttr The default styleable attribute
     * @param defStyleRes The default style resource id.
     * @return The wrapper.
     */
    public static TypedArrayWrapper obtainWithStyle(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new TypedArrayWrapper(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Gets the styleable boolean.
     *
     * @param index The attribute.
     * @param defaultValue The default value should the value not be found.
     * @return The boolean.
     */
    public boolean getBoolean(int index, boolean defaultValue) {
        return typedArray.getBoolean(index, defaultValue);
    }

    /**
     * Gets the styleable color.
     *
     * @param index The attribute.
     * @param defaultColor The default color should the value not be found.
     * @return The color.
     */
    public int getColor(int index, int defaultColor) {
        return typedArray.getColor(index, defaultColor);
    }

    /**
     * Gets the color state list.
     *
     * @param index The index.
     * @return The styleable color state list.
     */
    public ColorStateList getColorStateList(int index) {
        // Prefers the compat loader when there is a resource id. It falls back to the TypedArray
        // when there is no value, the id is 0, or the compat result is null.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Gets the styleable dimension.
     *
     * @param index The attribute.
     * @param defaultDimension The dimension that should be used if there isn't anything better.
     * @return The dimension.
     */
    public float getDimension(int index, float defaultDimension) {
        return typedArray.getDimension(index, defaultDimension);
    }

    /**
     * Gets the value of the given index as a pixel offset.
     *
     * @param index The index value of the attribute to retrieve.
     * @param defaultDimension The value to return if the attribute is not defined.
     * @return The value of the typed array as a dimension.
     */
    public int getDimensionPixelOffset(int index, int defaultDimension) {
        return typedArray.getDimensionPixelOffset(index, defaultDimension);
    }

    /**
     * Gets the value of the given index as a dimension.
     *
     * @param index The index.
     * @param defaultDimension The default dimension.
     * @return The dimension at the index as an number.
     */
    public int getDimensionPixelSize(int index, int defaultDimension) {
        return typedArray.getDimensionPixelSize(index, defaultDimension);
    }

    /**
     * Gets the Drawable for the given attribute.
     *
     * @param index The index of the intended attribute/{@link Drawable}.
     * @return The Drawable.
     */
    public Drawable getDrawable(int index) {
        // Unlike getColorStateList, the compat result is returned even if it is null.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0)
                return AppCompatResources.getDrawable(context, resourceId);
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Gets the Drawable for the given attribute through the shared drawable manager.
     *
     * @param index The index of the intended attribute/{@link Drawable}.
     * @return The Drawable, or null if the attribute has no resource id.
     */
    public Drawable getThemedDrawable(int index) {
        // Returns null instead of an inline value when there is no resource id. The lookup is
        // synchronized on the shared manager.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableCacheManager cacheManager = DrawableCacheManager.get();
                Context context = this.context;
                Drawable drawable;
                synchronized (cacheManager) {
                    drawable = cacheManager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Loads the font referenced by the attribute.
     *
     * @param index The index of the intended attribute/{@link Typeface}.
     * @param defaultStyle The default typeface style if it cannot be found.
     * @return The {@link Typeface}, or null if there is none or the context is restricted.
     */
    public Typeface getFont(int index, int defaultStyle, ResourcesCompat.FontCallback callback) {
        // Only resource-referenced fonts load. An id of 0 or a restricted context gives null.
        int resourceId = typedArray.getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        if (typedValue == null) {
            // Create the required object
            typedValue = new TypedValue();
        }
        return !context.isRestricted()
                ? TypefaceLoader.loadFont(context, resourceId, typedValue, defaultStyle, callback, null, true) : null;
    }

    /**
     * Gets the value of the given index in relation to the type.
     *
     * @param index The index value of the attribute to retrieve.
     * @param defaultValue The value to return if the attribute is not defined.
     * @return The signed int value of the typed array.
     */
    public int getInt(int index, int defaultValue) {
        return typedArray.getInt(index, defaultValue);
    }

    /**
     * Gets the value of the given index as an integer.
     *
     * @param index The index.
     * @param defaultValue The default value to fallback on.
     * @return The integer at the index.
     */
    public int getInteger(int index, int defaultValue) {
        return typedArray.getInteger(index, defaultValue);
    }

    /**
     * Gets the value of the given index as a layout dimension.
     *
     * @param index The index.
     * @param defaultValue The default value to fallback on.
     * @return The layout dimension at the index.
     */
    public int getLayoutDimension(int index, int defaultValue) {
        return typedArray.getLayoutDimension(index, defaultValue);
    }

    /**
     * Retrieve the resource identifier for the attribute at index.
     *
     * @param index Index of attribute to retrieve.
     * @param defaultValue Value to use for resourceId if undefined.
     * @return Attribute resource identifier, or defaultValue if not defined.
     */
    public int getResourceId(int index, int defaultValue) {
        return typedArray.getResourceId(index, defaultValue);
    }

    /**
     * Gets the value of the given index.
     *
     * @param index The index.
     * @return The String at the index.
     */
    public String getString(int index) {
        return typedArray.getString(index);
    }

    /**
     * Gets the value of the given index.
     *
     * @param index The index.
     * @return The CharSequence at the index.
     */
    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    /**
     * Determines whether or not there is a value for this
     * specific index.
     *
     * @param index The index.
     * @return True if it has a value, otherwise false.
     */
    public boolean hasValue(int index) {
        return typedArray.hasValue(index);
    }
}
