/*
 * Exercises ImageLoader under Robolectric by writing a small PNG into the cache directory and
 * loading it twice, once as a Bitmap and once as a Drawable into an ImageView, then loading a path
 * that does not exist. Every outcome is captured by a Recorder listener. Glide delivers results to
 * the main looper, so each load is followed by await, which drains that looper until the recorder
 * reports completion. A second test expects a bare relative name with no scheme to be read from
 * the app's assets. Glide is torn down after every test so no singleton state carries over between
 * tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** Records what Glide hands to the caller's listener. */
    static class Recorder<R> implements RequestListener<R> {
        /**
         * Typed as Object so one Recorder class serves both Bitmap and Drawable loads; the tests
         * cast it back.
         */
        Object resource;
        GlideException failure;
        /**
         * Both callbacks set it, so await stops on a failed load as well as a successful one.
         */
        boolean done;

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
            this.resource = resource;
            done = true;
            // Returning false lets Glide go on to hand the resource to the target, which is how
            // the ImageView test finds the drawable set on the view.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
            failure = e;
            done = true;
            // False here too, so the target's own failure handling still runs.
            return false;
        }
    }

    /**
     * Discards the resource, for loads whose result is read only through the listener.
     */
    static class NoOpTarget<R> extends SimpleTarget<R> {
        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
        }
    }

    /**
     * Polls instead of blocking: idling the main looper runs posted callbacks, and the 10 ms sleep
     * gives the decoding threads time to work. After 10000 ms the test fails instead of hanging.
     */
    private static void await(Recorder<?> recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.done) {
            if (System.currentTimeMillis() > end) {
                fail("image load did not finish");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down gives the next test a fresh one
        // bound to its own application.
        Glide.tearDown();
    }

    @Test
    public void fileAndDrawableReachListenerAndMissingFileFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "image_loader_test.png");
        // A solid red 6 by 4 image, so the width and any pixel can be checked exactly. PNG is
        // lossless, so the red survives the round trip through the file.
        Bitmap source = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader loader = new ImageLoader(context);

        Recorder<Bitmap> bitmapRecorder = new Recorder<>();
        loader.loadBitmap(null, file.getPath(), bitmapRecorder, new NoOpTarget<Bitmap>(), Priority.IMMEDIATE);
        await(bitmapRecorder);
        Bitmap bitmap = (Bitmap) bitmapRecorder.resource;
        assertNotNull(bitmap);
        assertEquals(6, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(1, 1));

        ImageView imageView = new ImageView(context);
        // Fixed 6 by 4 layout params give the view a size Glide can read without a layout pass, so
        // the load into the view can start.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(6, 4));
        Recorder<Drawable> drawableRecorder = new Recorder<>();
        loader.loadImage(imageView, file.getPath(), drawableRecorder);
        await(drawableRecorder);
        assertTrue(drawableRecorder.resource instanceof Drawable);
        // The drawable handed to the listener must be the one the view ends up showing.
        assertEquals(drawableRecorder.resource, imageView.getDrawable());

        Recorder<Drawable> missingRecorder = new Recorder<>();
        // The missing file must end in onLoadFailed with a non-null exception. Without done being
        // set on failure, await would time out here.
        loader.loadImage(null, new File(context.getCacheDir(), "missing.png").getPath(), missingRecorder, new NoOpTarget<Drawable>(), Priority.IMMEDIATE);
        await(missingRecorder);
        assertNotNull(missingRecorder.failure);
    }

    @Test
    public void aNameWithoutSchemeLoadsFromTheAppsAssets() throws Exception {
        Recorder<Bitmap> recorder = new Recorder<>();
        // A relative path with no scheme; the test expects it read from the app's assets, whose
        // image is 240 pixels wide.
        new ImageLoader(RuntimeEnvironment.getApplication()).loadBitmap(null, "premium_card/img_remove_ads.png", recorder, new NoOpTarget<Bitmap>(), Priority.IMMEDIATE);
        await(recorder);
        assertEquals(240, ((Bitmap) recorder.resource).getWidth());
        assertEquals(Color.rgb(0xE5, 0x73, 0x73), ((Bitmap) recorder.resource).getPixel(1, 1));
    }
}
