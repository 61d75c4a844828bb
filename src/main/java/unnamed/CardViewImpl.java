/*
 * Card delegate that draws the card background with a RoundRectDrawable and keeps radius, maximum
 * elevation, color and padding flags on that drawable, which the radius, max elevation and color
 * getters read back. initialize installs the drawable on the container's view and turns on outline
 * clipping and elevation, so it must run first, because the other methods read the drawable it
 * stores in cardBackground. Changes to max elevation, compat padding or corner overlap all go
 * through setMaxElevation, which rebuilds the drawable's bounds when needed and then recomputes
 * the container's shadow padding.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;


public class CardViewImpl implements CardViewDelegate {
    /**
     * This delegate needs no static setup.
     */
    @Override
    public void initStatic() {
    }

    @Override
    public void initialize(CardViewContainer cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        RoundRectDrawable background = new RoundRectDrawable(backgroundColor, radius);
        // The container is cast to CardViewContainerImpl, so this delegate works only with that
        // container type.
        CardViewContainerImpl container = (CardViewContainerImpl) cardView;
        container.cardBackground = background;
        container.cardView.setBackgroundDrawable(background);
        View view = container.cardView;
        view.setClipToOutline(true);
        view.setElevation(elevation);
        // Calling setMaxElevation here copies the shadow size and both padding flags into the new
        // drawable and sets the initial shadow padding.
        setMaxElevation(cardView, maxElevation);
    }

    @Override
    public void setRadius(CardViewContainer cardView, float radius) {
        RoundRectDrawable drawable = getDrawable(cardView);
        // An unchanged radius skips the bounds rebuild and redraw.
        if (radius != drawable.radius) {
            drawable.radius = radius;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }
    }

    @Override
    public float getRadius(CardViewContainer cardView) {
        return getDrawable(cardView).radius;
    }

    @Override
    public void setElevation(CardViewContainer cardView, float elevation) {
        ((CardViewContainerImpl) cardView).cardView.setElevation(elevation);
    }

    @Override
    public float getElevation(CardViewContainer cardView) {
        return ((CardViewContainerImpl) cardView).cardView.getElevation();
    }

    @Override
    public void setMaxElevation(CardViewContainer cardView, float maxElevation) {
        RoundRectDrawable drawable = getDrawable(cardView);
        CardViewContainerImpl container = (CardViewContainerImpl) cardView;
        // Both flags are read from the container on each call, so the drawable follows the
        // container's current settings.
        boolean useCompatPadding = container.cardView.getUseCompatPadding();
        boolean preventCornerOverlap = container.getPreventCornerOverlap();
        // Rebuild the drawable bounds only when one of the shadow settings changed
        if (maxElevation != drawable.shadowSize || drawable.useCompatPadding != useCompatPadding
                || drawable.preventCornerOverlap != preventCornerOverlap) {
            drawable.shadowSize = maxElevation;
            drawable.useCompatPadding = useCompatPadding;
            drawable.preventCornerOverlap = preventCornerOverlap;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }
        // Padding is refreshed even when the drawable did not change, because the flag-change
        // callbacks rely on this call to update it.
        updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(CardViewContainer cardView) {
        return getDrawable(cardView).shadowSize;
    }

    public final RoundRectDrawable getDrawable(CardViewContainer cardView) {
        return (RoundRectDrawable) ((CardViewContainerImpl) cardView).cardBackground;
    }

    @Override
    public void updatePadding(CardViewContainer cardView) {
        CardViewContainerImpl container = (CardViewContainerImpl) cardView;
        // Without compat padding the container gets no shadow padding at all.
        if (!container.cardView.getUseCompatPadding()) {
            container.setShadowPadding(0, 0, 0, 0);
            return;
        }
        final float elevation = getMaxElevation(cardView);
        final float radius = getRadius(cardView);
        // Padding is rounded up so the integer padding never falls short of the float value; for
        // example, 3.2 becomes 4.
        int hPadding = (int) Math.ceil(ShadowUtils.getHorizontalPadding(elevation, radius,
                container.getPreventCornerOverlap()));
        int vPadding = (int) Math.ceil(ShadowUtils.getVerticalPadding(elevation, radius,
                container.getPreventCornerOverlap()));
        container.setShadowPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public void setBackgroundColor(CardViewContainer cardView, ColorStateList color) {
        RoundRectDrawable drawable = getDrawable(cardView);
        drawable.setColor(color);
        drawable.invalidateSelf();
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewContainer cardView) {
        return getDrawable(cardView).color;
    }

    @Override
    public float getMinWidth(CardViewContainer cardView) {
        // Minimum width is two corner radii, so a radius of 8 gives 16.
        return getRadius(cardView) * 2;
    }

    @Override
    public float getMinHeight(CardViewContainer cardView) {
        return getRadius(cardView) * 2;
    }

    @Override
    public void onCompatPaddingChanged(CardViewContainer cardView) {
        // Reapplying the current max elevation lets setMaxElevation detect the changed flag,
        // rebuild bounds and update padding.
        setMaxElevation(cardView, getMaxElevation(cardView));
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewContainer cardView) {
        // Same path as a compat padding change, driven by the corner overlap flag.
        setMaxElevation(cardView, getMaxElevation(cardView));
    }

}
