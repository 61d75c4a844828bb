/*
 * Holds one advertised link as parsed from JSON, with a Gson key name on each field. Each getter
 * and setter only reads or writes its public field, so direct field access and the accessors see
 * the same state. Image and app-logo strings come in original, compressed and thumbnail variants,
 * beside name, platform, description and url. The two cache flags start at 0, and the link id
 * starts as null.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvertiseLink extends BaseModel {
    @Expose
    @SerializedName("app_description")
    public String appDescription;
    @Expose
    @SerializedName("app_logo_compressed_img")
    public String appLogoCompressedImg;
    @Expose
    @SerializedName("app_logo_original_img")
    public String appLogoOriginalImg;
    @Expose
    @SerializedName("app_logo_thumbnail_img")
    public String appLogoThumbnailImg;
    @Expose
    @SerializedName("compressed_img")
    public String compressedImg;
    /**
     * Boxed Integer set to 0, so a missing key leaves 0 rather than null when Gson fills an
     * instance made through the no-arg constructor; a setter can still store null.
     */
    @Expose
    @SerializedName("is_banner_cache")
    public Integer isBannerCache = 0;
    @Expose
    @SerializedName("is_logo_cache")
    public Integer isLogoCache = 0;
    /**
     * The Java name differs from the key advertise_link_id, and getLinkId returns null until a
     * value is parsed or set.
     */
    @Expose
    @SerializedName("advertise_link_id")
    public Integer linkId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("original_img")
    public String originalImg;
    @Expose
    @SerializedName("platform")
    public String platform;
    @Expose
    @SerializedName("thumbnail_img")
    public String thumbnailImg;
    @Expose
    @SerializedName("url")
    public String url;

    public String getAppDescription() {
        return this.appDescription;
    }

    public String getAppLogoCompressedImg() {
        return this.appLogoCompressedImg;
    }

    public String getAppLogoOriginalImg() {
        return this.appLogoOriginalImg;
    }

    public String getAppLogoThumbnailImg() {
        return this.appLogoThumbnailImg;
    }

    public String getCompressedImg() {
        return this.compressedImg;
    }

    /**
     * Returns the boxed value, so unboxing the result to int throws NullPointerException if null
     * was stored.
     */
    public Integer getIsBannerCache() {
        return this.isBannerCache;
    }

    public Integer getIsLogoCache() {
        return this.isLogoCache;
    }

    public Integer getLinkId() {
        return this.linkId;
    }

    public String getName() {
        return this.name;
    }

    public String getOriginalImg() {
        return this.originalImg;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getThumbnailImg() {
        return this.thumbnailImg;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppLogoCompressedImg(String appLogoCompressedImg) {
        this.appLogoCompressedImg = appLogoCompressedImg;
    }

    public void setAppLogoOriginalImg(String appLogoOriginalImg) {
        this.appLogoOriginalImg = appLogoOriginalImg;
    }

    public void setAppLogoThumbnailImg(String appLogoThumbnailImg) {
        this.appLogoThumbnailImg = appLogoThumbnailImg;
    }

    public void setCompressedImg(String compressedImg) {
        this.compressedImg = compressedImg;
    }

    public void setIsBannerCache(Integer isBannerCache) {
        this.isBannerCache = isBannerCache;
    }

    public void setIsLogoCache(Integer isLogoCache) {
        this.isLogoCache = isLogoCache;
    }

    public void setLinkId(Integer linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
