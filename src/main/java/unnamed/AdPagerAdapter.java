/*
 * Supplies one ad card page per NativeAd to a ViewPager. The constructor copies the ads into the
 * adapter's own list. instantiateItem then inflates a card, styles its install button from the ad,
 * and picks a GIF or static banner URL. It hands that URL to the ImageLoader and adds the card to
 * the container. Clicking the card or its install button opens the ad's URL through ErrorHandler
 * and logs an event through AdsManager. destroyItem and isViewFromObject rely on the inflated view
 * itself being returned as the page key.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;

public class AdPagerAdapter extends PagerAdapter {
    public ArrayList<NativeAd> ads;
    public ImageLoader imageLoader;
    public Activity activity;

    public AdPagerAdapter(Activity act, ArrayList<NativeAd> ads, ImageLoader imgLoader) {
        // The caller's list is copied, so adding or removing entries in it later does not change
        // getCount or which ad a position maps to.
        this.ads = new ArrayList<>();
        this.ads.addAll(ads);
        this.imageLoader = imgLoader;
        activity = act;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A null entry still counts as a page but gets no view, and null is returned as its key.
        if (this.ads.get(position) != null) {
            View view = StringUtils.inflate(container, R.layout.card_pager_adv, container, false);
            final TextView installButton = view.findViewById(R.id.btnInstall);

            // Color.parseColor throws on a malformed colour string, and the cast to
            // GradientDrawable fails if the button background is another drawable type. Either
            // error is printed and the card is still shown, keeping any styling applied before the
            // failure.
            try {
                installButton.setTextColor(Color.parseColor(this.ads.get(position).getCtaTextColor() != null ? this.ads.get(position).getCtaTextColor() : "#FFFFFF"));
                installButton.setText(this.ads.get(position).getCtaText() != null ? this.ads.get(position).getCtaText() : "Install");

                // getCurrent yields the drawable currently shown by the background. Its fill is
                // replaced with the ad's CTA background colour, or the fallback when that is null.
                GradientDrawable gd = (GradientDrawable) installButton.getBackground().getCurrent();
                gd.setColor(Color.parseColor(this.ads.get(position).getCtaBgColor() != null ? this.ads.get(position).getCtaBgColor() : "#5FCE4E"));

            } catch (Throwable e) {
                e.printStackTrace();
            }

            final String bannerPath;

            final NativeAd adv = this.ads.get(position);

            ImageView image = view.findViewById(R.id.imageView);

            final ProgressBar progressBar = view.findViewById(R.id.progressBar);

            // Content type 2 selects the GIF, and any other value, including null, selects the
            // compressed static image. An empty URL becomes a null bannerPath. For example, type 2
            // with an empty GIF URL loads with null even if a static image exists.
            if (adv.getContentType() != null && adv.getContentType() == 2) {
                // Play Gif
                if (adv.getFeatureGraphicGif() != null && adv.getFeatureGraphicGif().length() > 0) {
                    bannerPath = adv.getFeatureGraphicGif();
                } else {
                    bannerPath = null;
                }
            } else {
                // Play Static
                if (adv.getFgCompressedImg() != null && adv.getFgCompressedImg().length() > 0) {
                    bannerPath = adv.getFgCompressedImg(); // Static Image url
                } else {
                    bannerPath = null;
                }
            }

            // The bar is made visible before loading starts and is passed to ImageLoadCallback
            // together with this adapter.
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            this.imageLoader.loadImage(image, bannerPath, new ImageLoadCallback(this, progressBar));
            // The same view is added here and returned below, which is what lets isViewFromObject
            // match pages by identity.
            container.addView(view);

            // The ad is looked up by the captured position when the click happens, not when the
            // page is built. Nothing happens unless the ad has an id and its URL is longer than
            // one character.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((AdPagerAdapter.this.ads != null) && (AdPagerAdapter.this.ads.size() != 0) && (AdPagerAdapter.this.ads.get(position) != null) && (AdPagerAdapter.this.ads.get(position).getAdsId() != null) && (AdPagerAdapter.this.ads.get(position).getUrl() != null) && (AdPagerAdapter.this.ads.get(position).getUrl().length() > 1)) {
                        ErrorHandler.openLink(AdPagerAdapter.this.activity, AdPagerAdapter.this.ads.get(position).getUrl());
                        AdsManager.getInstance().logAdEvent(AdPagerAdapter.this.ads.get(position).getAdsId(), 1, false);
                    }
                }
            });
            // Uses the same id and URL checks as the card click, so both targets open the same
            // link and log the same event.
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((AdPagerAdapter.this.ads.get(position).getAdsId() != null) && (AdPagerAdapter.this.ads.get(position).getUrl() != null) && (AdPagerAdapter.this.ads.get(position).getUrl().length() > 1)) {
                        ErrorHandler.openLink(AdPagerAdapter.this.activity, AdPagerAdapter.this.ads.get(position).getUrl());
                        AdsManager.getInstance().logAdEvent(AdPagerAdapter.this.ads.get(position).getAdsId(), 1, false);
                    }
                }
            });


            return view;
        } else {
            return null;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }
}
