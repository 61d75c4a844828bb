package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.android.billingclient.api.PlayStoreBillingService;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/**
 * The premium screen (BaseFragmentActivity page 3) with the billing stand-in: plans, the purchase
 * flow (unpaid unless the test records the purchase) and a purchase the account already owns, and
 * the feature carousel's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Polled by waitFor until it returns true; tests fill it with an anonymous class or a lambda.
     */
    private interface Condition {
        boolean met();
    }

    private ActivityController<BaseFragmentActivity> controller;

    @After
    public void tearDown() {
        // Null only when building the activity in openPremium failed, so there is nothing to shut
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Glide keeps one process-wide instance; tearing it down keeps one test's image loads out
        // of the next.
        Glide.tearDown();
    }

    /**
     * Polls on wall-clock time for up to 10 s, running the main looper each round so work posted
     * back from background threads gets to run.
     */
    private static void waitFor(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Real sleep, because the billing and image work runs on other threads that need time
            // to finish.
            Thread.sleep(10);
        }
        // One more pass, so callbacks posted along with the change that met the condition also run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the premium page as the app does and waits until the plans have been loaded. */
    private PremiumFragment openPremium() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
        controller = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup();
        PremiumFragment fragment = null;
        // Keeps the last PremiumFragment found; the page must be among the activity's fragments.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PremiumFragment) {
                fragment = (PremiumFragment) f;
            }
        }
        assertNotNull("premium page shown", fragment);
        final PremiumFragment premium = fragment;
        waitFor("plans", new Condition() {
            @Override
            public boolean met() {
                // The plan details can arrive before the page has finished handling them, so the
                // test also waits for the page to stop processing.
                return !PurchaseManager.getInstance().getTwelveMonthlySkuDetails().isEmpty() && !premium.isProcessRunning;
            }
        });
        return premium;
    }

    /** Chooses the selected plan and returns the purchase screen the flow opens. */
    private Intent buySelectedPlan(PremiumFragment premium) {
        // Only starts the purchase screen; the caller decides whether a purchase exists before
        // creating it.
        premium.btnSubsPurchase.performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull("purchase screen opened", next);
        assertEquals(ProxyBillingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text is exactly this string.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Fragment successDialog() {
        return controller.get().getSupportFragmentManager().findFragmentByTag(PurchaseSuccessDialogFragment.class.getName());
    }

    @Test
    public void premiumPageShowsTheStoreProductDetails() throws InterruptedException {
        PremiumFragment premium = openPremium();

        // The plan details are kept as JSON, so they are parsed back into SkuDetails here.
        SkuDetails yearly = new Gson().fromJson(PurchaseManager.getInstance().getTwelveMonthlySkuDetails(), SkuDetails.class);
        assertEquals(premium.getPlanId(3), yearly.getSku());
        // Micros are millionths of the currency unit: 17990000 micros is 17.99.
        assertEquals(17990000L, yearly.getPriceAmountMicros());
        assertTrue(premium.btnPurchaseText.getText().toString(), premium.btnPurchaseText.getText().toString().contains("4.99"));
        assertFalse(PurchaseManager.getInstance().isPurchased());
    }

    @Test
    public void featureCarouselShowsItsFivePictures() throws InterruptedException {
        PremiumFragment premium = openPremium();
        final RecyclerView cards = premium.listAllPremium;
        // An exact size of 1200 by 160 px, so the list lays out its cards and their image views
        // are drawn into.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1200, 160);
        final Set<Integer> colours = new HashSet<>();
        waitFor("pictures", () -> {
            // Cleared on every poll, so the condition needs five different pictures on screen at
            // the same moment.
            colours.clear();
            // The carousel scrolls by itself: the cards on screen, whichever they are.
            for (int i = 0; i < cards.getChildCount(); i++) {
                ImageView card = cards.getChildAt(i).findViewById(R.id.premiumCard);
                if (card.getDrawable() instanceof BitmapDrawable) {
                    // The pixel at (1, 1) tells the pictures apart; this assumes each of the five
                    // has its own colour there.
                    colours.add(((BitmapDrawable) card.getDrawable()).getBitmap().getPixel(1, 1));
                }
            }
            return colours.size() == 5;
        });
    }

    @Test
    public void purchaseFlowEndsUnpaidAndItemsStayLocked() throws InterruptedException {
        final PremiumFragment premium = openPremium();

        Intent purchaseScreen = buySelectedPlan(premium);
        // Creating the purchase screen is enough to run the flow; its outcome reaches the page
        // through the looper.
        Robolectric.buildActivity(ProxyBillingActivity.class, purchaseScreen).create();
        waitFor("flow end", new Condition() {
            @Override
            public boolean met() {
                return !premium.isProcessRunning;
            }
        });

        assertFalse(PurchaseManager.getInstance().isPurchased());
        assertFalse(AdManager.getInstance().isPurchaseAdFree());
        assertNull(successDialog());
    }

    @Test
    public void purchaseRecordedDuringFlowMakesTheAppPremium() throws InterruptedException {
        PremiumFragment premium = openPremium();

        Intent purchaseScreen = buySelectedPlan(premium);
        // Recorded before the purchase screen is created, so the flow finds the purchase it just
        // made.
        PlayStoreBillingService.recordPurchase(RuntimeEnvironment.getApplication(), premium.getPlanId(3));
        Robolectric.buildActivity(ProxyBillingActivity.class, purchaseScreen).create();
        waitFor("purchase", new Condition() {
            @Override
            public boolean met() {
                return PurchaseManager.getInstance().isPurchased();
            }
        });

        assertTrue(AdManager.getInstance().isPurchaseAdFree());
        assertEquals(premium.getPlanId(3), premium.getActivePurchaseId());
        assertNotNull(successDialog());
    }

    @Test
    public void ownedPurchaseIsReadAtOpenWithoutCelebration() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Recorded before the page opens, so the purchase query run at open finds it.
        PlayStoreBillingService.recordPurchase(app, app.getString(R.string.PURCHASE_ID_AD_FREE));

        openPremium();

        assertTrue(PurchaseManager.getInstance().isPurchased());
        assertTrue(AdManager.getInstance().isPurchaseAdFree());
        assertNull(successDialog());
    }

    @Test
    public void storedPurchasedFlagWithoutStorePurchaseIsCleared() throws InterruptedException {
        // A purchased flag saved on the device; the store query at open has to overrule it.
        PurchaseManager.getInstance().setPurchased(true);

        openPremium();

        assertFalse(PurchaseManager.getInstance().isPurchased());
        assertFalse(AdManager.getInstance().isPurchaseAdFree());
    }

    @Test
    public void restoreWithNothingOwnedSaysSo() throws InterruptedException {
        final PremiumFragment premium = openPremium();
        final String message = RuntimeEnvironment.getApplication().getString(R.string.purchase_text_nothing_to_restore);

        premium.txtViewRestorePurchase.performClick();
        waitFor("restore message", new Condition() {
            @Override
            public boolean met() {
                return showsText(controller.get().getWindow().getDecorView(), message);
            }
        });

        assertFalse(PurchaseManager.getInstance().isPurchased());
    }
}
