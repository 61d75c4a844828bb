package com.alrebex.pregnancyphotoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A CardView that keeps the aspect ratio of its content: it takes the width it is given and sets
 * its height to width / ratio.
 */
public class MyCardViewNew extends CardView {
    public float aspectRatio = 0f;
    public float contentWidth = 0f;
    public float contentHeight = 0f;

    public MyCardViewNew(Context context) {
        super(context);
    }

    public MyCardViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio, float width, float height) {
        this.aspectRatio = ratio;
        this.contentWidth = width;
        this.contentHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width / aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
