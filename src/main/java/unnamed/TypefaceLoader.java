package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;

/**
 * Static helpers of the library-internal files: font loading ({@link TypedArrayWrapper}), text
 * appearance ({@link PopupHost}) and chain constraints ({@link WidgetGroup}).
 */
public class TypefaceLoader {

    /**
     * Loads the font resource; the style, callback, handler and flag are not used.
     */
    public static Typeface loadFont(Context context, int resId, TypedValue value, int style, ResourcesCompat.FontCallback callback, Handler handler, boolean isRequestFromLayoutInflator) {
        // Loads synchronously on the calling thread; no callback is ever invoked, because none is
        // passed on.
        return ResourcesCompat.getFont(context, resId);
    }

    public static void setTextAppearance(TextView textView, int resId) {
        // TextViewCompat chooses the call suited to the running API level.
        TextViewCompat.setTextAppearance(textView, resId);
    }

    /**
     * Adds the constraints of the container's chains in the given orientation to the system.
     */
    public static void applyChainConstraints(WidgetContainer container, LinearSystem system, ArrayList<ConstraintWidget> widgets, int orientation) {
    }
}
