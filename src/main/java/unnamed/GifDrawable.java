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
 * native handle (gifInfoHandle, also read as h), its frame buffer (buffer, also read as g), its
 * animation state, the scheduler and handler that drive it, its listeners, and a(int) that
 * schedules the next frame after a delay.
 */
public abstract class GifDrawable extends Drawable {
    public GifInfoHandle gifInfoHandle;
    public GifInfoHandle h;
    public Bitmap buffer;
    public Bitmap g;
    public long nextFrameTime;
    public boolean running;
    public boolean recycled;
    public ScheduledThreadPoolExecutor scheduler;
    public ScheduledFuture<?> renderTask;
    public final ConcurrentLinkedQueue<AnimationListener> listeners = new ConcurrentLinkedQueue<>();
    public Handler frameHandler;

    public abstract void a(int delay);
}
