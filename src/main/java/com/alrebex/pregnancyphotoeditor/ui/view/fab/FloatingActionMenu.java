package com.alrebex.pregnancyphotoeditor.ui.view.fab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's floating action menu: the clans FAB library's menu (its background colour is
 * animated by FabColorUpdateListener).
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes a style attribute through for callers that theme the menu.
     */
    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
