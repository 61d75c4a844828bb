package com.alrebex.pregnancyphotoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card of the newer layouts: keeps the aspect ratio of its content as MyCardView does.
 */
public class MyCardViewNew extends MyCardView {

    public MyCardViewNew(Context context) {
        super(context);
    }

    /**
     * The constructor layout inflation calls.
     */
    public MyCardViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
