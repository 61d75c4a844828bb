package com.alrebex.pregnancyphotoeditor.ui.obgallarylib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * A square cell of the photo grid: the photo, a dim overlay when it is selected and a badge with
 * how many times it was picked.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public ImageView photoView;
    public TextView countView;
    public View selectedOverlay;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        // XML children exist only once inflation ends; the photo view is added in code and is not
        // looked up.
        super.onFinishInflate();
        countView = findViewById(R.id.photo_count);
        selectedOverlay = findViewById(R.id.selected_overlay);
    }

    /**
     * Puts the photo view under the overlay and the badge, filling the cell.
     */
    public void setPhotoView(ImageView view) {
        if (photoView != null) {
            removeView(photoView);
        }
        photoView = view;
        // Index 0 puts the photo first, so the overlay and badge are drawn over it; the earlier
        // photo was removed above, so there is only ever one.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec stands in for the height too, so the cell is as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
