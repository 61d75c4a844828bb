package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Transition-name access for {@link SharedElementNameSetter}.
 */
public class ViewUtils {

    public static String getTransitionName(View view) {
        return ViewCompat.getTransitionName(view);
    }

    public static void setTransitionName(View view, String transitionName) {
        ViewCompat.setTransitionName(view, transitionName);
    }
}
