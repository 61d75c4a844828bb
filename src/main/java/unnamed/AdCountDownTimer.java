package unnamed;

import android.os.CountDownTimer;

import com.alrebex.pregnancyphotoeditor.ui.activity.SplashActivity;

/**
 * Countdown of the splash launcher ad: shows the seconds left on the skip button and, when it
 * runs out, lets the splash move on.
 */
public class AdCountDownTimer extends CountDownTimer {
    public final SplashActivity activity;

    public AdCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Reset on every tick, so only onFinish marks the countdown as over.
        activity.timerFinished = false;
        if (activity.countDownText != null) {
            // Whole seconds, rounded down: 2999 ms left shows "2".
            activity.countDownText.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        activity.timerFinished = true;
        activity.proceedToNextScreen();
    }
}
