/*
 * Fixes the layout's shape at measure time: the setters store the ratio, the driving side and the
 * shadow paddings, and onMeasure turns the parent's size for one side into exact specs for both.
 * The paddings are taken off the given side before scaling and added back on the computed one.
 */
package com.alrebex.pregnancyphotoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that sizes one side from the other. Aspect 0: the height is given and the
 * width is height * ratio; aspect 1: the width is given and the height is width * ratio. The card
 * shadow paddings are added to the computed side.
 */
public class AspectRatioRelativeLayout extends RelativeLayout {
    public int aspect = 1;
    public float aspectRatio = 0f;
    public int cardShadowPaddingHorizontal = 0;
    public int cardShadowPaddingVertical = 0;

    public AspectRatioRelativeLayout(Context context) {
        super(context);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspect(int aspect) {
        this.aspect = aspect;
        requestLayout();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Unlike the ratio setters, the padding setters don't request a layout, so a new padding only
     * applies at the next measure.
     */
    public void setCardShadowPaddingHorizontal(int padding) {
        this.cardShadowPaddingHorizontal = padding;
    }

    public void setCardShadowPaddingVertical(int padding) {
        this.cardShadowPaddingVertical = padding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero, negative, infinite or NaN ratio, including the default 0, falls back to plain
        // RelativeLayout measuring.
        if (aspectRatio <= 0f || Float.isInfinite(aspectRatio) || Float.isNaN(aspectRatio)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (aspect == 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 1000, vertical padding 20, ratio 0.75, horizontal padding 10 gives
            // round(980 * 0.75) + 10 = 745. The given spec's mode is ignored: only its size is
            // used.
            int width = Math.round((height - cardShadowPaddingVertical) * aspectRatio) + cardShadowPaddingHorizontal;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round((width - cardShadowPaddingHorizontal) * aspectRatio) + cardShadowPaddingVertical;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
