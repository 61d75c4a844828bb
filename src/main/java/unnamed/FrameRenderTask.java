/*
 * Renders one GIF frame into the drawable's bitmap buffer through native calls, each made while
 * holding the handle's lock. On success it records when the next frame is due and reschedules
 * itself on the drawable's scheduler after the frame delay. It does this only while the drawable
 * is visible, running and not recycled. If listeners are registered, on the last frame it posts a
 * message carrying the loop counter to the frame handler. A negative delay stops playback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;


public class FrameRenderTask extends DrawableTask {
    public FrameRenderTask(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void renderNextFrame() {
        long delay;
        GifInfoHandle gifInfoHandle = drawable.gifInfoHandle;
        Bitmap bitmap = drawable.buffer;
        synchronized (gifInfoHandle) {
            // The returned value is the wait in milliseconds before the next frame; a negative
            // value takes the stop branch below.
            delay = GifInfoHandle.renderFrame(gifInfoHandle.gifInfoPtr, bitmap);
        }

        if (delay >= 0) {
            drawable.nextFrameTime = SystemClock.uptimeMillis() + delay;

            if (drawable.isVisible() && drawable.running && !drawable.recycled) {
                drawable.scheduler.remove(this); //Avoid duplicate tasks
                // The returned future is kept in renderTask, so the drawable holds a handle to the
                // pending run.
                drawable.renderTask = drawable.scheduler.schedule(this, delay, TimeUnit.MILLISECONDS);
            }

            if (!drawable.listeners.isEmpty()) {
                int currentFrameIndex;
                synchronized (gifInfoHandle) {
                    currentFrameIndex = GifInfoHandle.getCurrentFrameIndex(gifInfoHandle.gifInfoPtr);
                }
                // On the last frame, notify with the loop that has just completed
                if (currentFrameIndex == drawable.gifInfoHandle.getNumberOfFrames() - 1) {
                    int currentLoop;
                    synchronized (gifInfoHandle) {
                        currentLoop = GifInfoHandle.getCurrentLoop(gifInfoHandle.gifInfoPtr);
                    }
                    if (currentLoop != 0) {
                        int loopCount;
                        synchronized (gifInfoHandle) {
                            loopCount = GifInfoHandle.getLoopCount(gifInfoHandle.gifInfoPtr);
                        }
                        // When the counter has reached the loop count, for example 3 with
                        // loopCount 3, it is sent as 2; a counter of 0 is sent unchanged.
                        if (currentLoop >= loopCount) {
                            currentLoop--;
                        }
                    }
                    // The loop number travels as the message's what value and is delivered at the
                    // moment the next frame is due.
                    drawable.frameHandler.sendEmptyMessageAtTime(currentLoop, drawable.nextFrameTime);
                }
            }
        } else {
            // Long.MIN_VALUE marks that no next frame is scheduled.
            drawable.nextFrameTime = Long.MIN_VALUE;
            drawable.running = false;
        }

        // The hasMessages check keeps at most one -1 message queued; a delivery time of 0 is
        // already past, so it runs as soon as the handler is free.
        if (drawable.isVisible() && !drawable.frameHandler.hasMessages(-1)) {
            drawable.frameHandler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
