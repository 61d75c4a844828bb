/*
 * Callbacks for a menu item being selected or checked, each given its MenuModel.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuActionListener {
    void onMenuItemSelected(final MenuModel menu,
                                   final MenuItem item);

    void onMenuItemChecked(MenuModel menu,
                                  final MenuItem item);
}
