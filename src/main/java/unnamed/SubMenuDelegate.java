package unnamed;

import android.view.SubMenu;

/**
 * The sub-menu that a {@link SubMenuWrapper} wraps.
 */
public interface SubMenuDelegate extends SubMenu {
}
