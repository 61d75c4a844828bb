package unnamed;

/**
 * Type of the custom ratio page's image picker field (only held and cleared there). Written
 * minimally by start so the page builds; its owner gives it its members.
 */
public class ImagePicker {
}
