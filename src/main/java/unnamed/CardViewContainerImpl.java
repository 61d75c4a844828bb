package unnamed;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

/**
 * The container side of a card, as {@link CardViewImpl} uses it: the card view, its background
 * drawable, whether corner overlap is prevented and the shadow padding setter.
 */
public class CardViewContainerImpl implements CardViewContainer {
    public final CardView cardView;
    /**
     * The background drawable the delegate gives this card.
     */
    public Drawable cardBackground;

    public CardViewContainerImpl(CardView cardView) {
        this.cardView = cardView;
    }

    /**
     * Read from the card on every call, so it follows later changes to the card's setting.
     */
    public boolean getPreventCornerOverlap() {
        return cardView.getPreventCornerOverlap();
    }

    /**
     * Sets the room the shadow takes on each side.
     */
    public void setShadowPadding(int left, int top, int right, int bottom) {
    }
}
