package unnamed;

/**
 * Told when an in-house ad is clicked.
 */
public interface AdClickListener {
    /**
     * Receives the clicked ad itself, not its id or link.
     */
    void onAdClick(NativeAd nativeAd);
}
