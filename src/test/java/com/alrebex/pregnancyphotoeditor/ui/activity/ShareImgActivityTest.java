/*
 * Opens ShareImgActivity under Robolectric on a real PNG and checks what each button starts or
 * changes. setUp writes a fresh 60 by 40 blue image to my_art/design_1.png in the cache folder
 * before every test. open passes its path with orientation 1 and idles the looper, and the tests
 * then inspect started intents, dialogs, toasts and the file itself. Actions behind an
 * interstitial go through passTheAd before their intent is looked for.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The share screen as the editor opens it after saving: "img_path" is the saved image in My Art's
 * folder, "orientation" the design's.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImgActivityTest {

    /**
     * setUp recreates this file for each test, and the delete test removes it.
     */
    private File image;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "my_art");
        dir.mkdirs();
        image = new File(dir, "design_1.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(image);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Idles the main looper once after setup so posted work, such as the greeting rating dialog,
     * has run before the test looks.
     */
    private ShareImgActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImgActivity.class);
        intent.putExtra("img_path", path);
        intent.putExtra("orientation", 1);
        ShareImgActivity activity = Robolectric.buildActivity(ShareImgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls on real time, not the emulated clock. Each round idles the main looper and sleeps 10
     * ms, and the test fails with the given message after ten seconds, which leaves time for
     * background image loads.
     */
    private static void waitFor(Condition condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail(what);
            }
        }
    }

    /** The interstitial (loaded by the stand-in) shows after its countdown; its Close goes on. */
    private static void passTheAd() {
        // Three emulated seconds let the interstitial's countdown finish; the first Button in the
        // dialog's view tree is taken as its close button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        Button close = findView(ad.getWindow().getDecorView(), Button.class);
        assertNotNull(close);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets waitFor take a lambda that is evaluated again on every polling round.
     */
    private interface Condition {
        boolean met();
    }

    /** The intent inside a chooser, or the intent itself. */
    private static Intent unwrap(Intent intent) {
        // Share may or may not go through a chooser, and unwrapping lets one assertion cover both
        // forms.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent;
    }

    /**
     * The image appears only once its load finishes, and the loading spinner is hidden after that.
     */
    @Test
    public void showsTheSavedImage() throws Exception {
        final ShareImgActivity activity = open(image.getAbsolutePath());
        waitFor(() -> activity.templateImage.getDrawable() != null, "image not shown");
        waitFor(() -> activity.loadingBar.getVisibility() != View.VISIBLE, "spinner not hidden");
        // The rating dialog greets the user on every resume.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Share hands out the image as a content URI under the app's FileProvider authority, not as a
     * file path. The second button targets one package directly, with no chooser.
     */
    @Test
    public void shareSendsTheImage() {
        ShareImgActivity activity = open(image.getAbsolutePath());
        activity.findViewById(R.id.btnShare).performClick();
        Intent send = unwrap(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("design_1.png"));
        assertTrue(stream.toString().startsWith("content://" + activity.getPackageName() + ".fileprovider/"));

        activity.findViewById(R.id.btnWP).performClick();
        Intent toApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, toApp.getAction());
        assertEquals("com.whatsapp", toApp.getPackage());
    }

    /**
     * With no print service on the host, the proof that the job was handed over is the
     * PrintManager log entry; no toast means the failure path did not run.
     */
    @Test
    public void printHandsTheBitmapToThePrintManager() throws Exception {
        ShareImgActivity activity = open(image.getAbsolutePath());
        activity.findViewById(R.id.btnPrint).performClick();
        // The host has no print service: the print manager, handed the job, says so in its log.
        waitFor(() -> !ShadowLog.getLogsForTag("PrintManager").isEmpty(), "nothing handed to the print manager");
        assertTrue(ShadowLog.getLogsForTag("PrintManager").get(0).msg.contains("print"));
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * gone.png is never written, so print cannot read a bitmap and shows the share_print_failed
     * toast.
     */
    @Test
    public void printOfAMissingImageTellsTheUser() throws Exception {
        ShareImgActivity activity = open(new File(image.getParentFile(), "gone.png").getAbsolutePath());
        activity.findViewById(R.id.btnPrint).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, "no message");
        assertEquals(activity.getString(R.string.share_print_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Tapping the image runs the interstitial first; afterwards FullScreenActivity gets the same
     * path, and its close button finishes it.
     */
    @Test
    public void tapOnTheImageOpensFullScreen() {
        ShareImgActivity activity = open(image.getAbsolutePath());
        activity.findViewById(R.id.templateView).performClick();
        passTheAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), intent.getStringExtra("img_path"));

        FullScreenActivity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        fullScreen.findViewById(R.id.btnCloseFullScreen).performClick();
        assertTrue(fullScreen.isFinishing());
    }

    /**
     * The greeting rating dialog is dismissed first so the latest dialog is the one btnRate opens.
     * A two-star rating with feedback text leads to an ACTION_SENDTO intent carrying that text,
     * with a subject naming the app.
     */
    @Test
    public void lowRatingFeedbackIsEmailed() {
        ShareImgActivity activity = open(image.getAbsolutePath());
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.btnRate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findView(dialog.getWindow().getDecorView(), RatingBar.class).setRating(2);
        EditText text = findView(dialog.getWindow().getDecorView(), EditText.class);
        text.setText("Needs more frames");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent email = unwrap(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Needs more frames", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(activity.getString(R.string.app_name)));
    }

    /**
     * Searches depth first, checking each view before its children and the root itself first;
     * returns the first view of the type, or null when the tree has none.
     */
    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each tap on delete opens a new confirmation, so the latest dialog is fetched again. Negative
     * keeps both the file and the screen; positive deletes the file and finishes the activity.
     */
    @Test
    public void deleteRemovesTheImageAfterConfirming() {
        ShareImgActivity activity = open(image.getAbsolutePath());
        activity.findViewById(R.id.btnDel).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnDel).performClick();
        confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        assertTrue(activity.isFinishing());
    }

    /**
     * After the interstitial, home starts the main screen with showDialog 1 and
     * FLAG_ACTIVITY_CLEAR_TOP, so the activities above the main screen in its task are cleared.
     */
    @Test
    public void homeReturnsToTheMainScreen() {
        ShareImgActivity activity = open(image.getAbsolutePath());
        activity.findViewById(R.id.btnHome).performClick();
        passTheAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NEWBusinessCardMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("showDialog", 0));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
