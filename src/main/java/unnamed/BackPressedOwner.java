/*
 * Lifecycle owner that also supplies an OnBackPressedDispatcher for back-press callbacks.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

public interface BackPressedOwner extends LifecycleOwner {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
