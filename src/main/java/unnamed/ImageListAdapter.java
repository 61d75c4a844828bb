/*
 * RecyclerView adapter that shows a list of DesignJson entries as image cards, plus two special
 * rows: a null entry becomes a loading spinner row and an entry with id -11 becomes a refresh
 * button row. The constructor hooks a scroll listener that tells refreshListener whether the user
 * is past roughly the first 20 rows, and asks loadMoreListener for the next page when near the
 * end. The loading flag gates those requests: it starts true, the listener sets it true after each
 * request, and this class never clears it, so something outside must set it false before a page is
 * requested. Image cells are sized from each entry's width and height and loaded through the
 * shared ImageLoader.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.Priority;
import com.alrebex.pregnancyphotoeditor.ui.view.AspectRatioRelativeLayout;

import java.util.ArrayList;
import com.bumptech.glide.Priority;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Recomputed from the card on every image-cell bind and handed to that cell's aspect layout.
     */
    public int cardShadowPaddingHorizontal = 0;
    public int cardShadowPaddingVertical = 0;
    /**
     * Row kinds returned by getItemViewType and used by onCreateViewHolder to choose a layout.
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private static final int VIEW_TYPE_REFRESH = 2;

    /**
     * The constructor stores the caller's list itself, so changes the caller makes to it show up
     * here; null entries and entries with id -11 are placeholder rows, not images.
     */
    public ArrayList<DesignJson> items = new ArrayList<DesignJson>();
    /**
     * While true, scrolling sends no page request.
     */
    public Boolean loading = true;
    public ImageLoader imageLoader;
    public Activity activity;
    public PagedLoadListener loadMoreListener;
    /**
     * Page number passed to both listeners; this class never changes it.
     */
    public Integer page = 1;
    public OnItemClickListener itemClickListener;
    public RecyclerView recyclerView;
    public int itemCount;
    public int lastVisiblePosition;
    public SelectionListener refreshListener;
    /**
     * Passed unchanged with each load-more request.
     */
    public Boolean reloadFlag = false;
    /**
     * Screen width, used as the fixed height of portrait cells.
     */
    public final int screenWidth;

    /**
     * Holds the views of one image card, found once by id when the holder is created.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public CardView cardView;
        public AspectRatioRelativeLayout aspectLayout;
        public ImageView frontCard;
        public ImageView proLabel;

        public ImageViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            cardView = itemView.findViewById(R.id.aspectRatioCardView);
            frontCard = itemView.findViewById(R.id.frontCard);
            proLabel = itemView.findViewById(R.id.proLabel);
            aspectLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar loadMoreProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadMoreProgress = itemView.findViewById(R.id.loadMore);
        }
    }

    public class RefreshViewHolder extends RecyclerView.ViewHolder {
        public ImageView loadMoreButton;

        public RefreshViewHolder(View itemView) {
            super(itemView);
            loadMoreButton = itemView.findViewById(R.id.btnLoadMore);
        }
    }

    public ImageListAdapter(Activity activity, RecyclerView recyclerView, ImageLoader imageLoader, ArrayList<DesignJson> items) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.recyclerView = recyclerView;
        this.items = items;
        screenWidth = ErrorHandler.getScreenWidth(activity);
        items.size();
        if(recyclerView != null) {
            // The cast requires a LinearLayoutManager; if no layout manager is set yet, no scroll
            // listener is added and scrolling never calls either listener.
            final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            if(layoutManager != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = layoutManager.getChildCount();
                        // Child count plus first visible position is about the index just past the
                        // last visible row; for example, 6 visible rows starting at position 15
                        // give 21, which toggles on.
                        if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() >= 20) {
                            if(refreshListener != null) {
                                refreshListener.onToggled(true);
                            }
                        } else {
                            if(refreshListener != null) {
                                refreshListener.onToggled(false);
                            }
                        }

                        itemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Requests the next page once the last visible row is within 10 of the
                        // end, for example position 30 in a list of 40; loading becomes true
                        // whether or not a listener is set.
                        if (!loading && itemCount <= (lastVisiblePosition + 10)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore(page, reloadFlag);
                            }
                            loading = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The null check comes first because the later checks call methods on the entry.
     */
    public int getItemViewType(int position){
        if(items.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else if(items.get(position) != null && items.get(position).getJsonId() != null && items.get(position).getJsonId().intValue() == -11) {
            return VIEW_TYPE_REFRESH;
        }
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the field pointing at the RecyclerView the adapter is actually attached to, which
        // may not be the one passed to the constructor.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ImageViewHolder) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            final DesignJson item = items.get(position);

            // Horizontal padding is max elevation plus radius times (1 minus cos 45°), and
            // vertical uses 1.5 times the elevation; radius 10 and elevation 4 give an inset of
            // about 2.93, so 6 horizontal and 8 vertical after truncation.
            double cornerRadius = viewHolder.cardView.getRadius();
            double maxElevation = viewHolder.cardView.getMaxCardElevation();
            double deg45 = Math.toRadians(45.0);
            double cos45 = Math.cos(deg45);
            double cornerInset = cornerRadius * (1 - cos45);
            cardShadowPaddingHorizontal = (int) (maxElevation + cornerInset);
            cardShadowPaddingVertical = (int) (maxElevation * 1.5 + cornerInset);

            float width = item.getWidth();
            float height = item.getHeight();
            // Only strictly taller entries count as portrait; a square entry takes the landscape
            // branch.
            boolean isPortrait = ((width - height) < 0);

            // Portrait cells get a fixed height of screenWidth with content width, aspect mode 0
            // and ratio width over height, so 600×900 gives about 0.67.
            if(isPortrait){
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        this.screenWidth);
                viewHolder.aspectLayout.setLayoutParams(p);
                viewHolder.aspectLayout.setCardShadowPaddingVertical(cardShadowPaddingVertical);
                viewHolder.aspectLayout.setCardShadowPaddingHorizontal(cardShadowPaddingHorizontal);
                viewHolder.aspectLayout.setAspect(0);
                viewHolder.aspectLayout.setAspectRatio(width / height);

                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                viewHolder.cardView.setLayoutParams(p2);

                ViewGroup.LayoutParams p4 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                viewHolder.frontCard.setLayoutParams(p4);
            } else {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.aspectLayout.setLayoutParams(p);
                viewHolder.aspectLayout.setCardShadowPaddingVertical(cardShadowPaddingVertical);
                viewHolder.aspectLayout.setCardShadowPaddingHorizontal(cardShadowPaddingHorizontal);
                viewHolder.aspectLayout.setAspect(1);
                viewHolder.aspectLayout.setAspectRatio(height / width);

                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                viewHolder.cardView.setLayoutParams(p2);

                ViewGroup.LayoutParams p4 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                viewHolder.frontCard.setLayoutParams(p4);
            }

            // Only entries with a non-empty sample image start a load; for other entries this bind
            // does not change the progress bar's visibility.
            if(item.getSampleImg() != null && item.getSampleImg().length() > 0) {
                final String imgUrl = item.getSampleImg();
                float imgWidth = item.getWidth();
                float imgHeight = item.getHeight();

                // Any failure while starting the load hides the spinner, so a cell never keeps
                // spinning because of a bad URL or a loader that is not an ImageLoader.
                try {
                    if (imgUrl != null) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        // The spinner is shown before the request, which runs at Glide's IMMEDIATE
                        // priority with a callback bound to this holder.
                        imageLoader.loadImage(viewHolder.frontCard, imgUrl, new ImageLoadCallback(viewHolder), Priority.IMMEDIATE);
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                } catch (Throwable t) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            }
            // The pro label shows only when isFree is 0 and no purchase is recorded; a null isFree
            // hides it.
            if(item.getIsFree() != null && item.getIsFree().intValue() == 0 && !PurchaseManager.getInstance().isPurchased()) {
                viewHolder.proLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.proLabel.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind so a recycled view never keeps the previous
            // entry's handler.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        // Position is read at click time because rows may have shifted since
                        // binding, while item is the entry captured at bind time.
                        int position = viewHolder.getAdapterPosition();
                        itemClickListener.onItemClick(position, item);
                    }
                }
            });
        } else if(holder instanceof RefreshViewHolder) {
            RefreshViewHolder refreshHolder = (RefreshViewHolder)holder;
            // Refresh rows pass the current page to refreshListener; loading rows need no binding.
            refreshHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if (refreshListener != null) {
                        refreshListener.onIndexChanged(page);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Each view type maps to one layout and its matching holder class.
        if(viewType == VIEW_TYPE_DEFAULT) {
            v = StringUtils.inflate(parent, R.layout.card_cat_img, parent, false);
            return new ImageViewHolder(v);
        } else if(viewType == VIEW_TYPE_LOADING) {
            v = StringUtils.inflate(parent, R.layout.view_loading_item, parent, false);
            return new LoadingViewHolder(v);
        } else if(viewType == VIEW_TYPE_REFRESH) {
            v = StringUtils.inflate(parent, R.layout.view_refresh_item, parent, false);
            return new RefreshViewHolder(v);
        } else {
            return null;
        }
    }
}
