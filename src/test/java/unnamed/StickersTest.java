package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.alrebex.pregnancyphotoeditor.ui.fragment.sticker.new_ui.StickerActivityPortrait;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import catalogserver.CatalogServer;

/**
 * Stickers as the app reaches them: the editor's sticker picker (catalog tabs of the server
 * stand-in's shapes, one sticker page each, free and locked stickers) and the main screen's
 * sticker collections.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    @BeforeClass
    public static void startServer() {
        // One server for the whole class; a test that changes its data restarts it.
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    @After
    public void tearDown() {
        // A failure injected by a test would otherwise make every later test's requests fail too.
        CatalogServer.clearFailures();
        Glide.tearDown();
    }

    /**
     * Up to 1000 rounds of idling and 10 ms sleeps, about 10 s, before failing with the given
     * message. The looper runs before each check, but not again after the last one.
     */
    static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail(what);
    }

    static View row(RecyclerView list, int position) {
        // A height of 20000 px lays out every row of these short lists, so the view holder for any
        // position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    static void closeAd() {
        // The most recent dialog is taken to be the ad, and its close button must exist.
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(android.R.id.closeButton).performClick();
        // Runs the work the ad's close posts, such as returning the sticker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor (a blank portrait design) and the sticker picker it opened with its sticker button. */
    static class Picker {
        ActivityController<EditorActivity> editorActivity;
        StickerEditorFragment editor;
        ShadowActivity.IntentForResult request;
        ActivityController<StickerActivityPortrait> controller;
        StickerActivityPortrait activity;
        ShapeCatalogFragment shapes;

        Picker() throws Exception {
            editorActivity = EditorTest.open(EditorActivity.class, EditorTest.template(600, 800, null), -1);
            editor = EditorTest.editor(editorActivity.get());
            EditorTest.waitFor(editor);
            editorActivity.get().findViewById(R.id.btnSticker).performClick();
            // The request is kept so the picker's result can later be handed back to the editor
            // with it.
            request = shadowOf(editorActivity.get()).getNextStartedActivityForResult();
            // Made visible so the picker's views are attached and can take clicks.
            controller = Robolectric.buildActivity(StickerActivityPortrait.class, request.intent).setup().visible();
            activity = controller.get();
            shapes = (ShapeCatalogFragment) activity.getSupportFragmentManager().findFragmentByTag(ShapeCatalogFragment.class.getName());
        }

        /** Shows tab i and waits for its stickers. */
        StickerListFragment page(int i) throws Exception {
            // The server offers two shape catalogs; the tabs must exist before the pager is moved.
            waitUntil("no catalog tabs", () -> shapes.tabLayout.getTabCount() == 2);
            shapes.viewPager.setCurrentItem(i);
            // setCurrentItem alone is not enough: the page has to become current and load its
            // stickers.
            waitUntil("page " + i + " not loaded", () -> shapes.pagerAdapter.currentFragment == shapes.pagerAdapter.getItem(i)
                    && ((StickerListFragment) shapes.pagerAdapter.getItem(i)).imageList.size() > 0);
            return (StickerListFragment) shapes.pagerAdapter.currentFragment;
        }

        /** Hands the picker's result to the editor and waits until it has placed the sticker. */
        void deliverResult() throws Exception {
            // The picker returns its result by finishing with RESULT_OK; delivering anything else
            // would test nothing.
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Delivered to the editor by hand, as the system would when the picker closes.
            shadowOf(editorActivity.get()).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            EditorTest.waitFor(editor);
        }
    }

    @Test
    public void aFreeStickerOfTheEditorsPickerIsAddedToTheDesign() throws Exception {
        Picker picker = new Picker();
        assertEquals(StickerActivityPortrait.class.getName(), picker.request.intent.getComponent().getClassName());
        StickerListFragment basic = picker.page(0);
        assertEquals("Basic Shapes", picker.shapes.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Fancy Shapes", picker.shapes.tabLayout.getTabAt(1).getText().toString());
        assertEquals(3, basic.imageList.size());
        // The first basic shape is free, so it has no pro label.
        assertEquals(View.GONE, ((StickerAdapter.StickerViewHolder) basic.recyclerView.getChildViewHolder(row(basic.recyclerView, 0))).proLabel.getVisibility());

        int before = picker.editor.stickerView.getAllSticker().size();
        row(basic.recyclerView, 1).performClick();
        // Not premium: the editor's interstitial comes first, the sticker goes back when it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        closeAd();
        // Row 1 of the basic shapes is the square.
        assertTrue(shadowOf(picker.activity).getResultIntent().getStringExtra("img_path").endsWith("/shape_square.png"));
        picker.deliverResult();
        assertEquals(before + 1, picker.editor.stickerView.getAllSticker().size());
    }

    @Test
    public void aLockedStickerOffersPremiumAndStaysLocked() throws Exception {
        Picker picker = new Picker();
        StickerListFragment fancy = picker.page(1);
        assertEquals(2, fancy.imageList.size());
        View locked = row(fancy.recyclerView, 0);
        assertEquals(View.VISIBLE, ((StickerAdapter.StickerViewHolder) fancy.recyclerView.getChildViewHolder(locked)).proLabel.getVisibility());
        locked.performClick();
        Dialog offer = picker.shapes.unlockDialog;
        assertTrue(offer.isShowing());

        offer.findViewById(R.id.btnPurchase).performClick();
        // The offer closes before the premium page opens.
        assertFalse(offer.isShowing());
        Intent premium = shadowOf(picker.activity).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), premium.getComponent().getClassName());
        // Page 3 of BaseFragmentActivity is the premium page.
        assertEquals(3, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // Back from the premium page without a purchase: the sticker is still locked, nothing returned.
        picker.controller.pause().resume();
        assertFalse(fancy.isFree);
        assertFalse(fancy.isItemUnlocked(String.valueOf(fancy.imageList.get(0).getImgId())));
        assertFalse(picker.activity.isFinishing());
    }

    @Test
    public void aRewardedVideoUnlocksALockedStickerForTheDesign() throws Exception {
        Picker picker = new Picker();
        StickerListFragment fancy = picker.page(1);
        int before = picker.editor.stickerView.getAllSticker().size();
        row(fancy.recyclerView, 1).performClick();
        picker.shapes.unlockDialog.findViewById(R.id.btnWatchVideo).performClick();
        // Lets the rewarded ad show before it is closed.
        shadowOf(Looper.getMainLooper()).idle();
        closeAd();
        String id = String.valueOf(fancy.imageList.get(1).getImgId());
        // Unlocked stickers are stored by their image id as a string, and the sticker is marked
        // free (1) in the list it shows.
        assertTrue(Arrays.asList(PurchaseManager.getInstance().getUnlockedIds()).contains(id));
        assertEquals(Integer.valueOf(1), fancy.imageList.get(1).getIsFree());
        assertTrue(shadowOf(picker.activity).getResultIntent().getStringExtra("img_path").endsWith("/shape_heart.png"));
        picker.deliverResult();
        assertEquals(before + 1, picker.editor.stickerView.getAllSticker().size());
    }

    @Test
    public void aFailedStickerListShowsTheErrorViewAndATapLoadsAgain() throws Exception {
        CatalogServer.fail("getImagesByCatalogId", 500, "Sticker service is down.");
        Picker picker = new Picker();
        waitUntil("no catalog tabs", () -> picker.shapes.pagerAdapter.currentFragment instanceof StickerListFragment
                && ((StickerListFragment) picker.shapes.pagerAdapter.currentFragment).errorView.getVisibility() == View.VISIBLE);
        StickerListFragment basic = (StickerListFragment) picker.shapes.pagerAdapter.currentFragment;
        assertEquals(0, basic.imageList.size());

        CatalogServer.clearFailures();
        BackgroundsTest.InsertedRows inserted = new BackgroundsTest.InsertedRows();
        // Registered before the retry, so only the inserts that the reload makes are counted.
        basic.adapter.registerAdapterDataObserver(inserted);
        basic.errorView.performClick();
        waitUntil("list not loaded again", () -> basic.imageList.size() == 3);
        assertEquals(View.GONE, basic.errorView.getVisibility());
        // The list is told of each of the three new stickers.
        assertEquals(BackgroundsTest.InsertedRows.upTo(3), inserted.rows);
    }

    @Test
    public void aStickerListAnsweredWithoutImagesShowsItsEmptyView() throws Exception {
        // The server answers "done" but sends no image list.
        CatalogServer.fail("getImagesByCatalogId", 200, "No images.");
        Picker picker = new Picker();
        waitUntil("no sticker page", () -> picker.shapes.pagerAdapter.currentFragment instanceof StickerListFragment
                && ((StickerListFragment) picker.shapes.pagerAdapter.currentFragment).emptyView.getVisibility() == View.VISIBLE);
        StickerListFragment basic = (StickerListFragment) picker.shapes.pagerAdapter.currentFragment;
        assertEquals(View.GONE, basic.progressIndicator.getVisibility());
        assertEquals(View.GONE, basic.errorView.getVisibility());
        assertEquals(0, basic.imageList.size());
    }

    @Test
    public void aCatalogOpenedFromThePickersListAndBackShowsTheTabsAgain() throws Exception {
        Picker picker = new Picker();
        waitUntil("no catalog tabs", () -> picker.shapes.tabLayout.getTabCount() == 2);
        // Opened from the catalog list, as that list's item click does: it takes the place of the tabs.
        picker.shapes.onItemClick(0, picker.shapes.catalogs.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        StickerListFragment opened = (StickerListFragment) picker.activity.getSupportFragmentManager()
                .findFragmentByTag(StickerListFragment.class.getName());
        waitUntil("opened catalog not loaded", () -> opened.imageList.size() == 3);
        // While the opened catalog is shown, the tabs' pager is gone.
        assertNull(picker.shapes.viewPager);

        picker.activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picker.shapes.tabLayout.getTabCount());
        assertEquals("Fancy Shapes", picker.shapes.tabLayout.getTabAt(1).getText().toString());
        // page(1) works only if going back built the tabs and pager again.
        assertEquals(2, picker.page(1).imageList.size());
    }

    static StickerCatalogFragment collections(NEWBusinessCardMainActivity main) throws Exception {
        main.findViewById(R.id.btnStickers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickerCatalogFragment catalogs = (StickerCatalogFragment) main.getSupportFragmentManager().findFragmentByTag(StickerCatalogFragment.class.getName());
        // The server's sticker collections come to two.
        waitUntil("no sticker catalogs", () -> catalogs.catalogs.size() == 2);
        return catalogs;
    }

    @Test
    public void aLockedCollectionOpensThePremiumPage() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        StickerCatalogFragment catalogs = collections(main);
        // Collection 1 is the locked one.
        View locked = row(catalogs.catalogRecycler, 1);
        assertEquals("Hearts and Stars", catalogs.catalogs.get(1).getName());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.proLabel).getVisibility());
        locked.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
    }

    /** Pulls the list down as a finger would, far enough to refresh. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Every event uses the same down time and event time; only the positions differ.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Down at y 10, then 19 moves in 50 px steps (60, 110, ... 960), then up at y 1000.
        for (int y = 60; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The spinner's move into place ends in the refresh. Robolectric runs a view animation but
        // does not tell the view that it ended (a screen's next frame does): tell the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is protected on View, so it is reached by reflection.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The spinner is found by its class's simple name, since the class itself is not
            // reached here.
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                ended.invoke(layout.getChildAt(i));
            }
        }
    }

    @Test
    public void aRefreshAfterTheServerGainedACollectionListsOldAndNew() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        StickerCatalogFragment catalogs = collections(main);
        // Free and not featured, so the collection list should show it after a refresh.
        CatalogServer.addCatalog("{\"catalog_id\": 203, \"sub_category_id\": 2, \"name\": \"Moon and Clouds\", \"compressed_img\": \"catalog_203.png\","
                + " \"is_featured\": 0, \"is_free\": 1, \"is_offline\": 0, \"updated_at\": \"2024-02-05 10:00:00\"}");
        try {
            pullToRefresh(catalogs.swipeRefresh);
            waitUntil("the new collection did not arrive", () -> catalogs.catalogs.size() == 3);
            assertEquals(3, catalogs.catalogRecycler.getAdapter().getItemCount());
            assertEquals("Moon and Clouds", catalogs.catalogs.get(2).getName());
        } finally {
            // Back to the stand-in's own data for the other tests.
            CatalogServer.stop();
            // Restarting the server drops the added collection; the finally block runs even when
            // an assert fails.
            CatalogServer.start();
        }
    }

    @Test
    public void aCollectionListCoveredOnTheBackStackIsShownAgainWhenBack() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        StickerCatalogFragment catalogs = collections(main);
        // Another page covers the list on the back stack; back shows the list with the collections it kept.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.layoutMainContent, new Fragment())
                .addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is shown again only once its adapter is set and any refresh has ended.
        waitUntil("collections not shown again", () -> catalogs.catalogRecycler.getAdapter() != null && !catalogs.swipeRefresh.isRefreshing());
        assertEquals(2, catalogs.catalogRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(catalogs.catalogRecycler, 1).getVisibility());
    }

    @Test
    public void aFailedCollectionShowsTheErrorViewAndATapLoadsAllItsStickers() throws Exception {
        CatalogServer.fail("getImagesByCatalogId", 500, "Sticker service is down.");
        // Page 12 of BaseFragmentActivity is a single collection's stickers.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class).putExtra("EXTRA_FRAGMENT_SIGNUP", 12);
        Bundle extras = new Bundle();
        extras.putInt("catalog_id", 201);
        extras.putString("catalog_name", "Baby Stickers");
        extras.putInt("orientation", 1);
        extras.putBoolean("is_free", true);
        // The page reads its catalog id, name, orientation and free flag from this bundle.
        page.putExtra("bundle", extras);
        BaseFragmentActivity collectionActivity = Robolectric.buildActivity(BaseFragmentActivity.class, page).setup().visible().get();
        CollectionStickerFragment collection = (CollectionStickerFragment) collectionActivity.getSupportFragmentManager().findFragmentByTag(CollectionStickerFragment.class.getName());
        waitUntil("no error view", () -> collection.errorView.getVisibility() == View.VISIBLE);

        CatalogServer.clearFailures();
        BackgroundsTest.InsertedRows inserted = new BackgroundsTest.InsertedRows();
        collection.stickerAdapter.registerAdapterDataObserver(inserted);
        collection.errorView.performClick();
        // Catalog 201 holds four stickers.
        waitUntil("collection not loaded", () -> collection.stickerImgList.size() == 4);
        assertEquals(View.GONE, collection.errorView.getVisibility());
        // The grid is told of each of the four new stickers.
        assertEquals(BackgroundsTest.InsertedRows.upTo(4), inserted.rows);
    }

    @Test
    public void aStickerOfACollectionStartsANewDesign() throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        StickerCatalogFragment catalogs = collections(main);
        // Catalogs 1 and 2 of sub-category 2 are featured (templates) and not listed here.
        assertEquals("Baby Stickers", catalogs.catalogs.get(0).getName());

        row(catalogs.catalogRecycler, 0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(12, page.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        BaseFragmentActivity collectionActivity = Robolectric.buildActivity(BaseFragmentActivity.class, page).setup().visible().get();
        CollectionStickerFragment collection = (CollectionStickerFragment) collectionActivity.getSupportFragmentManager().findFragmentByTag(CollectionStickerFragment.class.getName());
        waitUntil("collection not loaded", () -> collection.stickerImgList.size() == 4);

        // No save interstitial has loaded yet, so the app goes ahead to the editor at once.
        row(collection.collectionStickerList, 2).performClick();
        Intent editorIntent = shadowOf(collectionActivity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        // The collection page finishes as the editor starts.
        assertTrue(collectionActivity.isFinishing());
        EditorActivity editorActivity = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().visible().get();
        StickerEditorFragment editor = EditorTest.editor(editorActivity);
        EditorTest.waitFor(editor);
        assertEquals(1, editor.stickerView.getAllSticker().size());
        // The new design's only sticker is the tapped one, found by its image path.
        assertEquals(collection.stickerImgList.get(2).getCompressedImg(), ((DrawableSticker) editor.stickerView.getAllSticker().get(0)).imagePath);
    }
}
