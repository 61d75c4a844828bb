package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * What the editor's panels share: their cancel button closes the panel by popping the back stack
 * of the manager that holds it.
 */
public class PanelUtils {
    public static void close(Fragment panel) {
        FragmentManager fm = panel.getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
}
