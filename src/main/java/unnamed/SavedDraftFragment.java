/*
 * Lists the saved design drafts held by a ReEditDAO, lets the user delete one or reopen it in
 * EditActivity, and shows ads to users who have not purchased. onCreate copies the stored drafts
 * into drafts, and onViewCreated binds an adapter to that same list and attaches a
 * SavedDraftClickListener. The static helpers removeDraft and onDraftSelected take the fragment as
 * a parameter. Opening a draft goes through gotoEditScreen, which needs selectedDraft set first,
 * and the ad callbacks onAdClosed and notLoadedYetGoAhead lead there too. The ad timer is paused
 * in onPause, resumed in onResume and cancelled in onDestroyView.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedDraftFragment extends BaseFragment implements Serializable, InterstitialAdHandler.AdCallback {
    public static final String TAG = "MyCollectionFragment";
    public int orientation = AppConstants.DEFAULT_ORIENTATION;
    public ReEditDAO reEditDAO;
    public SavedDraftAdapter draftAdapter;
    /**
     * Shared by reference with the adapter, so both removeDraft and the adapter work on this one
     * list. It is filled only in onCreate, so drafts stored later do not show until onCreate runs
     * again.
     */
    public ArrayList<DesignJson> drafts = new ArrayList<>();
    /**
     * Read by gotoEditScreen; while it is null, opening a draft does nothing.
     */
    public DesignJson selectedDraft;
    public ProgressDialog progress;

    public FrameLayout frameLayout;
    public RecyclerView draftList;

    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reEditDAO = new ReEditDAO(getLifecycleActivity());
        setToolbarTitle("Saved Draft");

        if (reEditDAO != null) {
            // Clearing before adding keeps entries from doubling if onCreate runs again on this
            // instance.
            drafts.clear();
            drafts.addAll(reEditDAO.getAll());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mydesign_img_list, container,
                false);
        frameLayout = view.findViewById(R.id.bannerAdView);
        draftList = view.findViewById(R.id.listAllImgByCat);
        emptyView = view.findViewById(R.id.emptyView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the adapter so the list view does not keep the adapter alive after the view is
        // gone; draftList is nulled so onDetach does not repeat this.
        if (draftAdapter != null && draftList != null) {
            draftList.setAdapter(null);
            draftList = null;
        }

        if(AdManager.getInstance() != null) AdManager.getInstance().cancelTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getLifecycleActivity().getApplicationContext());
        draftList.setLayoutManager(linearLayoutManager);
        draftAdapter = new SavedDraftAdapter(getLifecycleActivity(), new ImageLoader(getLifecycleActivity().getApplicationContext()), drafts);
        draftList.setAdapter(draftAdapter);
        draftAdapter.itemClickListener = new SavedDraftClickListener(this);

        // With no drafts, for example a list of size 0, the empty view shows in place of the list;
        // removeDraft repeats this check after each deletion.
        if (emptyView != null) {
            if (drafts.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        // For non-purchasers the banner loads at the top, and an interstitial is requested for the
        // CARD_CLICK placement, the same placement onDraftSelected later shows.
        if (!PurchaseManager.getInstance().isPurchased()) {

            if (frameLayout != null && ActivityUtils.isActivityValid(baseActivity) && isAdded()) AdManager.getInstance().loadAdaptiveBannerAd(frameLayout, baseActivity, true, AdManager.BannerPosition.TOP,null);
            if (AdManager.getInstance() != null) AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
        }
    }

    // Deletes a saved draft and removes it from the list shown.
    public static void removeDraft(SavedDraftFragment fragment, DesignJson item, int position) {
        // Deletes from the store first, then from the list by position; position must still index
        // item in drafts or the wrong entry leaves the screen while the right one is
        // deleted.
        fragment.reEditDAO.delete(item.getReEdit_Id());
        fragment.drafts.remove(position);
        // Must follow the list removal so the adapter sees the shorter list; it shares
        // drafts rather than holding its own copy.
        fragment.draftAdapter.notifyItemRemoved(position);
        if (fragment.emptyView != null) {
            if (fragment.drafts.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
    }

    // Opens the selected draft, showing an interstitial ad first for non-purchasers.
    public static void onDraftSelected(SavedDraftFragment fragment) {
        if (PurchaseManager.getInstance().isPurchased()) {
            fragment.gotoEditScreen();
        } else if (ActivityUtils.isActivityValid(fragment.baseActivity)) {
            AdManager.getInstance().showInterstitialAd(fragment.baseActivity, fragment, InterstitialAdHandler.AdPlacement.CARD_CLICK, true);
        }
    }

    public void gotoEditScreen() {
        // Does nothing until a draft has been picked into selectedDraft.
        if (selectedDraft != null) {
            // An offline draft is passed whole as JSON, with its re-edit id or -1 when that id is
            // null. Any other value passes only its jsonId, an empty JSON string and -1.
            if (selectedDraft.getIsOffline() == 1) {
                openEditScreen(1, 0, new Gson().toJson(selectedDraft, DesignJson.class), selectedDraft.getSampleImg(), selectedDraft.getReEdit_Id() != null ? selectedDraft.getReEdit_Id() : -1);
            } else {
                openEditScreen(0, selectedDraft.getJsonId(), "", selectedDraft.getSampleImg(), -1);
            }
        }
    }

    /**
     * Packs the draft details and the fragment's orientation into intent extras. Nothing starts if
     * the fragment has no activity.
     */
    public final void openEditScreen(int isOffline, int jsonId, String jsonObj, String sampleImg, int reEdit_Id) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            Intent i = new Intent(activity, EditActivity.class);
            i.putExtra("orientation", orientation);
            i.putExtra("json_obj", jsonObj);
            i.putExtra("is_offline", isOffline);
            i.putExtra("json_id", jsonId);
            i.putExtra("sample_img", sampleImg);
            i.putExtra("re_edit_id", reEdit_Id);
            startActivity(i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(AdManager.getInstance() != null) AdManager.getInstance().pauseTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs the adapter cleanup only when onDestroyView has not already nulled draftList.
        if (draftAdapter != null && draftList != null) {
            draftList.setAdapter(null);
            draftList = null;
        }
    }

    /**
     * Once the interstitial is dismissed, the selected draft opens.
     */
    @Override
    public void onAdClosed() {
        gotoEditScreen();
    }

    /**
     * A failed load does not open the draft from this callback.
     */
    @Override
    public void onAdFailedToLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(AdManager.getInstance() != null) AdManager.getInstance().resumeTimer();
        // Hides the banner on resume for purchasers, which covers a purchase completed after the
        // banner was loaded.
        if (PurchaseManager.getInstance().isPurchased() && frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressDialog() {
        // Shows the loading_ad text while the interstitial is being prepared; hideProgressDialog
        // removes it.
        showProgressBarWithoutHide(getString(R.string.loading_ad));
    }

    @Override
    public void hideProgressDialog() {
        hideDefaultProgressBar();
    }

    @Override
    public void notLoadedYetGoAhead() {
        // An ad that is not ready yet does not block the user, who goes straight to the editor.
        gotoEditScreen();
    }
}
