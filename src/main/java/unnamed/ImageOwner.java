package unnamed;

import android.view.View;

/**
 * A view whose image is being loaded: keeps the loading flag and is redrawn when the load ends.
 */
public class ImageOwner {
    public final View view;
    public boolean loading;

    public ImageOwner(View view) {
        this.view = view;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * owner must not be null; invalidate() only schedules the redraw, from the UI thread.
     */
    public static void refreshView(ImageOwner owner) {
        owner.view.invalidate();
    }
}
