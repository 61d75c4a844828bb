package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Exposes the dispatcher so components can register back-press callbacks.
 */
public interface BackPressedOwner extends ComponentOwner {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
