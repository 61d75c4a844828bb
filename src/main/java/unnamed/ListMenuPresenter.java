package unnamed;

import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Presents a menu as a list, as {@link MenuDialogListener} uses it: its adapter, a
 * {@link MenuAdapter} of menu items, and the callback told when the menu closes.
 */
public abstract class ListMenuPresenter {
    /**
     * Told when the menu closes.
     */
    public MenuPresenter.Callback callback;

    public abstract ListAdapter getAdapter();

    /**
     * The list's adapter; each row is a menu item.
     */
    public abstract static class MenuAdapter extends BaseAdapter {
        /**
         * Narrowed to MenuItem so rows can be read without a cast.
         */
        @Override
        public abstract MenuItem getItem(int position);
    }
}
