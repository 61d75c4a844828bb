package com.alrebex.pregnancyphotoeditor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height never exceeds screenWidth (once set), so a tall card stays at most
 * a square of the screen's width.
 */
public class MaxHeightLinearLayout extends LinearLayout {
    public Activity activity;
    public int screenWidth = 0;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A screenWidth of 0 means it is not set yet, so there is no cap.
        if (screenWidth > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // UNSPECIFIED has no limit, so it is capped too; a smaller height is left alone.
            if (mode == MeasureSpec.UNSPECIFIED || size > screenWidth) {
                // An exact height over the cap is forced down to screenWidth; any other spec
                // becomes AT_MOST it. E.g. screenWidth 1080: AT_MOST 1500 becomes AT_MOST 1080.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
