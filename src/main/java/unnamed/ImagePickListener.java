package unnamed;

import java.util.List;

/**
 * Result of CameraPicker and GalleryPicker: the picked images, copied into the app's files, or
 * the reason nothing was picked.
 */
public interface ImagePickListener {
    void onImagesPicked(List<PickedMedia> mediaList);

    void onError(String error);
}
