/*
 * Builds and positions a tooltip PopupWindow that shows styled text with an arrow aimed at an
 * anchor view. Builder reads settings from the StyleableAttrs.Tooltip attributes of a theme style
 * and fills unset dimensions from resources in build(). The constructor then assembles a
 * LinearLayout of text and arrow, ordered by gravity. build() also hooks layoutListener onto the
 * content and posts a PopupShowRunnable on the anchor. After the content lays out, layoutListener
 * moves the window beside the anchor and hands off to secondLayoutListener, which aligns the
 * arrow. Detaching the anchor dismisses the popup, and touches can dismiss it as configured.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;

public final class PopupHost {

public final PopupWindow popupWindow;

/**
 * Forwards content clicks to clickCallback, passing this popup; with no callback set the click is
 * ignored.
 */
public final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if(PopupHost.this.clickCallback != null) {
            PopupHost.this.clickCallback.onClick(PopupHost.this);
        }
    }
};
public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
        // With no callback the long click is reported as not handled.
        return PopupHost.this.longClickCallback != null?PopupHost.this.longClickCallback.onLongClick(PopupHost.this):false;
    }
};

public final boolean clickToDismiss;
public final boolean touchToDismiss;
public final View anchorView;
public final float margin;
// Places the popup next to the anchor once the content has been laid out
public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
        // Removing itself makes this listener run once per build. Registering secondLayoutListener
        // defers arrow placement to the next global layout pass.
        PopupHost.this.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        PopupHost.this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(PopupHost.this.secondLayoutListener);
        PopupHost host = PopupHost.this;
        View anchor = host.anchorView;
        int[] viewRect = new int[2];
        // getLocationInWindow gives the anchor's top-left corner in window coordinates, and its
        // measured size completes the rectangle.
        anchor.getLocationInWindow(viewRect);
        RectF anchorRect = new RectF(viewRect[0], viewRect[1], viewRect[0] + anchor.getMeasuredWidth(), viewRect[1] + anchor.getMeasuredHeight());
        PointF anchorCenter = new PointF(anchorRect.centerX(), anchorRect.centerY());
        PointF popupPosition = new PointF();
        // Example for BOTTOM: an anchor at 100,200 sized 50 by 40, content 120 wide and margin 8
        // give x = 125 - 60 = 65 and y = 240 + 8 = 248.
        switch(host.gravity) {
            case Gravity.START:
                popupPosition.x = anchorRect.left - host.contentLayout.getWidth() - host.margin;
                popupPosition.y = anchorCenter.y - host.contentLayout.getHeight() / 2.0F;
                break;
            case Gravity.TOP:
                popupPosition.x = anchorCenter.x - host.contentLayout.getWidth() / 2.0F;
                popupPosition.y = anchorRect.top - host.contentLayout.getHeight() - host.margin;
                break;
            case Gravity.END:
                popupPosition.x = anchorRect.right + host.margin;
                popupPosition.y = anchorCenter.y - host.contentLayout.getHeight() / 2.0F;
                break;
            case Gravity.BOTTOM:
                popupPosition.x = anchorCenter.x - host.contentLayout.getWidth() / 2.0F;
                popupPosition.y = anchorRect.bottom + host.margin;
                break;
        }

        // Clipping, off since construction, is turned on just before the window moves to the
        // computed position at its current size.
        PopupHost.this.popupWindow.setClippingEnabled(true);
        PopupHost.this.popupWindow.update((int)popupPosition.x, (int)popupPosition.y, PopupHost.this.popupWindow.getWidth(), PopupHost.this.popupWindow.getHeight());
    }
};
public final int gravity;
public OnClickCallback clickCallback;
public DismissCallback dismissCallback;
public OnLongClickCallback longClickCallback;
public LinearLayout contentLayout;
// Points the arrow at the anchor's center, kept inside the content bounds
public final ViewTreeObserver.OnGlobalLayoutListener secondLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
        PopupHost.this.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RectF anchor = DisplayUtils.getViewBounds(PopupHost.this.anchorView);
        RectF content = DisplayUtils.getViewBounds(PopupHost.this.contentLayout);
        float arrowX = 0.0F;
        float arrowY = 0.0F;
        // For BOTTOM and TOP the arrow slides along x. Every other gravity slides it along y.
        if(PopupHost.this.gravity == Gravity.BOTTOM || PopupHost.this.gravity == Gravity.TOP) {
            float arrowMinX = PopupHost.this.contentLayout.getPaddingLeft() + DisplayUtils.dpToPx(2.0F);
            // The arrow is centered in the content, then shifted by the gap between the content
            // and anchor centers. Example: content 120 wide centered at 125, an arrow 20 wide and
            // an anchor centered at 60 give 60 - 10 - 65 = -15, which the next check raises to
            // arrowMinX.
            arrowX = content.width() / 2.0F - PopupHost.this.arrowView.getWidth() / 2.0F - (content.centerX() - anchor.centerX());
            if(arrowX <= arrowMinX) {
                arrowX = arrowMinX;
            } else if(PopupHost.this.arrowView.getWidth() + arrowX + arrowMinX > content.width()) {
                arrowX = content.width() - PopupHost.this.arrowView.getWidth() - arrowMinX;
            }

            // The arrow keeps its laid-out top, moved one pixel toward the text: up for TOP, where
            // it sits below the text, and down for BOTTOM.
            arrowY = (float)PopupHost.this.arrowView.getTop() + (PopupHost.this.gravity == Gravity.TOP?-1:1);
        } else {
            // The same centering and clamping run along y, bounded by the top padding plus
            // dpToPx(2).
            float arrowMinY = PopupHost.this.contentLayout.getPaddingTop() + DisplayUtils.dpToPx(2.0F);
            arrowY = content.height() / 2.0F - PopupHost.this.arrowView.getHeight() / 2.0F - (content.centerY() - anchor.centerY());
            if(arrowY <= arrowMinY) {
                arrowY = arrowMinY;
            } else if(PopupHost.this.arrowView.getHeight() + arrowY + arrowMinY > content.height()) {
                arrowY = content.height() - PopupHost.this.arrowView.getHeight() - arrowMinY;
            }

            // For START the arrow follows the text.
            arrowX = (float)PopupHost.this.arrowView.getLeft() + (PopupHost.this.gravity == Gravity.START?-1:1);
        }

        // setX and setY take positions in contentLayout's coordinates, which is why arrowX and
        // arrowY are measured from the content's edges.
        PopupHost.this.arrowView.setX(arrowX);
        PopupHost.this.arrowView.setY(arrowY);
    }
};
public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
    @Override
    public void onViewDetachedFromWindow(View v) {
        // A detached anchor leaves the popup nothing to point at, so the popup is dismissed with
        // it.
        PopupHost.this.popupWindow.dismiss();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }
};
/**
 * Installed only when clickToDismiss or touchToDismiss is set.
 */
public final View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // && binds before ||. Returning true consumes the touch, so with touchToDismiss a tap on
        // the content never reaches the click callback.
        if(PopupHost.this.clickToDismiss && event.getAction() == MotionEvent.ACTION_OUTSIDE || PopupHost.this.touchToDismiss && event.getAction() == MotionEvent.ACTION_UP) {
            PopupHost.this.popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }
};
public ImageView arrowView;

/**
 * Copies the builder's settings as they stand, so build() must fill the defaults before calling
 * it. The click and long-click callbacks start unset.
 */
public PopupHost(PopupHost.Builder builder, PopupDismissListener dismissListener) {
    this.clickToDismiss = builder.clickToDismiss;
    this.touchToDismiss = builder.touchToDismiss;
    this.gravity = builder.gravity;
    this.margin = builder.margin;
    this.anchorView = builder.anchorView;
    this.clickCallback = null;
    this.longClickCallback = null;
    this.dismissCallback = builder.dismissCallback;
    this.popupWindow = new PopupWindow(builder.context);
    // The window draws no background of its own. The rounded GradientDrawable on the TextView
    // supplies it, so the arrow sits outside the colored shape.
    this.popupWindow.setBackgroundDrawable(null);
    this.popupWindow.setClippingEnabled(false);
    this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    GradientDrawable background = new GradientDrawable();
    background.setColor(builder.backgroundColor);
    background.setCornerRadius(builder.cornerRadius);
    // Padding is truncated to whole pixels and applied equally on all four sides of the text.
    int tvPadding = (int)builder.padding;
    TextView tv = new TextView(builder.context);
    TypefaceLoader.setTextAppearance(tv, builder.textAppearanceResId);
    tv.setText(builder.text);
    tv.setPadding(tvPadding, tvPadding, tvPadding, tvPadding);
    tv.setLineSpacing(builder.lineSpacingExtra, builder.lineSpacingMultiplier);
    // Coming after the text appearance, this call replaces the typeface and style that the
    // appearance applied.
    tv.setTypeface(builder.typeface, builder.typefaceStyle);
    // A negative size, the -1 default, keeps the size from the text appearance. The unit is
    // pixels, matching getDimension.
    if(builder.textSize >= 0.0F) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
    }

    if(builder.textColor != null) {
        tv.setTextColor(builder.textColor);
    }

    tv.setBackground(background);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F);
    params.gravity = Gravity.CENTER;
    tv.setLayoutParams(params);
    this.arrowView = new ImageView(builder.context);
    this.arrowView.setImageDrawable(builder.arrowDrawable);
    // For START and END the arrow's width and height are swapped, so the arrowWidth dimension runs
    // vertically beside the text.
    if(this.gravity != Gravity.BOTTOM && this.gravity != Gravity.TOP) {
        params = new LinearLayout.LayoutParams((int)builder.arrowHeight, (int)builder.arrowWidth, 0.0F);
    } else {
        params = new LinearLayout.LayoutParams((int)builder.arrowWidth, (int)builder.arrowHeight, 0.0F);
    }

    params.gravity = Gravity.CENTER;
    this.arrowView.setLayoutParams(params);
    this.contentLayout = new LinearLayout(builder.context);
    this.contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Vertical stack for TOP and BOTTOM, horizontal for START and END.
    this.contentLayout.setOrientation(this.gravity != Gravity.START && this.gravity != Gravity.END?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
    // 5 dp of padding goes on the arrow's side for END and START, and on both sides for TOP and
    // BOTTOM. The left and top padding also set arrowMinX and arrowMinY.
    int p = (int)DisplayUtils.dpToPx(5.0F);
    switch(this.gravity) {
        case Gravity.END:
            this.contentLayout.setPadding(p, 0, 0, 0);
            break;
        case Gravity.START:
            this.contentLayout.setPadding(0, 0, p, 0);
            break;
        case Gravity.TOP:
        case Gravity.BOTTOM:
            this.contentLayout.setPadding(p, 0, p, 0);
            break;
    }

    // The arrow goes first for END and BOTTOM and last for TOP and START, so in each case it lies
    // between the text and the anchor.
    if(this.gravity != Gravity.TOP && this.gravity != Gravity.START) {
        this.contentLayout.addView(this.arrowView);
        this.contentLayout.addView(tv);
    } else {
        this.contentLayout.addView(tv);
        this.contentLayout.addView(this.arrowView);
    }

    // Both listeners are always attached. When the touch listener is present it sees events first,
    // and a true return keeps them from the click handling.
    this.contentLayout.setOnClickListener(this.clickListener);
    this.contentLayout.setOnLongClickListener(this.longClickListener);
    if(builder.clickToDismiss || builder.touchToDismiss) {
        this.contentLayout.setOnTouchListener(this.touchListener);
    }

    this.popupWindow.setContentView(this.contentLayout);
    // Outside touches are delivered only when clickToDismiss is set, which is what lets
    // touchListener receive ACTION_OUTSIDE.
    this.popupWindow.setOutsideTouchable(builder.clickToDismiss);
    // A PopupDismissListener built around this popup receives the window's dismissal.
    this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
}

/**
 * Collects tooltip settings, starting from a theme style, and its public fields can be changed
 * before build(). A value of -1 in arrowHeight, arrowWidth, margin or padding means unset, and
 * build() replaces it with a dimension resource.
 */
public static final class Builder {
    public DismissCallback dismissCallback;
    public float lineSpacingMultiplier = 1.0F;
    public Typeface typeface;
    public Context context;
    public View anchorView;
    public boolean clickToDismiss;
    public boolean touchToDismiss;
    public int backgroundColor;
    public float cornerRadius;
    public float arrowHeight;
    public float arrowWidth;
    public Drawable arrowDrawable;
    public float margin;
    public int textAppearanceResId;
    public float padding;
    public int gravity;
    public CharSequence text;
    public float textSize;
    public ColorStateList textColor;
    public int typefaceStyle;
    public float lineSpacingExtra;

    public Builder(View anchorView, int attrStyleAttribute) {
        this.typeface = Typeface.DEFAULT;
        this.context = anchorView.getContext();
        this.anchorView = anchorView;
        // Each attribute is read by its index in StyleableAttrs.Tooltip. Dimensions default to -1
        // so build() can detect unset values, and gravity defaults to BOTTOM.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrStyleAttribute, StyleableAttrs.Tooltip);
        this.clickToDismiss = typedArray.getBoolean(19, false);
        this.touchToDismiss = typedArray.getBoolean(21, false);
        this.backgroundColor = typedArray.getColor(17, Color.GRAY);
        this.cornerRadius = typedArray.getDimension(20, -1.0F);
        this.arrowHeight = typedArray.getDimension(15, -1.0F);
        this.arrowWidth = typedArray.getDimension(16, -1.0F);
        this.arrowDrawable = typedArray.getDrawable(14);
        this.margin = typedArray.getDimension(22, -1.0F);
        this.textAppearanceResId = typedArray.getResourceId(23, -1);
        this.padding = typedArray.getDimension(6, -1.0F);
        this.gravity = typedArray.getInteger(5, Gravity.BOTTOM);
        this.text = typedArray.getString(10);
        this.textSize = typedArray.getDimension(1, -1.0F);
        this.textColor = typedArray.getColorStateList(4);
        this.typefaceStyle = typedArray.getInteger(3, -1);
        // getDimensionPixelSize rounds the extra line spacing to whole pixels before it is stored
        // as a float.
        this.lineSpacingExtra = typedArray.getDimensionPixelSize(11, 0);
        this.lineSpacingMultiplier = typedArray.getFloat(12, this.lineSpacingMultiplier);
        String fontFamily = typedArray.getString(13);
        int typefaceIndex = typedArray.getInt(2, -1);
        Typeface tf = null;
        // A font family wins when Typeface.create returns a typeface. The array is recycled on
        // this early return as well, and the typeface index is not consulted.
        if(fontFamily != null) {
            tf = Typeface.create(fontFamily, this.typefaceStyle);
            if(tf != null) {
                this.typeface = tf;
                typedArray.recycle();
                return;
            }
        }

        // Without a usable family, indices 1 to 3 pick sans serif, serif or monospace, and any
        // other index stores null in typeface.
        switch(typefaceIndex) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.MONOSPACE;
        }

        this.typeface = tf;
        typedArray.recycle();
    }

    public PopupHost build() {
        // Gravity.isHorizontal and isVertical test the gravity's axis bits, so a value with
        // neither, such as 0, is rejected. The later switches still match only exact START, END,
        // TOP and BOTTOM values, and any other value leaves the popup at 0,0.
        if(!Gravity.isHorizontal(this.gravity) && !Gravity.isVertical(this.gravity)) {
            throw new IllegalArgumentException("Gravity must have be START, END, TOP or BOTTOM.");
        } else {
            // Only the exact -1 marker is replaced, so any other negative dimension is kept as
            // given.
            if(this.arrowHeight == -1.0F) {
                this.arrowHeight = this.context.getResources().getDimension(R.dimen.default_tooltip_arrow_height);
            }

            if(this.arrowWidth == -1.0F) {
                this.arrowWidth = this.context.getResources().getDimension(R.dimen.default_tooltip_arrow_width);
            }

            if(this.arrowDrawable == null) {
                // The default arrow drawable receives the background color and gravity.
                this.arrowDrawable = new ArrowDrawable(this.backgroundColor, this.gravity);
            }

            if(this.margin == -1.0F) {
                this.margin = this.context.getResources().getDimension(R.dimen.default_tooltip_margin);
            }

            if(this.padding == -1.0F) {
                this.padding = this.context.getResources().getDimension(R.dimen.default_tooltip_padding);
            }

            PopupHost tooltip = new PopupHost(this, null);
            if(!tooltip.popupWindow.isShowing()) {
                // The layout listener and the detach listener are in place before the
                // PopupShowRunnable, posted to the anchor, runs 100 ms later.
                tooltip.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.layoutListener);
                tooltip.anchorView.addOnAttachStateChangeListener(tooltip.attachStateListener);
                tooltip.anchorView.postDelayed(new PopupShowRunnable(tooltip), 100L);
            }

            return tooltip;
        }
    }
}
}
