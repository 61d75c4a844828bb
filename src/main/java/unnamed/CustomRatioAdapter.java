package unnamed;

/**
 * Adapter type of the custom ratio page's preset list field; the page shows its presets as fixed
 * buttons, so no list is bound.
 */
public class CustomRatioAdapter {
}
