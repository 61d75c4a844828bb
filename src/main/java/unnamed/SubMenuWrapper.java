/*
 * Presents a SubMenuDelegate as a standard android.view.SubMenu by forwarding each header and icon
 * call to it. Setters return this wrapper rather than the delegate's result, so chained calls stay
 * on the wrapper. getItem passes the delegate's item through wrapMenuItem from MenuItemWrapper,
 * which also receives the delegate in its constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuItemWrapper implements SubMenu {
    /**
     * Kept with its SubMenuDelegate type so the SubMenu-specific calls below can reach it
     * directly.
     */
    public final SubMenuDelegate delegate;

    public SubMenuWrapper(Context context, SubMenuDelegate delegate) {
        super(context, delegate);
        this.delegate = delegate;
    }

    @Override // android.view.SubMenu
    public void clearHeader() {
        this.delegate.clearHeader();
    }

    @Override // android.view.SubMenu
    public MenuItem getItem() {
        return wrapMenuItem(this.delegate.getItem());
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderIcon(int iconRes) {
        this.delegate.setHeaderIcon(iconRes);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderTitle(int titleRes) {
        this.delegate.setHeaderTitle(titleRes);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderView(View view) {
        this.delegate.setHeaderView(view);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setIcon(int iconRes) {
        this.delegate.setIcon(iconRes);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderIcon(Drawable icon) {
        this.delegate.setHeaderIcon(icon);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderTitle(CharSequence titleRes) {
        this.delegate.setHeaderTitle(titleRes);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setIcon(Drawable icon) {
        this.delegate.setIcon(icon);
        return this;
    }
}
