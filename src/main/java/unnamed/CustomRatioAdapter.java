package unnamed;

/**
 * Adapter type of the custom ratio page's preset list field; the page shows its presets as fixed
 * buttons, so no list is bound. Written minimally by start so the page builds; issue 12 owns it.
 */
public class CustomRatioAdapter {
}
