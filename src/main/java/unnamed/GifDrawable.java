package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.AnimationListener;

/**
 * An animated GIF drawable as {@link FrameRenderTask} and {@link GifSavedState} use it: its
 * native handle, its frame buffer, its animation state, the scheduler and handler that drive it,
 * its listeners, and startAnimation(int) that schedules the next frame after a delay.
 */
public abstract class GifDrawable extends Drawable {
    public GifInfoHandle gifInfoHandle;
    public Bitmap buffer;
    public long nextFrameTime;
    public boolean running;
    public boolean recycled;
    public ScheduledThreadPoolExecutor scheduler;
    public ScheduledFuture<?> renderTask;
    /**
     * A ConcurrentLinkedQueue can be iterated while listeners are added or removed without a
     * ConcurrentModificationException.
     */
    public final ConcurrentLinkedQueue<AnimationListener> listeners = new ConcurrentLinkedQueue<>();
    public Handler frameHandler;

    public abstract void startAnimation(int delay);
}
