package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One in-house ad, as the ad server sends it and as AdsStorage keeps it: the advertised app, its
 * store URL, its images and the call-to-action button. Content type 2 shows the GIF graphic,
 * anything else the compressed static image.
 */
public class NativeAd {
    /**
     * The Integer fields are boxed, so a missing key stays null rather than 0.
     */
    @Expose
    @SerializedName("adv_id")
    public Integer adsId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("app_description")
    public String appDescription;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("app_logo_thumbnail_img")
    public String appLogoThumbnailImg;
    @Expose
    @SerializedName("fg_compressed_img")
    public String fgCompressedImg;
    @Expose
    @SerializedName("feature_graphic_gif")
    public String featureGraphicGif;
    @Expose
    @SerializedName("cta_text")
    public String ctaText;
    /**
     * Colours are kept as the strings the server sends.
     */
    @Expose
    @SerializedName("cta_bg_color")
    public String ctaBgColor;
    @Expose
    @SerializedName("cta_text_color")
    public String ctaTextColor;
    /**
     * Null or any value but 2 selects the static image.
     */
    @Expose
    @SerializedName("content_type")
    public Integer contentType;

    public Integer getAdsId() {
        return adsId;
    }

    public String getName() {
        return name;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getUrl() {
        return url;
    }

    public String getAppLogoThumbnailImg() {
        return appLogoThumbnailImg;
    }

    public String getFgCompressedImg() {
        return fgCompressedImg;
    }

    public String getFeatureGraphicGif() {
        return featureGraphicGif;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getCtaBgColor() {
        return ctaBgColor;
    }

    public String getCtaTextColor() {
        return ctaTextColor;
    }

    public Integer getContentType() {
        return contentType;
    }
}
