/*
 * Exercises the main screen's template and sample lists, the user guide and the tutorial page
 * against a local catalog server. A test can make that server fail a named call, and the failures
 * are cleared after each test. Helpers poll the paused main looper with short real sleeps until a
 * list fills, a view shows, or every Volley request has ended. Requests listens on the app's
 * request queue to count URLs and track unfinished requests. ToldRows replays an adapter's change
 * notices to check that each one stays within the list's size. The static requests field lets
 * tearDown unregister whichever Requests a test made.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.fragment.TutorialVideoFragment;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import catalogserver.CatalogServer;
import unnamed.AdManager;
import unnamed.VolleySingleton;
import unnamed.AppConstants;
import unnamed.DesignJson;
import unnamed.FeaturedCardFragment;
import unnamed.InterstitialAdHandler;
import unnamed.ProCategoryAdapter;
import unnamed.PurchaseManager;
import unnamed.SampleImageListFragment;
import unnamed.ServerConfig;

/**
 * The main screen's template lists, loaded from the catalog server stand-in: a tap opens the
 * editor (free) or the premium page (premium), a failed load shows the error view whose tap
 * loads again, a tap with an ad on its way shows the loading dialog; and the user guide's pages
 * and buttons, and the tutorial video page.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    @BeforeClass
    public static void startServer() {
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    /**
     * Static so that tearDown can reach the listener a test created; null when the test made none.
     */
    static Requests requests;

    @After
    public void tearDown() {
        // Any failure a test set would otherwise still be in force for the next test.
        CatalogServer.clearFailures();
        Glide.tearDown();
        if (requests != null) {
            // Unregisters the listener so it stops counting another test's requests, then clears
            // the field.
            VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().removeRequestEventListener(requests);
            requests = null;
        }
    }

    /** The app's requests queued from its creation on: their URLs, and those not finished yet. */
    static class Requests implements RequestQueue.RequestEventListener {
        /**
         * Every queued URL is kept, repeats included, so count can tell how many times one
         * endpoint was asked.
         */
        final List<String> urls = new ArrayList<>();
        final Set<Request<?>> pending = new HashSet<>();

        Requests() {
            VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(this);
            requests = this;
        }

        @Override
        public synchronized void onRequestEvent(Request<?> request, int event) {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                urls.add(request.getUrl());
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            }
        }

        /**
         * Counts by exact string match. For example, two queued session requests give
         * count(SESSION_URL) == 2.
         */
        synchronized int count(String url) {
            int n = 0;
            for (String u : urls) {
                n += u.equals(url) ? 1 : 0;
            }
            return n;
        }

        /** Runs the main looper until every request queued is answered and its answer handled. */
        void drain() throws InterruptedException {
            // The main looper runs before pending is checked, because handling one answer can
            // queue a follow-up request, such as a page request after a session reply. After 1000
            // rounds, about 10 s, the helper fails.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Holds the same lock as onRequestEvent, so the emptiness check sees a consistent
                // set.
                synchronized (this) {
                    if (pending.isEmpty()) {
                        return;
                    }
                }
                Thread.sleep(10);
            }
            fail("requests still pending");
        }
    }

    /** The row count that an adapter's notices tell, and whether each told position was in range. */
    static class ToldRows extends RecyclerView.AdapterDataObserver {
        final RecyclerView.Adapter<?> adapter;
        int count;
        boolean inRange = true;

        ToldRows(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            // Starts from the adapter's current size, so later notices are measured against the
            // rows present when the observer registered.
            count = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            // A full-change notice carries no positions, so the count is read from the adapter
            // again.
            count = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int start, int n) {
            // An insert is in range when it starts at or before the current end. With count 5,
            // inserting at 5 appends and is fine, but inserting at 6 is out of range. The &= keeps
            // inRange false once any notice has failed.
            inRange &= start <= count;
            count += n;
        }

        @Override
        public void onItemRangeRemoved(int start, int n) {
            // A removal must end within the current count. With count 5, removing 2 rows from 3 is
            // fine, but removing 2 from 4 reaches 6 and is out of range.
            inRange &= start + n <= count;
            count -= n;
        }
    }

    static void waitVisible(View view) throws InterruptedException {
        // Polls for at most 1000 rounds of 10 ms, then asserts, so a view that never shows fails
        // the test.
        for (int i = 0; i < 1000 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    static void showTab(NEWBusinessCardMainActivity main, int button) {
        main.findViewById(button).performClick();
        // Runs the fragment transaction at once, so the tab's fragment can be found by its tag
        // right after the click.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    static void waitFor(ArrayList<DesignJson> items) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The list counts as loaded only when it is non-empty and its last entry is not null.
            // An empty list, or one ending in null, keeps the wait going.
            if (!items.isEmpty() && items.get(items.size() - 1) != null) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the list did not load");
    }

    static int firstIndex(ArrayList<DesignJson> items, int isFree) {
        for (int i = 0; i < items.size(); i++) {
            // Skips null entries and entries whose isFree is null, and returns the first position
            // whose value matches.
            if (items.get(i) != null && items.get(i).getIsFree() != null && items.get(i).getIsFree() == isFree) {
                return i;
            }
        }
        throw new AssertionError("no item with isFree " + isFree);
    }

    static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView has no bound holders, and
        // findViewHolderForAdapterPosition returns null. A 1080 by 20000 size is tall enough to
        // bind every row of a short list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void templatesLoadAndATapOpensTheEditorOrThePremiumPage() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        FeaturedCardFragment templates = (FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
        waitFor(templates.items);
        // Catalog 1 of the stand-in's data holds five templates, two of them premium.
        assertEquals(5, templates.items.size());

        int free = firstIndex(templates.items, 1);
        row(templates.recyclerView, free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = nextStarted();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor must receive the json id of the exact item tapped.
        assertEquals((int) templates.items.get(free).getJsonId(), editor.getIntExtra("json_id", 0));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        int premium = firstIndex(templates.items, 0);
        row(templates.recyclerView, premium).performClick();
        Intent pro = nextStarted();
        assertEquals(BaseFragmentActivity.class.getName(), pro.getComponent().getClassName());
        // A premium item opens the host activity instead of the editor, with 3 as its fragment
        // extra.
        assertEquals(3, pro.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
    }

    @Test
    public void aTemplateTapWithAnAdOnItsWayShowsTheLoadingDialogUntilTheAdShows() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        FeaturedCardFragment templates = (FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
        waitFor(templates.items);
        // Requests a card-click interstitial, then waits up to about 10 s for it to load, so the
        // tap below finds an ad on its way.
        AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
        for (int i = 0; i < 1000 && AdManager.getInstance().getInterstitialHandler().cardClickInterstitialAd == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        row(templates.recyclerView, firstIndex(templates.items, 1)).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The tap shows a progress dialog first, instead of opening the editor.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // Moves the clock 100 ms past the show delay. By then the loading dialog is gone, and a
        // different dialog is showing in its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAdHandler.SHOW_DELAY_MILLIS + 100));
        assertFalse(loading.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndATapLoadsAgain() throws Exception {
        // Every samples call answers 500 until the failures are cleared.
        CatalogServer.fail("getSamplesByCatalogId", 500, "Server error");
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        FeaturedCardFragment templates = (FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
        for (int i = 0; i < 1000 && templates.errorView.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, templates.errorView.getVisibility());

        // The failure is cleared before the tap, so the retry gets a normal answer.
        CatalogServer.clearFailures();
        templates.errorView.performClick();
        waitFor(templates.items);
        assertEquals(View.GONE, templates.errorView.getVisibility());
        assertEquals(5, templates.items.size());
    }

    @Test
    public void theSamplesTabListsTheCatalogAndOpensASample() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btnSamples).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SampleImageListFragment samples = (SampleImageListFragment) main.getSupportFragmentManager().findFragmentByTag(SampleImageListFragment.class.getName());
        waitFor(samples.items);
        assertEquals(5, samples.items.size());

        int free = firstIndex(samples.items, 1);
        row(samples.recyclerView, free).performClick();
        Intent editor = nextStarted();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(samples.items.get(free).getSampleImg(), editor.getStringExtra("sample_img"));
    }

    @Test
    public void bothListsTellTheirAdapterOfEveryRowAPageAdds() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        FeaturedCardFragment templates = (FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
        waitFor(templates.items);
        // The observer is registered after the first load, so its count starts at 5 and only the
        // reload's notices are replayed.
        ToldRows told = new ToldRows(templates.adapter);
        templates.reload();
        waitFor(templates.items);
        assertTrue(told.inRange);
        // After the reload the replayed notices must add up to the catalog's five rows again.
        assertEquals(5, told.count);

        showTab(main, R.id.btnSamples);
        SampleImageListFragment samples = (SampleImageListFragment) main.getSupportFragmentManager().findFragmentByTag(SampleImageListFragment.class.getName());
        waitFor(samples.items);
        told = new ToldRows(samples.adapter);
        samples.reloadFirstPage();
        waitFor(samples.items);
        assertTrue(told.inRange);
        assertEquals(5, told.count);
    }

    @Test
    public void aCardBoundAgainToADesignWithoutSampleKeepsNoEarlierImage() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        FeaturedCardFragment templates = (FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
        waitFor(templates.items);
        ProCategoryAdapter.ItemViewHolder card = (ProCategoryAdapter.ItemViewHolder) templates.recyclerView.getChildViewHolder(row(templates.recyclerView, 0));
        // Waits for Glide to deliver the first card's sample image.
        for (int i = 0; i < 1000 && card.stickerImage.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(card.stickerImage.getDrawable());

        // The card is recycled for a design that has no sample image.
        templates.items.get(1).setSampleImg(null);
        // Binding the same holder to position 1, whose sample image is now null, models a recycled
        // card.
        templates.adapter.onBindViewHolder(card, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the earlier image nor the progress indicator may remain.
        assertNull(card.stickerImage.getDrawable());
        assertEquals(View.GONE, card.loadingProgress.getVisibility());
    }

    @Test
    public void leavingTheSamplesTabBeforeItsAnswersComeDropsThem() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        waitFor(((FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName())).items);
        // Created after the templates loaded, so only requests from the tab switches are counted.
        Requests requests = new Requests();
        // The page request is on its way when the user goes back to the templates.
        showTab(main, R.id.btnSamples);
        showTab(main, R.id.btnTemplates);
        // Waits until every request is answered, including the one whose tab was left, so any late
        // delivery would already have happened.
        requests.drain();

        // With no session yet, the session request is on its way: its answer loads the templates'
        // page only.
        PurchaseManager.getInstance().editor.putString("session_token", "").commit();
        showTab(main, R.id.btnSamples);
        showTab(main, R.id.btnTemplates);
        requests.drain();
        // Across both rounds the queue saw two session requests and three page requests. The
        // templates list still holds its five rows, so the answers for the left tab did not change
        // it.
        assertEquals(2, requests.count(AppConstants.SESSION_URL));
        assertEquals(3, requests.count(AppConstants.SAMPLE_URL));
        assertEquals(5, ((FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName())).items.size());
    }

    @Test
    public void a401WithoutANewTokenShowsTheErrorViewOnBothLists() throws Exception {
        // Both lists ask the same samples endpoint, so one 401 failure reaches each of them.
        CatalogServer.fail("getSamplesByCatalogId", 401, "Session expired.");
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        FeaturedCardFragment templates = (FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
        waitVisible(templates.errorView);
        // The error view must also stop the refresh indicator.
        assertFalse(templates.swipeRefresh.isRefreshing());

        showTab(main, R.id.btnSamples);
        SampleImageListFragment samples = (SampleImageListFragment) main.getSupportFragmentManager().findFragmentByTag(SampleImageListFragment.class.getName());
        waitVisible(samples.errorView);
        assertFalse(samples.swipeRefresh.isRefreshing());
    }

    @Test
    public void a400WithATokenLoadsTheSamplesOnceMore() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        waitFor(((FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName())).items);
        // Set after the templates loaded, so only the samples tab's requests meet the 400. The
        // current session token is passed along with the failure.
        CatalogServer.fail("getSamplesByCatalogId", 400, "Bad request.", PurchaseManager.getInstance().getSessionToken());
        Requests requests = new Requests();
        showTab(main, R.id.btnSamples);
        // Waits until the first session request is queued, so that at least one 400 has been
        // answered before the failure is cleared.
        for (int i = 0; i < 1000 && requests.count(AppConstants.SESSION_URL) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        CatalogServer.clearFailures();
        SampleImageListFragment samples = (SampleImageListFragment) main.getSupportFragmentManager().findFragmentByTag(SampleImageListFragment.class.getName());
        waitFor(samples.items);
        requests.drain();
        // Each 400 answer gets one new session and, through it, one more page request.
        assertTrue(requests.count(AppConstants.SESSION_URL) > 0);
        // For example, one session request goes with two page requests: the one that failed and
        // the one sent after the new session.
        assertEquals(requests.count(AppConstants.SESSION_URL) + 1, requests.count(AppConstants.SAMPLE_URL));
        assertEquals(5, samples.items.size());
    }

    @Test
    public void theUserGuidePagesThroughItsThreePages() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().visible().get();
        assertEquals(3, guide.pagerAdapter.getCount());
        guide.nextButton.performClick();
        guide.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two Next clicks from page 0 land on index 2, the last of three pages, where Next reads
        // DONE and Skip is hidden.
        assertEquals(2, guide.viewPager.getCurrentItem());
        assertEquals("DONE", guide.nextButton.getText().toString());
        assertEquals(View.INVISIBLE, guide.skipButton.getVisibility());
        // Next on the last page closes the guide.
        guide.nextButton.performClick();
        assertTrue(guide.isFinishing());

        UserGuideActivity again = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        // A fresh guide closes from its first page when Skip is tapped.
        again.skipButton.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theTutorialShortcutOpensTheTutorialVideoPage() {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btnTutorial).performClick();
        Intent intent = nextStarted();
        assertEquals(BaseFragmentTutorialVideoActivity.class.getName(), intent.getComponent().getClassName());
        BaseFragmentTutorialVideoActivity page = Robolectric.buildActivity(BaseFragmentTutorialVideoActivity.class, intent).setup().visible().get();
        TutorialVideoFragment video = (TutorialVideoFragment) page.getSupportFragmentManager().findFragmentByTag(TutorialVideoFragment.class.getName());
        // The fragment's web view must have loaded the configured tutorial address.
        assertEquals(ServerConfig.tutorialVideoUrl, shadowOf(video.webView).getLastLoadedUrl());
    }
}
