package unnamed;

import java.util.List;

/**
 * Hears of the images a picker delivered, or of why it could not.
 */
public interface ImagePickListener {
    void onImagesPicked(List<PickedMedia> images);

    /**
     * Called instead of onImagesPicked when the picker cannot deliver.
     */
    void onError(String errorMsg);
}
