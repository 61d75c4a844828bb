package com.alrebex.pregnancyphotoeditor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * A CardView that keeps the aspect ratio of its content: it takes the width it is given and sets
 * its height to width / ratio, or, when that is taller than the height it may take, that height
 * and the width of the ratio.
 */
public class MyCardView extends CardView {
    public float aspectRatio = 0f;
    public float contentWidth = 0f;
    public float contentHeight = 0f;

    public MyCardView(Context context) {
        super(context);
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the ratio affects measuring; the width and height are stored with it.
     */
    public void setAspectRatio(float ratio, float width, float height) {
        this.aspectRatio = ratio;
        this.contentWidth = width;
        this.contentHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = aspectRatio;
        if (!(ratio > 0f)) {
            // No usable ratio given (a draft passes no size: 0/0): the shape of the image it shows,
            // and the room it is given until that image is there.
            Drawable image = getChildAt(0) instanceof ImageView ? ((ImageView) getChildAt(0)).getDrawable() : null;
            ratio = image != null && image.getIntrinsicHeight() > 0 ? image.getIntrinsicWidth() / (float) image.getIntrinsicHeight()
                    : MeasureSpec.getSize(widthMeasureSpec) / (float) MeasureSpec.getSize(heightMeasureSpec);
        }
        // Also rejects the infinity or NaN that a zero height spec gives the fallback; such a card
        // is measured as a plain CardView.
        if (ratio > 0f && ratio < Float.POSITIVE_INFINITY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // E.g. width 600 and ratio 1.5 give height 400.
            int height = Math.round(width / ratio);
            // Taller than the room it is given: it takes that height and the width of its ratio.
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED height gives no cap. E.g. a 300 cap turns 600 x 400 at ratio 1.5 into
            // 450 x 300.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
                height = maxHeight;
                width = Math.round(height * ratio);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
