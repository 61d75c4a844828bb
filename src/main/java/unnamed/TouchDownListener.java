/*
 * Forwards ACTION_DOWN on a layer row to the owning LayerAdapter's clickListener.onTouchDown,
 * passing that row's view holder.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for touch down events on the view
 */
public class TouchDownListener implements View.OnTouchListener {

    public final LayerAdapter.StickerViewHolder item;
    public final LayerAdapter owner;

    public TouchDownListener(LayerAdapter owner, LayerAdapter.StickerViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.clickListener.onTouchDown(item);
        }

        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }

}
