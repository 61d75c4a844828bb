/*
 * RecyclerView adapter that shows a list of DesignJson entries as design cards, with a null entry
 * shown as a loading row and an entry whose jsonId is -11 shown as a refresh row. A scroll
 * listener added in the constructor tells refreshListener whether the list has scrolled past about
 * 20 rows. The same listener asks pageLoadListener for more data near the end of the list. The
 * owner keeps the items list, currentPage and isLoading up to date, because the adapter never
 * advances currentPage or clears isLoading itself.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.Priority;
import com.alrebex.pregnancyphotoeditor.ui.view.MaxHeightLinearLayout;
import com.alrebex.pregnancyphotoeditor.ui.view.MyCardViewNew;

import java.util.ArrayList;
import com.bumptech.glide.Priority;

public class ProCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only read here: it is passed to onLoadMore and to onIndexChanged from the refresh row.
     */
    public Integer currentPage = 1;
    public Activity activity;
    /**
     * Gate for paging. It starts true, so no load-more request fires until the owner sets it to
     * false, and it is set back to true after each request so that one scroll burst asks only
     * once.
     */
    public Boolean isLoading = true;
    public int lastVisiblePosition;
    public PagedLoadListener pageLoadListener;
    public OnItemClickListener itemClickListener;
    public SelectionListener refreshListener;
    public ImageLoader imageLoader;
    public ArrayList<DesignJson> items;
    /**
     * Refreshed from the layout manager on every scroll event; it is not the adapter's own
     * getItemCount.
     */
    public int itemCount;
    public Boolean reloadFlag = false;
    public final int screenWidth;
    public RecyclerView recyclerView;

    public ProCategoryAdapter(Activity activity, RecyclerView recyclerView, ImageLoader imageLoader, ArrayList<DesignJson> items) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.recyclerView = recyclerView;
        this.items = items;
        screenWidth = ErrorHandler.getScreenWidth(activity);
        // The result is unused, but a null items list fails here at construction rather than
        // later.
        this.items.size();

        // The layout manager must already be set and must be a LinearLayoutManager or a subclass
        // of it, or the cast throws; if none is set, no scroll listener is added and paging never
        // triggers.
        if (recyclerView != null) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        // Example: 8 visible children with the first visible at position 12 gives
                        // 20, so onToggled(true) fires. It fires on every scroll event, not only
                        // when the state changes.
                        if (visibleItemCount + linearLayoutManager.findFirstVisibleItemPosition() >= 20) {
                            if (ProCategoryAdapter.this.refreshListener != null) {
                                ProCategoryAdapter.this.refreshListener.onToggled(true);
                            }
                        } else {
                            if (ProCategoryAdapter.this.refreshListener != null) {
                                ProCategoryAdapter.this.refreshListener.onToggled(false);
                            }
                        }
                        ProCategoryAdapter.this.itemCount = linearLayoutManager.getItemCount();
                        ProCategoryAdapter.this.lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        if (!ProCategoryAdapter.this.isLoading) {
                            // Example: 40 items with the last visible at position 30 gives 40 <=
                            // 40, so the next page is requested.
                            if (ProCategoryAdapter.this.itemCount <= (ProCategoryAdapter.this.lastVisiblePosition + 10)) {
                                if (ProCategoryAdapter.this.pageLoadListener != null) {
                                    pageLoadListener.onLoadMore(
                                            ProCategoryAdapter.this.currentPage,
                                            ProCategoryAdapter.this.reloadFlag
                                    );
                                }
                                // Set even when no listener is attached, so paging stays off until
                                // the owner clears the flag.
                                ProCategoryAdapter.this.isLoading = true;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to type 1 (loading), a jsonId of -11 to type 2 (refresh), and anything
        // else to type 0 (design card); these must match the branches in onCreateViewHolder.
        return this.items.get(position) == null ? 1 : this.items.get(position) != null && this.items.get(position).getJsonId() != null && this.items.get(position).getJsonId() == -11 ? 2 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only updates the field; the scroll listener stays bound to the view passed to the
        // constructor.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            final DesignJson design = this.items.get(position);
            // Sizing is skipped when either dimension is 0, which avoids an infinite or NaN ratio.
            // Example: width 400 and height 800 give an aspect ratio of 0.5.
            if (!(design.getHeight() == 0.0f || design.getWidth() == 0.0f)) {
                float width = design.getWidth();
                float height = design.getHeight();
                MaxHeightLinearLayout clickView = itemViewHolder.clickView;
                // A failure here is only logged, and setAspectRatio below still runs.
                try {
                    clickView.screenWidth = this.screenWidth;
                    clickView.activity = this.activity;
                    clickView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemViewHolder.cardView.setAspectRatio(width / height, width, height);
            }
            if (!(design.getSampleImg() == null || design.getSampleImg().length() <= 0)) {
                itemViewHolder.holdAndLoadImage(design.getSampleImg());
            } else {
                // A recycled card must not keep the image and spinner of its earlier design.
                imageLoader.clear(itemViewHolder.stickerImage);
                itemViewHolder.holdAndLoadImage(null);
            }
            // The pro tag shows only when isFree is exactly 0 and nothing is purchased; a null
            // isFree counts as free.
            if (design.getIsFree() == null || design.getIsFree() != 0 || PurchaseManager.getInstance().isPurchased()) {
                itemViewHolder.proTagImage.setVisibility(View.GONE);
            } else {
                itemViewHolder.proTagImage.setVisibility(View.VISIBLE);
            }
            // The position is read at click time, so moves since binding are reflected; it can be
            // RecyclerView.NO_POSITION if the row was removed.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ProCategoryAdapter.this.itemClickListener != null) {
                        itemClickListener.onItemClick(itemViewHolder.getAdapterPosition(), design);
                    }
                }
            });
        } else if (viewHolder instanceof RefreshViewHolder) {
            final RefreshViewHolder refreshViewHolder = (RefreshViewHolder) viewHolder;
            // A recycled refresh row may have had its button hidden elsewhere, so binding shows it
            // again.
            refreshViewHolder.refreshButton.setVisibility(View.VISIBLE);
            refreshViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ProCategoryAdapter.this.refreshListener != null) {
                        // Asks for the current page again rather than the next one.
                        ProCategoryAdapter.this.refreshListener.onIndexChanged(ProCategoryAdapter.this.currentPage);
                    }
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new ItemViewHolder(StringUtils.inflate(viewGroup, R.layout.layout_pro_categories, viewGroup, false));
        }
        if (viewType == 1) {
            return new LoadingViewHolder(StringUtils.inflate(viewGroup, R.layout.view_loading_item, viewGroup, false));
        }
        if (viewType == 2) {
            return new RefreshViewHolder(StringUtils.inflate(viewGroup, R.layout.view_refresh_item, viewGroup, false));
        }
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView proTagImage;
        public ProgressBar loadingProgress;
        public MyCardViewNew cardView;
        public ImageView stickerImage;
        public MaxHeightLinearLayout clickView;

        public ItemViewHolder(View view) {
            super(view);
            this.stickerImage = view.findViewById(R.id.img_sticker);
            this.loadingProgress = view.findViewById(R.id.progressBar);
            this.proTagImage = view.findViewById(R.id.pro_tag);
            this.cardView = view.findViewById(R.id.card_view);
            this.clickView = view.findViewById(R.id.clickView);
        }

        /**
         * A null url only hides the spinner. Otherwise the spinner is shown before the load
         * starts, and any error thrown while starting the load hides it again so it does not spin
         * forever.
         */
        public void holdAndLoadImage(String url) {
            if (url != null) {
                try {
                    loadingProgress.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(stickerImage, url, new ImageLoadCallback(this), Priority.IMMEDIATE);
                } catch (Throwable ignored) {
                    loadingProgress.setVisibility(View.GONE);
                }
            } else {
                loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing is bound for this row type; it shows its layout as inflated.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar loadMoreProgress;

        public LoadingViewHolder(View v) {
            super(v);
            loadMoreProgress = v.findViewById(R.id.loadMore);
        }
    }

    public class RefreshViewHolder extends RecyclerView.ViewHolder {
        public ImageView refreshButton;

        public RefreshViewHolder(View v) {
            super(v);
            refreshButton = v.findViewById(R.id.btnLoadMore);
        }
    }
}
