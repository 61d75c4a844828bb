/*
 * A main-thread countdown driven by one Handler message type. resume() turns the paused remainder
 * into a deadline on the elapsedRealtime clock and posts the first message; each handled message
 * then finishes, waits out a last short stretch, or ticks and reschedules. A pauseTimeRemaining
 * above zero makes queued messages do nothing, and cancel() removes them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A count-down timer that can be paused and resumed. It is made idle; setting pauseTimeRemaining
 * (the time left, greater than zero means paused) and calling resume() runs it on the main thread,
 * calling onTick every interval and onFinish at the end.
 */
public abstract class PausableCountDownTimer {
    private static final int MSG = 1;

    public final long millisInFuture;
    public final long countDownInterval;
    public final boolean runAtStart;
    public long pauseTimeRemaining;
    public long stopTimeInFuture;

    public PausableCountDownTimer(long millisInFuture, long countDownInterval, boolean runAtStart) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.runAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final void cancel() {
        handler.removeMessages(MSG);
    }

    public boolean isPaused() {
        return pauseTimeRemaining > 0;
    }

    public long timeLeft() {
        if (isPaused()) {
            return pauseTimeRemaining;
        }
        return stopTimeInFuture - SystemClock.elapsedRealtime();
    }

    public void resume() {
        if (isPaused()) {
            // Example: 5000 ms paused at elapsedRealtime 100000 gives a deadline of 105000;
            // zeroing the remainder lets messages run.
            stopTimeInFuture = SystemClock.elapsedRealtime() + pauseTimeRemaining;
            pauseTimeRemaining = 0;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives while paused is dropped, which stops the chain until resume
            // posts a new one.
            synchronized (PausableCountDownTimer.this) {
                if (isPaused()) {
                    return;
                }
                // Example with a 1000 ms interval: 2500 left ticks and waits 1000; 500 left waits
                // 500 without a tick; zero or less finishes.
                long millisLeft = timeLeft();
                if (millisLeft <= 0) {
                    cancel();
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    onTick(millisLeft);
                    sendMessageDelayed(obtainMessage(MSG), countDownInterval);
                }
            }
        }
    };
}
