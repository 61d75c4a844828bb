package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text sticker. The text is laid out and drawn by a TextView that is never attached to a
 * window; textPaint is that view's paint, so a typeface set on it is the view's typeface.
 * refresh() measures the view again after any change, which gives the sticker its size.
 */
public class TextSticker extends Sticker {
    /**
     * Never attached to a window, so it gets no layout pass of its own; refresh() must measure and
     * lay it out before draw.
     */
    public final TextView textView;
    public final TextPaint textPaint;
    public String text = "";
    public String fontName;
    /** The text size in design units. */
    public float textSize;
    /** 0-100. */
    public int opacity = 100;
    public int textColor = 0xFF000000;
    public float shadowRadius;
    public int shadowColor;
    /** 1 left, 2 centre, 3 right. */
    public int alignment = 2;
    public float letterSpacing;
    public float lineSpacing;

    public TextSticker(Context context) {
        textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setIncludeFontPadding(true);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textPaint = textView.getPaint();
    }

    public void setTextColor(int color) {
        textColor = color;
        applyColors();
    }

    /** A radius of 0 removes the shadow. */
    public void setShadow(float radius, int color) {
        shadowRadius = radius;
        shadowColor = color;
        applyColors();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        applyColors();
    }

    /** The opacity goes into the colours' alpha, since the view is drawn straight onto the canvas. */
    public void applyColors() {
        // Opacity 50 gives round(127.5) = 128, so an opaque colour ends with alpha 255 * 128 / 255
        // = 128.
        int alpha = Math.round(opacity * 255 / 100f);
        textView.setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(textColor, Color.alpha(textColor) * alpha / 255));
        // The shadow is offset right and down by half its radius; radius 4 gives a 2 px offset.
        textView.setShadowLayer(shadowRadius, shadowRadius / 2f, shadowRadius / 2f,
                androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, Color.alpha(shadowColor) * alpha / 255));
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        // Any value other than 1 or 3 centres the text.
        int gravity = alignment == 1 ? Gravity.START : alignment == 3 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        textView.setTextAlignment(alignment == 1 ? View.TEXT_ALIGNMENT_VIEW_START
                : alignment == 3 ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_CENTER);
    }

    /** Sets the size in design units (pixels of the design). */
    public void setTextSize(float size) {
        textSize = size;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLetterSpacing(float spacing) {
        letterSpacing = spacing;
        // TextView takes letter spacing in ems, so a stored 10 becomes 0.1 em.
        textView.setLetterSpacing(spacing / 100f);
    }

    public void setLineSpacing(float spacing) {
        lineSpacing = spacing;
        // Adds the value as extra pixels between lines; multiplier 1 leaves the base line height
        // unchanged.
        textView.setLineSpacing(spacing, 1f);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        textView.setBackground(drawable);
    }

    /** Lays the text out again; its size follows. */
    public void refresh() {
        textView.setText(text);
        // UNSPECIFIED with size 0 lets the view take its natural width and height, with no
        // wrapping constraint.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        // Without this the view keeps zero bounds and draws nothing.
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
    }

    public void refreshLayout() {
        refresh();
    }

    @Override
    public int getWidth() {
        // At least 1, even for empty text or before the first refresh().
        return Math.max(1, textView.getMeasuredWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, textView.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        textView.draw(canvas);
    }
}
