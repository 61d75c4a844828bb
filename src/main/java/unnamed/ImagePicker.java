package unnamed;

/**
 * Type of the custom ratio page's image picker field. The page only holds and clears it, so it
 * has no members.
 */
public class ImagePicker {
}
