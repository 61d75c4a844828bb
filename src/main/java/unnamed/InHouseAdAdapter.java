/*
 * Shows a list of in-house ads as cards in a RecyclerView. Binding styles each card's
 * call-to-action button from the ad with fallback colors and text, loads a feature image chosen by
 * content type, and attaches item and button click listeners. Recycling a card clears its image
 * from the loader.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.MyCardViewNew;

import java.util.ArrayList;

public class InHouseAdAdapter extends RecyclerView.Adapter {



    /**
     * The constructor copies the given ads into this list, so later changes to the caller's list
     * do not change the adapter's item count.
     */
    public ArrayList<NativeAd> ads=new ArrayList<>();
    public ImageLoader imageLoader;
    public Activity activity;
    public InHouseAdAdapter(Activity activity, ArrayList<NativeAd> nativeAds, ImageLoader imageLoader) {
        ads.addAll(nativeAds);
        this.imageLoader = imageLoader;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        AdViewHolder holder = (AdViewHolder) viewHolder;


        final NativeAd ad;
        // An out-of-range position is printed and the bind is abandoned, leaving the holder's
        // previous content in place.
        try {
            ad = ads.get(position);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        try{
            // Styling sits in its own try, so a color string that Color.parseColor rejects only
            // skips the remaining styling and the image and click setup below still run.
            String color = ads.get(position).getCtaTextColor() == null ? "#ffffff" : ads.get(position).getCtaTextColor();
            holder.installButton.setTextColor(Color.parseColor(color));
            holder.installButton.setText(ads.get(position).getCtaText() == null ? "Install" : ads.get(position).getCtaText());
            // The button background must resolve to a GradientDrawable; any other drawable throws
            // here and leaves the default fill.
            GradientDrawable drawable = (GradientDrawable) holder.installButton.getBackground().getCurrent();
            drawable.setColor(Color.parseColor(ads.get(position).getCtaBgColor() == null ? "#5fce4e" : ads.get(position).getCtaBgColor()));
        }catch (Throwable t){
            t.printStackTrace();
        }
        try {
            String url = null;
            // Content type 2 uses only the GIF graphic, even when it is missing; every other type,
            // including null, uses the compressed image.
            if(ad.getContentType()!=null && ad.getContentType()==2) {
                if (ad.getFeatureGraphicGif() != null && ad.getFeatureGraphicGif().length() > 0) {
                    url = ad.getFeatureGraphicGif();
                }
            }
            else if (ad.getFgCompressedImg() != null && ad.getFgCompressedImg().length() > 0) {
                url = ad.getFgCompressedImg();
            }

            // The url stays null when the chosen field is null or empty, and that null is still
            // passed to the loader.
            imageLoader.loadImage(holder.imageView, url, new AdImageLoadListener(this, holder));
            holder.itemView.setOnClickListener(new AdItemClickListener(this, ad));
            holder.installButton.setOnClickListener(new AdInstallClickListener(this, ad));
        }catch (Throwable t){t.printStackTrace();}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the card's root layout parameters are not applied from the
        // RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_inhouse_ad, null);

        return new AdViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        AdViewHolder vh = (AdViewHolder)holder;
        // Clears the image bound to the recycled card so a late load does not appear in a reused
        // card.
        imageLoader.clear(vh.imageView);
    }
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TextView installButton;

        public ProgressBar progressBar;



        /**
         * Card aspect ratio is set from 2.048, which equals 1024 divided by 500.
         */
        public AdViewHolder(View v) {
            super(v);
            installButton=v.findViewById(R.id.btnInstall);
            progressBar=v.findViewById(R.id.progressBar);
            imageView = v.findViewById(R.id.imageView);
            if(imageView!=null) {
                imageView.setVisibility(View.VISIBLE);
            }

            ((MyCardViewNew)v.findViewById(R.id.myCardViewAdLay)).setAspectRatio(2.048f,1024, 500f);

        }
    }



}
