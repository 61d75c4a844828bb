package unnamed;

/**
 * Type of the custom ratio page's picker callback field (only held and cleared there). Written
 * minimally by start so the page builds; its owner gives it its members.
 */
public interface ImagePickerCallback {
}
