package com.alrebex.pregnancyphotoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card that keeps the aspect ratio of the design it shows: it takes the largest size of that
 * ratio that fits the space its parent offers. Until a ratio is set it measures as a FrameLayout.
 */
public class MyCardView extends FrameLayout {
    public float aspectRatio;
    public float designWidth;
    public float designHeight;

    public MyCardView(Context context) {
        super(context);
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio is width / height, e.g. 0.75 for a 600 x 800 design. */
    public void setAspectRatio(float ratio, float designWidth, float designHeight) {
        this.aspectRatio = ratio;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Math.round(height * aspectRatio);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height * aspectRatio > width) {
            height = Math.round(width / aspectRatio);
        } else {
            width = Math.round(height * aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
