/*
 * Every per-card method takes the card as a parameter rather than keeping it, so one
 * implementation can serve any number of cards. initStatic takes no card at all, while initialize
 * sets up one card's background colour, corner radius, elevation and maximum elevation. The
 * setters, getters and the two change callbacks all act on the card that is passed in.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Draws and sizes a card's background and shadow; {@link CardViewImpl} implements it.
 */
public interface CardViewDelegate {
    void initStatic();

    void initialize(CardViewContainer cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void setRadius(CardViewContainer cardView, float radius);

    float getRadius(CardViewContainer cardView);

    void setElevation(CardViewContainer cardView, float elevation);

    float getElevation(CardViewContainer cardView);

    void setMaxElevation(CardViewContainer cardView, float maxElevation);

    float getMaxElevation(CardViewContainer cardView);

    void updatePadding(CardViewContainer cardView);

    void setBackgroundColor(CardViewContainer cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewContainer cardView);

    float getMinWidth(CardViewContainer cardView);

    float getMinHeight(CardViewContainer cardView);

    void onCompatPaddingChanged(CardViewContainer cardView);

    void onPreventCornerOverlapChanged(CardViewContainer cardView);
}
