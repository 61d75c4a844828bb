/*
 * Shows background catalogs from the server as pager tabs: a fixed "Pick Your Own" page comes
 * first, then one BackgroundCatalogFragment per non-featured catalog. onViewCreated starts the ads
 * for users who have not purchased and calls loadCatalogs. loadCatalogs posts a JSON request with
 * a bearer session token; when no token is stored it calls requestSessionToken, which calls
 * loadCatalogs again once a token is saved. New catalogs are merged into catalogList, and
 * populateTabs rebuilds every page from that list. Rewarded-ad callbacks unlock the selected image
 * of the current catalog page and reselect it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.MyViewPager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the listener for its own buttons, for catalog item taps, for rewarded-ad state and for
 * interstitial close, so every ad outcome comes back through the methods below.
 */
public class BackgroundMainFragment extends BaseFragment implements
        View.OnClickListener, OnItemClickListener,
        RewardedAdHandler.AdStateListener, InterstitialAdHandler.AdCallback {
    /**
     * Outlives the view, because onDestroyView does not touch it. Entries stay in arrival order,
     * and only releaseResources empties it.
     */
    public ArrayList<CatalogItem> catalogList = new ArrayList<>();
    public Activity activity;
    /**
     * Copied into the arguments of every page and of every catalog opened from onItemClick.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public ImageView cancelButton;
    public MyViewPager viewPager;
    public TabLayout tabLayout;
    public RelativeLayout emptyView, errorView;
    public ProgressBar errorProgressBar;
    public BackgroundPagerAdapter pagerAdapter;
    public ImageLoader imageLoader;
    public StickerEditorListener editorListener;
    public TextView progressIndicator;
    public CatalogHelper catalogHelper;
    public ProgressBar progressBar;
    public AlertDialog unlockDialog;
    public FrameLayout bannerAdView;
    /**
     * Set by onUserEarnedReward and read and reset in onRewardedAdClosed, so an item is unlocked
     * only when the reward arrives before the ad closes.
     */
    public boolean rewardEarned=false;
    /**
     * Rebuilt from catalogHelper.getFreeIds on each populateTabs call, never added to elsewhere.
     */
    public ArrayList<Integer> freeCatalogIds = new ArrayList<>();


    public ImageView moreAppButton;
    public YoYo.YoYoString pulseAnimation;
    /**
     * Sent as the only field of the catalog request. It is parsed from a string resource in
     * onCreate, so a non-numeric resource throws NumberFormatException there.
     */
    public int bgSubCategoryId = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context argument is not used; the reference mirrors the inherited baseActivity and
        // is what the network callbacks check with ActivityUtils.isActivityValid.
        this.activity = baseActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the application context rather than on the activity itself.
        imageLoader = new ImageLoader(activity.getApplicationContext());

        catalogHelper = new CatalogHelper(activity);
        bgSubCategoryId = Integer.parseInt(getString(R.string.bg_sub_cat_id));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "orientation"
            // replace the portrait default with 0.
            orientation = bundle.getInt("orientation");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.background_fragment_main_new, container, false);
        // Built with each view so that onViewCreated and populateTabs can rely on it, also when
        // the view comes back from the back stack. onDestroyView clears it, so tabs built after
        // the view is destroyed find a null adapter. The resulting exception is swallowed in
        // populateTabs.
        pagerAdapter = new BackgroundPagerAdapter(getChildFragmentManager());
        viewPager = rootView.findViewById(R.id.viewpager);
        progressIndicator = rootView.findViewById(R.id.txtProgressIndicator);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        errorView = rootView.findViewById(R.id.errorView);
        emptyView = rootView.findViewById(R.id.emptyView);
        errorProgressBar = rootView.findViewById(R.id.errorProgressBar);
        moreAppButton = rootView.findViewById(R.id.btnMoreApp);
        TextView label = rootView.findViewById(R.id.labelError);
        final String errorString = getString(R.string.err_error_list);
        final String appName = getString(R.string.app_name);
        // The error string is a format pattern whose first argument is the app name.
        label.setText(String.format(errorString, appName));
        bannerAdView = rootView.findViewById(R.id.bannerAdView);
        // Keeps up to three pages on each side of the current one alive, so nearby catalog pages
        // are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        // onDestroyView destroys the pages, so the pager saves no state that names them.
        viewPager.setSaveEnabled(false);
        return rootView;
    }



    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Banner, interstitial and rewarded ads are only requested for users who have not
        // purchased.
        if (!PurchaseManager.getInstance().isPurchased()) {
            if (bannerAdView != null && ActivityUtils.isActivityValid(this.baseActivity) && isAdded()) {
                AdManager.getInstance().loadAdaptiveBannerAd(bannerAdView, this.baseActivity, true, AdManager.BannerPosition.TOP, null);
            }

            // Load interstitial ad
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.INSIDE_EDITOR);
            }

            // Load rewarded ad
            if (AdManager.getInstance() != null && !AdManager.getInstance().isAdLoadedRewardedAd()) {
                AdManager.getInstance().loadRewardedVideoAd(this);
            }
        }
        try{
            // A repeat count of -1 makes the pulse run without end, which is why onDestroyView
            // stops it. Failures here are printed and ignored.
            pulseAnimation = YoYo.with(Techniques.Pulse).duration(700).repeat(-1).playOn(moreAppButton);
        }catch (Throwable e){e.printStackTrace();}
        cancelButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        // If catalogs survive from an earlier view they are shown again at once, so the refresh
        // runs without the loading indicator.
        if (catalogList.size() > 0) {
            populateTabs();
            loadCatalogs(false);
        } else {
            loadCatalogs(true);
        }
    }


    /**
     * Without a stored token nothing is sent and requestSessionToken(1) runs instead; that call
     * comes back here with the loading bar off. isShowLoadingBar only decides whether
     * progressIndicator is shown before the request.
     */
    public final void loadCatalogs(final Boolean isShowLoadingBar) {

        String catalogUrl = AppConstants.CATALOG_URL;
        CatalogInfo catalogInfo = new CatalogInfo();
        catalogInfo.setSubCategoryId(bgSubCategoryId);
        String session = PurchaseManager.getInstance().getSessionToken();
        if (session!=null && session.length() != 0){
            String reqString = new Gson().toJson(catalogInfo, CatalogInfo.class);

            if (isShowLoadingBar) {
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.VISIBLE);
                }
            }
            HashMap<String, String> authHeader = new HashMap<>();
            // The server reads the session from this header as "Bearer <token>".
            authHeader.put("Authorization", "Bearer "+session);
            ApiRequest<LinkListResponse> request = new ApiRequest<>(Request.Method.POST,
                    catalogUrl, reqString, LinkListResponse.class,
                    authHeader, new Response.Listener<LinkListResponse>() {
                @Override
                public void onResponse(final LinkListResponse catalogResponse) {
                    // The indicators are hidden before the attachment check, so they are cleared
                    // even when the rest of the response is ignored.
                    if (progressIndicator != null) {
                        progressIndicator.setVisibility(View.GONE);
                    }
                    if (errorProgressBar != null) {
                        errorProgressBar.setVisibility(View.GONE);
                    }
                    // A response that arrives after the fragment has left its activity changes
                    // neither catalogList nor the tabs.
                    if (ActivityUtils.isActivityValid(activity)
                            && isAdded()) {
                        ArrayList<CatalogItem> tempList = new ArrayList<>();
                        if (catalogResponse.getResponse() != null
                                && catalogResponse.getResponse().categoryList != null
                                && (catalogResponse.getResponse().categoryList.size() != 0)) {
                            int totalFetch = catalogResponse.getResponse().categoryList.size();
                            tempList.clear();
                            for(CatalogItem item : catalogResponse.getResponse().categoryList){
                                // Featured catalogs (isFeatured other than 0) never become tabs.
                                if(item.getIsFeatured()==0){
                                    tempList.add(item);
                                }
                            }
                        }
                        if (tempList.size() > 0) {
                            // Add only catalogs that are not in the list yet
                            ArrayList<CatalogItem> existingList = new ArrayList<>();
                            ArrayList<CatalogItem> addedList = new ArrayList<>();
                            // The comparison runs against a snapshot taken before the loop, so two
                            // items with the same id in one response are both added.
                            existingList.addAll(catalogList);
                            for (CatalogItem item : tempList) {
                                int catId = item.getCatalogId();
                                boolean isExists = false;
                                for (CatalogItem existing : existingList) {
                                    // Only non-null entries that are not offline block a new item.
                                    // For example, with id 5 online and id 7 offline in the list,
                                    // a response of 5, 7, 9 adds 7 and 9.
                                    if (existing != null && !existing.isOffline()) {
                                        if (existing.getCatalogId() == catId) {
                                            isExists = true;
                                        }
                                    }
                                }
                                String debugMsg = "Catalog_id: " + item.getCatalogId();
                                if (!isExists) {
                                    catalogList.add(item);
                                    addedList.add(item);
                                }
                            }
                            // The tabs are rebuilt only when something new was added, so a
                            // repeated response such as a cached copy followed by the network copy
                            // does not reset the pager again.
                            if(addedList.size() > 0){
                                populateTabs();
                            }
                            refreshIfEmpty(BackgroundMainFragment.this);
                            if (catalogList.size() == 0) {
                                populateTabs();
                            }
                        } else if (catalogList.size() == 0) {
                            refreshIfEmpty(BackgroundMainFragment.this);
                        } else {
                            populateTabs();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String str = "";
                    if (error.getMessage() != null) {
                        str = error.getMessage();
                    }
                    if (ActivityUtils.isActivityValid(activity)
                            && isAdded()) {
                        if(error instanceof ApiError){
                            ApiError err = (ApiError) error;
                            String statusAs = "";
                            if(err!=null){
                                statusAs = "Status Code: "+err.getCode();
                            }
                            int code = err.getCode();
                            boolean continueAhead = true;
                            switch (code){
                                // A 400 asks for a fresh token, and that request reloads the
                                // catalogs. continueAhead stays true, so the tabs are also
                                // refreshed if the list is empty.
                                case 400:{
                                    // Request a new session token
                                    requestSessionToken(1);
                                    break;
                                }
                                case 401:{
                                    // For a 401 the error cause carries the new session key, which
                                    // is stored under "session_token" before retrying with the
                                    // same loading flag. With an empty cause nothing is retried
                                    // and the tabs are not refreshed.
                                    String sessKey = err.getErrCause();
                                    // Save session
                                    if(sessKey != null && !sessKey.isEmpty()){
                                        PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                        purchaseManager.editor.putString("session_token", sessKey);
                                        purchaseManager.editor.commit();
                                        loadCatalogs(isShowLoadingBar);
                                    }
                                    continueAhead = false;

                                    break;
                                }


                            }
                            // Reached for a 400 and for any other ApiError code except 401; the
                            // tabs are rebuilt only when the list is empty.
                            if(continueAhead){
                                String msg = err.getMessage();
                                refreshIfEmpty(BackgroundMainFragment.this);
                            }
                        }else {
                            // Errors that are not ApiError go to the shared ErrorHandler before
                            // the empty-list refresh.
                            ErrorHandler.handleError(error, activity);
                            refreshIfEmpty(BackgroundMainFragment.this);
                        }

                    }
                    if (progressIndicator != null) {
                        progressIndicator.setVisibility(View.GONE);
                    }
                    if (errorProgressBar != null) {
                        errorProgressBar.setVisibility(View.GONE);
                    }
                }
            });
            // The request is only queued while the fragment is attached to a valid activity;
            // otherwise no callback runs.
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                request.params.put("api_name", catalogUrl);
                request.params.put("request_json", reqString);
                request.setShouldCache(true);
                // invalidate with fullExpire false only expires the entry's soft TTL. Volley can
                // then deliver the cached copy first and refresh from the network, so onResponse
                // may run twice for one request.
                VolleySingleton.getInstance(activity.getApplicationContext()).getQueue().getCache().invalidate(request.getCacheKey(), false);
                // The timeout comes from AppConstants, and the retry count and backoff multiplier
                // are Volley's defaults.
                request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIMEOUT_MS.intValue(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleySingleton.getInstance(activity.getApplicationContext()).getQueue().add(request);
            }
        }else {
            requestSessionToken(1);
        }

    }

    /**
     * Posts an empty JSON body with no headers, and the response is not cached. A loadCatalog
     * value of 1 chains a catalog load without the loading bar once the token is saved; any other
     * value only stores the token.
     */
    public final void requestSessionToken(final int loadCatalog) {
        String sessionUrl = AppConstants.SESSION_URL;
        ApiRequest<LoginResponse> request = new ApiRequest<>(Request.Method.POST,
                sessionUrl, "{}", LoginResponse.class,
                null, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(final LoginResponse loginResponse) {
                LoginResponseChild data = loginResponse.getResponse();
                String sessionToken = data.getSessionToken();
                // An empty token or a detached fragment means nothing is saved and no catalog load
                // follows.
                if (isAdded() && (sessionToken != null && sessionToken.length() > 0)) {
                    PurchaseManager purchaseManager = PurchaseManager.getInstance();
                    StringUtils.saveSessionToken(loginResponse, purchaseManager);
                    if(loadCatalog==1){
                        loadCatalogs(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = error.getMessage();
                // A failed token request falls back to the error handler and the empty-list
                // refresh, so the Pick Your Own page still appears.
                if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                    ErrorHandler.handleError(error, activity);
                    refreshIfEmpty(BackgroundMainFragment.this);
                }
            }
        });

        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIMEOUT_MS.intValue(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(activity.getApplicationContext()).getQueue().add(request);
        }

    }

    // Rebuilds the tabs when no catalog is loaded
    public static void refreshIfEmpty(BackgroundMainFragment fragment){
        // With an empty list, populateTabs leaves just the Pick Your Own page.
        if (fragment.catalogList.size() == 0) {
            fragment.populateTabs();
        }
    }


    /**
     * Runs from both onDestroy and onDetach, so it can run twice; each step checks for null first,
     * so the second pass has nothing left to do.
     */
    public final void releaseResources() {
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().cancelTimer();
        }
        if (imageLoader != null) {
            imageLoader = null;
        }
        if (editorListener != null) {
            editorListener = null;
        }
        if (catalogHelper != null) {
            catalogHelper = null;
        }
        // Clearing the list means a later view on this instance starts with the full loading path
        // in onViewCreated.
        if (catalogList != null) {
            catalogList.clear();
        }
        if (activity != null) {
            activity = null;
        }
        if(moreAppButton != null){
            moreAppButton = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        // Clears the callbacks AdManager holds before the references below are dropped.
        AdManager.getInstance().removeCallbacks();
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats without end, so it must be stopped here or it keeps running on a
        // detached view.
        if (pulseAnimation != null) {
            pulseAnimation.stop();
            pulseAnimation = null;
        }
        if (viewPager != null) {
            // The adapter is detached and nulled here. populateTabs and reloadCurrentFragment then
            // fail or return early until the view is created again.
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
            viewPager = null;
        }
        // From here on every view field is null, so the network callbacks, which check
        // progressIndicator and errorProgressBar for null, skip them.
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            tabLayout = null;
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
        if (emptyView != null) {
            emptyView.removeAllViews();
            emptyView = null;
        }
        if (errorView != null) {
            errorView.setOnClickListener(null);
            errorView.removeAllViews();
            errorView = null;
        }
        if (errorProgressBar != null) {
            errorProgressBar = null;
        }
        if (progressIndicator != null) {
            progressIndicator = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }
        if (unlockDialog != null) {
            unlockDialog.dismiss();
            unlockDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ad timers pause and resume with the fragment.
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().pauseTimer();
        }
        try {
            if (PurchaseManager.getInstance().isPurchased()) {
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
                if (moreAppButton != null) {
                    moreAppButton.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().resumeTimer();
        }
        try {
            // Checking again on resume hides the banner and the more-apps button when a purchase
            // has taken effect while paused.
            if (PurchaseManager.getInstance().isPurchased()) {
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
                if (moreAppButton != null) {
                    moreAppButton.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position, String string) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemClick(int position, Object object) {
        // The object must be a CatalogItem, or the cast throws.
        CatalogItem item = (CatalogItem) object;
        if (item != null) {
            BackgroundCatalogFragment fragment = new BackgroundCatalogFragment();
            fragment.presenter = editorListener;
            Bundle bundle = new Bundle();
            bundle.putInt("catalog_id", item.getCatalogId());
            // Unlike the pages built in populateTabs, no is_free flag is put in these arguments.
            bundle.putInt("orientation", orientation);
            fragment.setArguments(bundle);
            if (ActivityUtils.isActivityValid(getLifecycleActivity())) {
                // The activity's fragment manager is used, not the child manager, so the catalog
                // replaces the content of layoutTextFragment and Back returns to this screen.
                FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(BackgroundCatalogFragment.class.getName());

                fragmentTransaction.replace(R.id.layoutTextFragment, fragment, BackgroundCatalogFragment.class.getName());
                fragmentTransaction.commit();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnCancel: {
                activity.finish();
                break;
            }
            case R.id.btnMoreApp: {
                AdsManager.getInstance().showMoreApps(baseActivity);
                break;
            }
            // Tapping the error view retries with the loading indicator and shows errorProgressBar
            // until a response or an error hides it.
            case R.id.errorView: {
                if (errorProgressBar != null) {
                    errorProgressBar.setVisibility(View.VISIBLE);
                }
                loadCatalogs(true);
                break;
            }
            default:
                break;
        }
    }

    public final void reloadCurrentFragment() {
        // Does nothing after onDestroyView, because pagerAdapter is null, or when the Pick Your
        // Own page is current. It runs after an interstitial closes and when no rewarded ad is
        // ready.
        if (pagerAdapter != null) {
            Fragment adapterFragment = pagerAdapter.currentFragment;
            if (adapterFragment != null && adapterFragment instanceof BackgroundCatalogFragment) {
                BackgroundCatalogFragment fragment = (BackgroundCatalogFragment) adapterFragment;
                fragment.selectImage();
            }
        }
    }

    /**
     * Inner class, so resetTabs reaches the fragment's tabLayout, viewPager and pagerAdapter
     * fields. Its pages are built ahead of time in populateTabs rather than created on demand in
     * getItem.
     */
    public class BackgroundPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * fragments and titles are parallel lists: index i in both describes page i, so
         * populateTabs adds to both together.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();
        /**
         * The page the pager last marked as primary; read by activity-result forwarding, reward
         * unlocks and reloadCurrentFragment.
         */
        public Fragment currentFragment;

        public BackgroundPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // setPrimaryItem is called repeatedly during layout, so the field only changes when
            // the page really changes.
            if (currentFragment != object) {
                currentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void resetTabs() {
            // Needs the view to exist; after onDestroyView tabLayout is null and the exception is
            // caught in populateTabs.
            tabLayout.removeAllTabs();
            viewPager.removeAllViews();
            fragments.clear();
            titles.clear();
            // Detaching and reattaching makes the pager read the new count, which is 0 until
            // populateTabs adds pages. It reattaches the outer pagerAdapter field rather than this
            // instance.
            viewPager.setAdapter(null);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public final void populateTabs() {
        try {
            BackgroundPagerAdapter pagerAdapter = this.pagerAdapter;
            // Every call starts from an empty pager, so pages are always rebuilt from catalogList
            // rather than appended.
            pagerAdapter.resetTabs();

            // Index 0 is always the Pick Your Own page, so the catalog for catalogList index i
            // sits at page i + 1.
            Fragment fragment = new PickImageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orientation", orientation);
            fragment.setArguments(bundle);
            pagerAdapter.fragments.add(fragment);
            pagerAdapter.titles.add("Pick Your Own");

            freeCatalogIds.clear();
            ArrayList<Integer> tempList = new ArrayList<>();
            if (catalogHelper != null) {
                // After releaseResources catalogHelper is null, and freeCatalogIds stays empty.
                tempList.addAll(catalogHelper.getFreeIds());

            }
            freeCatalogIds.addAll(tempList);

            for (int i = 0; i < catalogList.size(); i++) {
                BackgroundCatalogFragment catalogFragment = new BackgroundCatalogFragment();
                catalogFragment.presenter = editorListener;

                int catalog_id = catalogList.get(i).getCatalogId();
                Boolean isFree = false;
                if (catalogList.get(i).getIsFree() == 1) {
                    isFree = true;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putInt("catalog_id", catalog_id);
                bundle1.putInt("orientation", orientation);
                // A page is free when its catalog's isFree is 1, when the user has purchased, or
                // when its id is among the free ids. For example, with ids 3 and 8, getFreeIds
                // returning [8], no purchase and isFree 0 on both, page 3 gets false and page 8
                // gets true.
                if (isFree || PurchaseManager.getInstance().isPurchased() || ((freeCatalogIds != null && freeCatalogIds.size() > 0) && freeCatalogIds.contains(catalog_id))) {
                    bundle1.putBoolean("is_free", true);
                } else {
                    bundle1.putBoolean("is_free", false);
                }
                catalogFragment.setArguments(bundle1);
                String title = catalogList.get(i).getName();
                pagerAdapter.fragments.add(catalogFragment);
                pagerAdapter.titles.add(title);
            }

            // setupWithViewPager then builds one tab per page, titled through getPageTitle.
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Throwable r) {
            r.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a current PickImageFragment receives the result; results that arrive while a
        // catalog page is current go nowhere.
        if (pagerAdapter != null) {
            Fragment adapterFragment = pagerAdapter.currentFragment;
            if (adapterFragment != null && adapterFragment instanceof PickImageFragment) {
                adapterFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRewardedAdShown() {

    }

    @Override
    public void onAdClosed() {
        // After an interstitial closes, the current catalog page reselects its image.
        reloadCurrentFragment();

    }

    @Override
    public void onAdFailedToLoad() {

    }

    @Override
    public void onItemChecked(int position, Boolean isFree) {
    }

    @Override
    public void onRewardedAdFailedToLoad(LoadAdError error) {
        if (error != null && error.toString() != null && error.toString().length() > 0) {
            String error_msg = error.toString();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        int dollar = reward.getAmount();
        String type = reward.getType();
        // Only the flag is used here; the unlock waits for onRewardedAdClosed.
        rewardEarned = true;
    }

    @Override
    public void showProgressDialog() {
        String loadMsg = getString(R.string.loading_ad);
        showProgressBarWithoutHide(loadMsg);
    }

    @Override
    public void hideProgressDialog() {
        hideDefaultProgressBar();
    }

    @Override
    public void onRewardedAdLoadStarted() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewardedAdClosed() {
        // The flag is cleared first, so one reward unlocks only one item even if the close
        // callback repeats.
        if (rewardEarned) {
            rewardEarned = false;
            if (pagerAdapter != null) {
                Fragment adapterFragment = pagerAdapter.currentFragment;
                if (adapterFragment != null && adapterFragment instanceof BackgroundCatalogFragment) {
                    BackgroundCatalogFragment fragment = (BackgroundCatalogFragment) adapterFragment;

                    // Unlock this item
                    PurchaseManager.getInstance().unlockItem(fragment.selectedItemId);


                    if (fragment.adapter != null) {
                        for (StickerImage img : fragment.imageList) {
                            // selectedItemId is a numeric string compared with each image id. With
                            // "42", the first image whose id is 42 gets isFree 1 and the loop
                            // stops.
                            if (img.getImgId() == Integer.parseInt(fragment.selectedItemId)) {
                                img.setIsFree(1);
                                break;
                            }
                        }
                        RecyclerView.Adapter adapter = fragment.adapter;

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // Reselecting after the list is marked free lets the page go ahead with
                        // the now unlocked image.
                        fragment.selectImage();
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (unlockDialog != null) {
                        unlockDialog.dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void notLoadedYetGoAhead() {
        // With no ad to show, the current catalog page goes on as it would after an ad closes.
        reloadCurrentFragment();
    }

    @Override
    public void onRewardedAdError(String errorMsg) {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            // The toast needs a valid activity, attachment and a non-empty message.
            if (errorMsg != null && errorMsg.length() > 0) {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRewardedAdFailedToShow(AdError adError, String errorMsg) {
        String error_msg = adError.toString();

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Unlike onRewardedAdError, this one does not check isAdded, so the toast can still appear
        // while the fragment is detaching.
        if (ActivityUtils.isActivityValid(activity)) {
            if (errorMsg != null && errorMsg.length() > 0) {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRewardedAdLoaded() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(activity)) {
            // The ad is shown as soon as it loads, with this fragment passed as its listener.
            AdManager.getInstance().showRewardedAd(this, activity);
        }
    }
}
