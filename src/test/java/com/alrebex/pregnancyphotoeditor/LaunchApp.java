package com.alrebex.pregnancyphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.ui.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import catalogserver.CatalogServer;

/**
 * The app's launcher for the README's start command (not a test: the name does not match
 * Surefire's *Test pattern):
 *   mvn -q test -Dtest=LaunchApp
 * Starts the catalog server stand-in, launches SplashActivity as the phone's launcher does, lets
 * the splash run, follows it to the screen it opens (the intro on the first launch), then launches
 * the app a second time and follows it to the main screen. Each screen reached is printed as a
 * view tree and written as a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /**
     * Numbers the screenshots 01, 02, … so the files sort in the order the screens were reached.
     */
    private int shot = 0;

    /** The server runs before the application starts, as it does for a phone. */
    @BeforeClass
    public static void server() throws InterruptedException {
        startServer();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    @Test
    public void launch() throws Exception {
        {
            System.out.println("Catalog server stand-in: " + CatalogServer.baseUrl());
            System.out.println("== First launch");
            Activity next = runSplash();
            // Sixty steps, about 6 s, for the first screen; the second launch's screen gets 10 s.
            follow(next, 60);

            System.out.println("== Second launch (in-house ads stored: " + unnamed.AdsManager.getInstance().getAds().size() + ")");
            next = runSplash();
            follow(next, 100);
        }
    }

    /** Starts the server stand-in, waiting (up to a minute) while another run holds its port. */
    private static void startServer() throws InterruptedException {
        // i runs from 0 to 60: up to 61 attempts a second apart, then the last refusal is
        // rethrown.
        for (int i = 0; ; i++) {
            try {
                CatalogServer.start();
                return;
            } catch (IllegalStateException busy) {
                if (i >= 60) {
                    throw busy;
                }
                System.out.println("Waiting for port 18089: " + busy.getMessage());
                Thread.sleep(1000);
            }
        }
    }

    /** Launches the splash as the launcher does and lets it run until it opens the next screen. */
    private Activity runSplash() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup().visible();
        SplashActivity splash = controller.get();
        // One second for the splash to draw before its screenshot.
        pump(10);
        screen(splash, "splash");
        boolean adShown = false;
        // The loading countdown (5 s, or 10 s on the first launch) and, when the in-house ads gave
        // one, the launcher ad's 10 s countdown.
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            pump(1);
            if (!adShown && splash.launcherAdView != null && splash.launcherAdView.getVisibility() == View.VISIBLE) {
                adShown = true;
                // A further second for the ad image before it is captured.
                pump(10);
                screen(splash, "launcher-ad");
            }
        }
        // Taken before the controller is torn down; null means the splash finished without
        // starting a screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.pause().stop().destroy();
        if (started == null) {
            throw new AssertionError("The splash opened no screen");
        }
        // Built from the intent because Robolectric records a started activity but never creates
        // it.
        Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started).setup().visible().get();
    }

    /** Lets the screen load (server replies, images) for about steps * 100 ms, then shows it. */
    private void follow(Activity activity, int steps) throws Exception {
        pump(steps);
        String name = activity.getClass().getSimpleName();
        if (activity.getIntent().hasExtra("EXTRA_FRAGMENT_SIGNUP")) {
            name += "-page" + activity.getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0);
        }
        screen(activity, name);
    }

    /** Runs the main looper forward in 100 ms steps, giving the network threads real time too. */
    private static void pump(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // idleFor advances only the looper's fake clock; the real sleep lets network threads
            // make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Runs whatever those threads posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName() + " (" + name + ")");
        dump(root, "  ");
        // At least 1x1, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void dump(View v, String indent) {
        // Skips invisible and gone views together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "";
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
