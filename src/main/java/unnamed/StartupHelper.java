package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alrebex.pregnancyphotoeditor.ui.activity.SplashActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Starts the splash screen's intro: after the given delay the splash view fades in.
 */
public class StartupHelper implements Runnable {
    public final SplashActivity activity;

    public StartupHelper(SplashActivity activity) {
        this.activity = activity;
    }

    public void start(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        // The splash may already be gone (finished or destroyed) when the delay ends.
        if (activity.splashView != null && !activity.isFinishing()) {
            YoYo.with(Techniques.FadeIn).duration(700).playOn(activity.splashView);
        }
    }
}
