package unnamed;

/**
 * Picker callback held by the editor pages (the custom ratio page, the sticker editor): it gets
 * what CameraPicker or GalleryPicker picked, as an ImagePickListener does.
 */
public interface ImagePickerCallback extends ImagePickListener {
}
