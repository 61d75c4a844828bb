/*
 * Holds one design template or saved edit as a Gson-mapped object. Each field carries its JSON key
 * through @SerializedName and @Expose, and the nested background, frame, sticker, text and layer
 * objects are mapped the same way. setAllValue and copy move field values between instances by
 * assigning references, so lists and nested objects end up shared rather than duplicated. The
 * changed_* fields and isShowLastEditDialog sit beside the full design and are left out of both
 * copy paths. toString builds a single-line text dump.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DesignJson implements Serializable {
    /**
     * Defaults to true. Gson keeps this default when the key is missing, because the class has a
     * no-argument constructor that runs the field initializers.
     */
    @SerializedName("is_preview_original")
    @Expose
    public Boolean isPreviewOriginal = true;

    @SerializedName("is_featured")
    @Expose
    public Integer isFeatured;

    /**
     * ReEditConfirmListener treats 1 as the offline case and unboxes this value, so it needs to
     * hold a number. The initializer supplies 0 when the key is absent.
     */
    @SerializedName("is_offline")
    @Expose
    public Integer isOffline = 0;

    @SerializedName("json_id")
    @Expose
    public Integer jsonId;

    @SerializedName("is_portrait")
    @Expose
    public Integer isPortrait;

    @SerializedName("sample_image")
    @Expose
    public String sampleImg;

    @SerializedName("background_json")
    @Expose
    public BackgroundJson backgroundJson;

    @SerializedName("frame_json")
    @Expose
    public FrameJson frameJson;

    /**
     * Primitive float, so a missing key leaves 0 rather than null; the same holds for width.
     */
    @SerializedName("height")
    @Expose
    public float height;

    @SerializedName("width")
    @Expose
    public float width;

    /**
     * Null until set. The getter hands out this same list instance, so a caller that edits it
     * changes this design's content.
     */
    @SerializedName("image_sticker_json")
    @Expose
    public ArrayList<ImageStickerItem> imageStickerJson = null;

    @SerializedName("text_json")
    @Expose
    public ArrayList<TextItem> textJson = null;

    @SerializedName("sticker_json")
    @Expose
    public ArrayList<StickerItem> stickerJson = null;

    @SerializedName("is_free")
    @Expose
    public Integer isFree;

    /**
     * Id of the saved re-edit record. ReEditConfirmListener reads null or -1 as having no saved
     * record.
     */
    @SerializedName("reEdit_Id")
    @Expose
    public Integer reEdit_Id;

    /**
     * Each changed_* field holds a single item, not a list, and is not carried over by setAllValue
     * or copy.
     */
    @SerializedName("changed_text_json")
    @Expose
    public TextItem changedTextJson = null;

    @SerializedName("changed_image_sticker_json")
    @Expose
    public ImageStickerItem changedImageStickerJson = null;

    @SerializedName("changed_sticker_json")
    @Expose
    public StickerItem changedStickerJson = null;
    @SerializedName("changed_background_json")
    @Expose
    public BackgroundJson changedBackgroundJson;

    /**
     * Primitive flag. ReEditConfirmListener sets it to false on the negative button before
     * rewriting the stored record.
     */
    @SerializedName("is_show_last_edit_dialog")
    @Expose
    public boolean isShowLastEditDialog = false;

    @SerializedName("changed_layer_json")
    @Expose
    public LayerPosition changedLayerJson;

    public Integer getIsPortrait() {
        return this.isPortrait;
    }

    public void setIsPortrait(Integer isPortrait) {
        this.isPortrait = isPortrait;
    }

    public BackgroundJson getBackgroundJson() {
        return this.backgroundJson;
    }

    public FrameJson getFrameJson() {
        return this.frameJson;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public ArrayList<ImageStickerItem> getImageStickerJson() {
        return this.imageStickerJson;
    }

    public ArrayList<TextItem> getTextJson() {
        return this.textJson;
    }

    public void setBackgroundJson(BackgroundJson backgroundJson) {
        this.backgroundJson = backgroundJson;
    }

    /**
     * Leaves every field at its initializer; copy builds on this constructor.
     */
    public DesignJson() {
    }

    public void setFrameJson(FrameJson frameJson) {
        this.frameJson = frameJson;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setImageStickerJson(ArrayList<ImageStickerItem> imageStickerJson) {
        this.imageStickerJson = imageStickerJson;
    }

    public void setTextJson(ArrayList<TextItem> textJson) {
        this.textJson = textJson;
    }

    public ArrayList<StickerItem> getStickerJson() {
        return this.stickerJson;
    }

    public void setStickerJson(ArrayList<StickerItem> stickerJson) {
        this.stickerJson = stickerJson;
    }

    public Integer getIsFree() {
        return this.isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public Integer getIsFeatured() {
        return this.isFeatured;
    }

    public Integer getIsOffline() {
        return this.isOffline;
    }

    public Integer getJsonId() {
        return this.jsonId;
    }

    public String getSampleImg() {
        return this.sampleImg;
    }

    public TextItem getChangedTextJson() {
        return this.changedTextJson;
    }

    public ImageStickerItem getChangedImageStickerJson() {
        return this.changedImageStickerJson;
    }

    public void setChangedImageStickerJson(ImageStickerItem changedImageStickerJson) {
        this.changedImageStickerJson = changedImageStickerJson;
    }

    public void setChangedTextJson(TextItem changedTextJson) {
        this.changedTextJson = changedTextJson;
    }

    public void setJsonId(Integer jsonId) {
        this.jsonId = jsonId;
    }

    public void setIsFeatured(Integer isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setIsOffline(Integer isOffline) {
        this.isOffline = isOffline;
    }

    public void setSampleImg(String sampleImg) {
        this.sampleImg = sampleImg;
    }
    /**
     * Sets only these five values, so isOffline takes the passed value instead of 0. Dimensions
     * stay 0, and content references stay null.
     */
    public DesignJson(String sampleImg, Integer isFeatured, Integer isOffline, Integer jsonId, Integer isFree) {
        this.sampleImg = sampleImg;
        this.isFeatured = isFeatured;
        this.isOffline = isOffline;
        this.jsonId = jsonId;
        this.isFree = isFree;
    }

    /**
     * Sets only jsonId; everything else keeps its initializer.
     */
    public DesignJson(Integer jsonId) {
        this.jsonId = jsonId;
    }

    public void setReEdit_Id(Integer reEdit_Id) {
        this.reEdit_Id = reEdit_Id;
    }

    public Integer getReEdit_Id() {
        return this.reEdit_Id;
    }

    public void setChangedStickerJson(StickerItem changedStickerJson) {
        this.changedStickerJson = changedStickerJson;
    }

    public StickerItem getChangedStickerJson() {
        return this.changedStickerJson;
    }

    public void setChangedBackgroundJson(BackgroundJson changedBackgroundJson) {
        this.changedBackgroundJson = changedBackgroundJson;
    }

    public BackgroundJson getChangedBackgroundJson() {
        return this.changedBackgroundJson;
    }

    /**
     * Boolean wrapper, so null can be stored and returned as well as true or false.
     */
    public void setPreviewOriginal(Boolean isPreviewOriginal) {
        this.isPreviewOriginal = isPreviewOriginal;
    }

    public Boolean getPreviewOriginal() {
        return this.isPreviewOriginal;
    }

    /**
     * Overwrites this instance with source's core fields, including width and height.
     * isPreviewOriginal, isShowLastEditDialog and the changed_* fields keep their current values.
     * References are assigned, so this instance and source then share the same lists and nested
     * objects.
     */
    public void setAllValue(DesignJson source) {
        setSampleImg(source.getSampleImg());
        setIsFeatured(source.getIsFeatured());
        setHeight(source.getHeight());
        setIsFree(source.getIsFree());
        setIsOffline(source.getIsOffline());
        setJsonId(source.getJsonId());
        setIsPortrait(source.getIsPortrait());
        setFrameJson(source.getFrameJson());
        setBackgroundJson(source.getBackgroundJson());
        setWidth(source.getWidth());
        setImageStickerJson(source.getImageStickerJson());
        setTextJson(source.getTextJson());
        setStickerJson(source.getStickerJson());
        setReEdit_Id(source.getReEdit_Id());
    }

    /**
     * Returns a new instance with the same core fields as setAllValue, plus isPreviewOriginal. The
     * changed_* fields come back null and isShowLastEditDialog comes back false. The copy is
     * shallow: the sticker and text lists and the frame and background objects are the same
     * references as in this instance.
     */
    public DesignJson copy() {
        DesignJson copy = new DesignJson();
        copy.setSampleImg(this.sampleImg);
        copy.setPreviewOriginal(this.isPreviewOriginal);
        copy.setIsFeatured(this.isFeatured);
        copy.setHeight(this.height);
        copy.setIsFree(this.isFree);
        copy.setIsOffline(this.isOffline);
        copy.setJsonId(this.jsonId);
        copy.setIsPortrait(this.isPortrait);
        copy.setFrameJson(this.frameJson);
        copy.setBackgroundJson(this.backgroundJson);
        copy.setWidth(this.width);
        copy.setImageStickerJson(this.imageStickerJson);
        copy.setTextJson(this.textJson);
        copy.setStickerJson(this.stickerJson);
        copy.setReEdit_Id(this.reEdit_Id);
        return copy;
    }

    public LayerPosition getChangedLayerJson() {
        return this.changedLayerJson;
    }

    public boolean getShowLastEditDialog() {
        return this.isShowLastEditDialog;
    }

    public void setShowLastEditDialog(boolean isShowLastEditDialog) {
        this.isShowLastEditDialog = isShowLastEditDialog;
    }

    public void setChangedLayerJson(LayerPosition changedLayerJson) {
        this.changedLayerJson = changedLayerJson;
    }

    /**
     * Lists the fields in a fixed order, rendering nested objects and lists through their own
     * toString. isPreviewOriginal and isShowLastEditDialog are not included.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newBuilder("JsonListObj{sampleImg='");
        StringUtils.append(builder, this.sampleImg, '\'', ", isFeatured=");
        builder.append(this.isFeatured);
        builder.append(", isOffline=");
        builder.append(this.isOffline);
        builder.append(", jsonId=");
        builder.append(this.jsonId);
        builder.append(", isPortrait=");
        builder.append(this.isPortrait);
        builder.append(", frameJson=");
        builder.append(this.frameJson);
        builder.append(", backgroundJson=");
        builder.append(this.backgroundJson);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", imageStickerJson=");
        builder.append(this.imageStickerJson);
        builder.append(", textJson=");
        builder.append(this.textJson);
        builder.append(", stickerJson=");
        builder.append(this.stickerJson);
        builder.append(", isFree=");
        builder.append(this.isFree);
        builder.append(", reEdit_Id=");
        builder.append(this.reEdit_Id);
        builder.append(", changedTextJson=");
        builder.append(this.changedTextJson);
        builder.append(", changedImageStickerJson=");
        builder.append(this.changedImageStickerJson);
        builder.append(", changedStickerJson=");
        builder.append(this.changedStickerJson);
        builder.append(", changedBackgroundJson=");
        builder.append(this.changedBackgroundJson);
        builder.append(", changedLayerJson=");
        builder.append(this.changedLayerJson);
        builder.append('}');
        return builder.toString();
    }
}
