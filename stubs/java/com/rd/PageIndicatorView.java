/*
 * Stand-in for the page indicator library's PageIndicatorView (com.rd.PageIndicatorView), which
 * is not served here. It draws one dot per page of the ViewPager it is given and marks the
 * selected page (larger with AnimationType.SCALE); it follows the pager's page changes and
 * adapter changes.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count = 0;
    private int selection = 0;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x66FFFFFF;
    private AnimationType animationType = AnimationType.NONE;
    private ViewPager viewPager;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes are not read here; the library takes radius, colours and animation from
        // its piv_ attributes.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 6 * density;
        spacing = 8 * density;
    }

    public void setViewPager(@Nullable ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(this);
            count = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
            selection = pager.getCurrentItem();
        } else {
            count = 0;
            selection = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setAnimationType(@Nullable AnimationType type) {
        animationType = type != null ? type : AnimationType.NONE;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float big = radius * 1.5f;
        int width = (int) Math.ceil(count * 2 * big + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * big) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float big = radius * 1.5f;
        float total = count * 2 * big + (count - 1) * spacing;
        float x = (getWidth() - total) / 2f + big;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == selection;
            paint.setColor(selected ? selectedColor : unselectedColor);
            float r = selected && animationType == AnimationType.SCALE ? big : radius;
            canvas.drawCircle(x, y, r, paint);
            x += 2 * big + spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        count = newAdapter != null ? newAdapter.getCount() : 0;
        selection = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }
}
