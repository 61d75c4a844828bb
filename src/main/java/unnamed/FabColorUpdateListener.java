/*
 * Fades the menu's background on each animation frame. The animated integer becomes the alpha, and
 * the red, green and blue values fixed at construction stay the same.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.alrebex.pregnancyphotoeditor.ui.view.fab.FloatingActionMenu;

public class FabColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int red;
    public final int green;
    public final int blue;
    public final FloatingActionMenu menu;

    public FabColorUpdateListener(FloatingActionMenu menu, int red, int green, int blue) {

        this.menu = menu;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does, or this cast
        // throws. Color.argb takes each channel in the range 0 to 255.
        Integer value = (Integer) animation.getAnimatedValue();
        menu.setBackgroundColor(Color.argb(value, red, green, blue));
    }
}
