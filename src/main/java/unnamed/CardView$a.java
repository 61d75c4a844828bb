package unnamed;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

/**
 * The container side of a card, as {@link CardViewImpl} uses it: the card view this$0, its
 * background drawable a, whether corner overlap is prevented (a()) and the shadow padding
 * setter b.
 */
public class CardView$a implements CardViewContainer {
    public final CardView this$0;
    public Drawable a;

    public CardView$a(CardView cardView) {
        this.this$0 = cardView;
    }

    public boolean a() {
        return this$0.getPreventCornerOverlap();
    }

    /**
     * Sets the room the shadow takes on each side.
     */
    public void b(int left, int top, int right, int bottom) {
    }
}
