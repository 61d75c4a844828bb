package unnamed;

import android.graphics.Bitmap;

/**
 * Handle of a decoded GIF in the native decoder: gifInfoPtr points at it, and the
 * static calls go to the native side, as {@link FrameRenderTask} and {@link GifSavedState} use
 * them. No native library for this class is loaded here.
 */
public class GifInfoHandle {
    /**
     * Every static call takes this pointer. Calling a native method before its library is loaded
     * throws UnsatisfiedLinkError.
     */
    public long gifInfoPtr;

    public static native long renderFrame(long gifInfoPtr, Bitmap frameBuffer);

    public static native int getCurrentFrameIndex(long gifInfoPtr);

    public static native int getCurrentLoop(long gifInfoPtr);

    public static native int getLoopCount(long gifInfoPtr);

    public static native long[] getSavedState(long gifInfoPtr);

    public static native int restoreSavedState(long gifInfoPtr, long[] savedState, Bitmap frameBuffer);

    public native int getNumberOfFrames();
}
