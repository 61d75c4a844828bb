package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a thin gap (1 dp on each side) around every cell of the photo grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public GridSpacingDecoration() {
        // System density, rounded, at least 1 px: 2.75 gives 3 and 0.75 gives 1. Neighbouring
        // cells both add it, so the gap between them is twice this.
        spacing = Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
