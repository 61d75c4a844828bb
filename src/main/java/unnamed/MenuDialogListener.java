/*
 * Links a MenuBuilder to the AlertDialog that shows it as a list. A dialog click runs the matching
 * menu item, closing the menu dismisses the dialog, and dismissing the dialog reports the close to
 * the presenter's callback. The dialog and listMenuPresenter fields are assigned from outside
 * after construction, and they must be set before dialog events arrive, since onClick, onDismiss
 * and onKey use them without a null check.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class MenuDialogListener implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback {
    public AlertDialog dialog;
    public ListMenuPresenter listMenuPresenter;
    public MenuBuilder menu;

    public MenuDialogListener(MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int itemIndex) {
        // The click index is mapped through the presenter's MenuAdapter to a menu item, which is
        // then performed with no flags.
        this.menu.performItemAction(((ListMenuPresenter.MenuAdapter) this.listMenuPresenter.getAdapter()).getItem(itemIndex), 0);
    }

    @Override
    public void onCloseMenu(MenuBuilder closedMenu, boolean allMenusAreClosing) {
        // The dialog is dismissed when every menu is closing or when this exact menu closes; a
        // different menu closing on its own leaves it open.
        if (allMenusAreClosing || closedMenu == this.menu) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Reports the close with allMenusAreClosing set to true; nothing is reported when the
        // presenter has no callback.
        MenuPresenter.Callback callback = this.listMenuPresenter.callback;
        if (callback != null) {
            callback.onCloseMenu(this.menu, true);
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first down of MENU or BACK starts tracking, and returning true is what lets
            // the matching up come back here.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        KeyEvent.DispatcherState dispatcherState = decorView.getKeyDispatcherState();
                        if (dispatcherState != null) {
                            dispatcherState.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        KeyEvent.DispatcherState dispatcherState = decorView.getKeyDispatcherState();
                        // Only an uncancelled up of a key that was tracked from its down closes the
                        // menu, so a stray up does nothing.
                        if (dispatcherState != null && dispatcherState.isTracking(event)) {
                            this.menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        // Any other key, and any MENU or BACK event not consumed above, is offered to the menu as
        // a shortcut, and that result decides whether the key counts as consumed.
        return this.menu.performShortcut(keyCode, event, 0);
    }


    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        return false;
    }
}
