package com.alrebex.pregnancyphotoeditor.ui.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows expand; each row holder has the arrow image that turns with it.
 */
public class ExpandableRecyclerView extends RecyclerView {

    public ExpandableRecyclerView(Context context) {
        super(context);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * The arrow is handed in rather than looked up, so each row layout names its own arrow
         * view.
         */
        public ItemHolder(View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }
}
