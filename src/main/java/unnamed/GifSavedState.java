/*
 * Carries the native playback state of GifDrawables through a view's saved-state Parcelable. The
 * constructor snapshots each drawable while holding its handle's lock. writeToParcel and the
 * parcel constructor write and read the same layout. restoreState pushes one snapshot back into a
 * drawable by its index and restarts its animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;


 public class GifSavedState extends View.BaseSavedState {
    public final long[][] savedStates;

    public GifSavedState(Parcelable superState, Drawable... gifDrawables) {
        super(superState);
        // One slot per drawable, in argument order. restoreState must be called with the same
        // index each drawable had here.
        savedStates = new long[gifDrawables.length][];
        for (int i = 0; i < gifDrawables.length; i++) {
            Drawable drawable = gifDrawables[i];
            if (drawable instanceof GifDrawable) {
                GifInfoHandle handle = ((GifDrawable) drawable).gifInfoHandle;
                long[] savedState;
                // The native state is read only while holding the handle's lock, so it is not read
                // while other code synchronized on the same handle uses it.
                synchronized (handle) {
                    savedState = GifInfoHandle.getSavedState(handle.gifInfoPtr);
                }
                savedStates[i] = savedState;
            } else {
                savedStates[i] = null;
            }
        }
    }

    public void restoreState(Drawable gifDrawable, int index) {
        // A null slot means the drawable at that index was not a GifDrawable when saved. A non-GIF
        // drawable passed now is likewise ignored.
        if(savedStates[index]==null) return;
        if(gifDrawable instanceof GifDrawable){
            GifDrawable drawable = (GifDrawable) gifDrawable;
            GifInfoHandle handle = drawable.gifInfoHandle;
            Bitmap buffer = drawable.buffer;
            int restoredDelay;
            synchronized (handle) {
                // The snapshot is written into the drawable's bitmap buffer, and the returned
                // delay is used to restart the animation.
                restoredDelay = GifInfoHandle.restoreSavedState(handle.gifInfoPtr, savedStates[index], buffer);
            }
            drawable.startAnimation(restoredDelay);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The count is written first so the parcel constructor can size its array. Parcel stores
        // null long arrays, so empty slots survive the round trip as null.
        out.writeInt(savedStates.length);
        for (long[] savedState : savedStates) {
            out.writeLongArray(savedState);
        }
    }

    private GifSavedState(Parcel source) {
        super(source);
        savedStates = new long[source.readInt()][];
        for (int i = 0; i < savedStates.length; i++) {
            savedStates[i] = source.createLongArray();
        }
    }

    public static final Creator<GifSavedState> CREATOR = new Creator<GifSavedState>() {
        @Override
        public GifSavedState createFromParcel(Parcel source) {
            return new GifSavedState(source);
        }

        @Override
        public GifSavedState[] newArray(int size) {
            return new GifSavedState[size];
        }
    };
}
