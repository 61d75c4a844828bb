/*
 * Shows shape catalogs fetched from a server as tabbed pages, each page a StickerListFragment, and
 * opens one catalog's sticker list when an item is clicked. Loading needs a session token:
 * loadCatalogs falls back to requestSession when none is stored, and requestSession calls
 * loadCatalogs again once a token is saved. Fetched catalogs are merged by id into the shared
 * catalogs list, and updateCatalogs rebuilds every pager page from that list. The fragment also
 * drives banner, interstitial and rewarded ads, and an earned reward unlocks the current page's
 * selection through refreshCurrentFragment. View fields live from onCreateView to onDestroyView,
 * while catalogs survive view recreation until releaseResources.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import java.util.Iterator;

public class ShapeCatalogFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, RewardedAdHandler.AdStateListener, InterstitialAdHandler.AdCallback {
    public ImageView cancelButton;
    public RecyclerView catalogList;
    public FrameLayout bannerContainer;
    /**
     * Last item passed to onItemClick; its catalog id is sent to the sticker list that opens.
     */
    public CatalogItem selectedCatalog;
    public ImageLoader imageLoader;
    public MyViewPager viewPager;
    /**
     * Shown during a catalog load only when loadCatalogs is asked for progress; every response or
     * error hides it again.
     */
    public TextView progressIndicator;
    /**
     * Retry view: shown by updateErrorVisibility when no catalogs are held, and clicking it
     * reloads.
     */
    public RelativeLayout errorView;
    public RelativeLayout emptyView;
    public ProgressBar errorProgressBar;
    public ProgressBar progressBar;
    public TextView titleText;
    public ImageView moreAppButton;
    public TabLayout tabLayout;
    public RelativeLayout catalogLayout;
    /**
     * Created with each view and nulled in onDestroyView; updateCatalogs, refreshCurrentFragment
     * and returnCurrentPageSelection read it.
     */
    public CatalogPagerAdapter pagerAdapter;
    public YoYo.YoYoString pulseAnimation;

    /**
     * Supplies free catalog ids to updateCatalogs; once releaseResources nulls it, no id counts as
     * free through this route.
     */
    public CatalogHelper catalogHelper;
    public StickerEditorListener presenter;
    /**
     * Dismissed by refreshCurrentFragment's fallback path and whenever the view or fragment is
     * destroyed.
     */
    public AlertDialog unlockDialog;
    /**
     * Refilled from catalogHelper on every updateCatalogs call; a page whose catalog id is listed
     * here is passed as free.
     */
    public ArrayList<Integer> freeTemplateIds = new ArrayList<>();
    /**
     * Every catalog this fragment knows, in first-fetched order; only addCatalogs adds and only
     * releaseResources clears, so the list outlives the view.
     */
    public ArrayList<CatalogItem> catalogs = new ArrayList<>();
    /**
     * Replaced in onCreate by a value from a string resource and sent as the sub-category filter
     * of each catalog request.
     */
    public int subCategoryId;
    /**
     * Defaults to 1 and is forwarded to every sticker list page and to the catalog opened on
     * click.
     */
    public int orientation = 1;
    /**
     * Set when the user earns a reward and consumed when the rewarded ad closes, so an ad closed
     * without a reward unlocks nothing.
     */
    public boolean rewardEarned = false;
    /**
     * Copied from baseActivity in onAttach and nulled by releaseResources; network and ad
     * callbacks check it before touching the UI.
     */
    public Activity activity;
    /**
     * Stays -1 unless onCreate finds fragment arguments.
     */
    public int logoStickerType = -1;

    /**
     * Starts with sub-category 0; onCreate replaces it before any load runs.
     */
    public ShapeCatalogFragment() {
        new ArrayList<>();
        new ArrayList<>();
        this.subCategoryId = 0;
    }

    /**
     * Posts an empty JSON body to obtain a session token and stores it through StringUtils. When
     * loadCatalog is 1 it then restarts loadCatalogs without the progress text; any other value
     * only refreshes the token. A reply that arrives after the fragment is detached is dropped.
     */
    public final void requestSession(final int loadCatalog) {
        Request apiRequest = new ApiRequest(com.android.volley.Request.Method.POST, AppConstants.SESSION_TOKEN_URL, "{}", LoginResponse.class, null, new com.android.volley.Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                String sessionToken = loginResponse.getResponse().getSessionToken();
                // Returns before storing, so loadCatalogs is never restarted with an empty token,
                // which would send it straight back here.
                if (!ShapeCatalogFragment.this.isAdded() || sessionToken == null || sessionToken.length() <= 0) {
                    return;
                }
                StringUtils.saveSessionToken(loginResponse, PurchaseManager.getInstance());
                if (loadCatalog == 1) {
                    ShapeCatalogFragment.this.loadCatalogs(Boolean.FALSE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.getMessage();
                // Error UI is touched only while the activity is usable and the fragment attached,
                // because the view fields may already be null.
                if (!ActivityUtils.isActivityValid(ShapeCatalogFragment.this.activity) || !ShapeCatalogFragment.this.isAdded()) {
                    return;
                }
                ErrorHandler.handleError(volleyError, ShapeCatalogFragment.this.activity);
                // With no catalogs held this shows the retry view; with catalogs it hides all
                // three status views.
                updateErrorVisibility(ShapeCatalogFragment.this);
            }
        });
        // The request is queued only while the host is valid; otherwise it is built and dropped,
        // and no callback ever runs.
        if (ActivityUtils.isActivityValid(this.activity) && isAdded()) {
            apiRequest.setShouldCache(false);
            // Allows one retry; Volley grows the timeout by the current timeout times the
            // multiplier, so with 1.0 the retry waits twice as long as the first attempt.
            apiRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIMEOUT.intValue(), 1, 1.0f));
            VolleySingleton.getInstance(this.activity.getApplicationContext()).getRequestQueue().add(apiRequest);
        }
    }

    /**
     * Shows the retry view when the catalog list is null or empty, and otherwise hides the retry
     * view, its progress bar and the empty view. Either way it does nothing while any of those
     * three views is null, as after onDestroyView.
     */
    public static void updateErrorVisibility(ShapeCatalogFragment shapeCatalogFragment) {
        if (shapeCatalogFragment.catalogs != null && shapeCatalogFragment.catalogs.size() != 0) {
            if (shapeCatalogFragment.emptyView == null || shapeCatalogFragment.errorProgressBar == null || shapeCatalogFragment.errorView == null) {
                return;
            }
            shapeCatalogFragment.errorView.setVisibility(View.GONE);
            shapeCatalogFragment.errorProgressBar.setVisibility(View.GONE);
            shapeCatalogFragment.emptyView.setVisibility(View.GONE);
        } else if (shapeCatalogFragment.emptyView == null || shapeCatalogFragment.errorProgressBar == null || shapeCatalogFragment.errorView == null) {
        } else {
            shapeCatalogFragment.errorView.setVisibility(View.VISIBLE);
            shapeCatalogFragment.errorProgressBar.setVisibility(View.GONE);
            shapeCatalogFragment.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the sub-category id as JSON with a bearer session token and merges the non-featured
     * catalogs from the reply into catalogs. Without a stored token it asks requestSession for one
     * and returns, and requestSession calls back here once the token is saved. showProgress only
     * decides whether the progress text shows while the request is waiting.
     */
    public final void loadCatalogs(final Boolean showProgress) {
        String apiName = AppConstants.CATALOG_LIST_URL;
        CatalogInfo catalogInfo = new CatalogInfo();
        catalogInfo.setSubCategoryId(this.subCategoryId);
        String sessionToken = PurchaseManager.getInstance().getSessionToken();
        if (sessionToken == null || sessionToken.length() == 0) {
            requestSession(1);
            return;
        }
        // The same JSON string is sent as the request body and also stored under request_json in
        // the request params further down.
        final String json = new Gson().toJson(catalogInfo, CatalogInfo.class);
        if (showProgress.booleanValue() && this.progressIndicator != null) {
            this.progressIndicator.setVisibility(View.VISIBLE);
        }
        HashMap headers = new HashMap();
        StringBuilder sb = new StringBuilder("Bearer ");
        sb.append(sessionToken);
        headers.put("Authorization", sb.toString());
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, apiName, json, LinkListResponse.class, headers, new com.android.volley.Response.Listener<LinkListResponse>() {
            @Override
            public void onResponse(LinkListResponse linkListResponse) {
                // Hidden before the host checks, so the progress text is cleared even when the
                // rest of the result is ignored.
                if (ShapeCatalogFragment.this.progressIndicator != null) {
                    ShapeCatalogFragment.this.progressIndicator.setVisibility(View.GONE);
                }
                if (!ActivityUtils.isActivityValid(ShapeCatalogFragment.this.activity)) {
                    return;
                }
                if (!ShapeCatalogFragment.this.isAdded()) {
                    return;
                }

                // Keeps only catalogs whose featured flag is 0; a reply whose three catalogs have
                // flags 0, 1, 0 yields two.
                ArrayList<CatalogItem> fetched = new ArrayList();
                if (linkListResponse.getResponse() != null && linkListResponse.getResponse().categoryList != null && linkListResponse.getResponse().categoryList.size() != 0) {
                    linkListResponse.getResponse().categoryList.size();
                    fetched.clear();
                    for (CatalogItem catalogItem : linkListResponse.getResponse().categoryList) {
                        if (catalogItem.getIsFeatured().intValue() == 0) {
                            fetched.add(catalogItem);
                        }
                    }
                }
                // An empty result leaves existing catalogs and pages untouched; the empty view
                // appears only if nothing was ever loaded.
                if (fetched.size() > 0) {
                    // addCatalogs skips ids already held by an online catalog, so a background
                    // reload adds only new catalogs.
                    ShapeCatalogFragment.this.addCatalogs(fetched);
                    updateErrorVisibility(ShapeCatalogFragment.this);
                    updateEmptyVisibility(ShapeCatalogFragment.this);
                } else if (ShapeCatalogFragment.this.catalogs.size() == 0) {
                    updateEmptyVisibility(ShapeCatalogFragment.this);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.getMessage();
                if (ActivityUtils.isActivityValid(ShapeCatalogFragment.this.activity) && ShapeCatalogFragment.this.isAdded()) {
                    // Server errors arrive as ApiError carrying a status code; any other failure
                    // goes to ErrorHandler before the status views update.
                    if (volleyError instanceof ApiError) {
                        ApiError apiError = (ApiError) volleyError;
                        StringUtils.newBuilder("Status Code: ").append(apiError.getCode()).toString();
                        int code = apiError.getCode();
                        boolean showError = true;
                        // A 400 asks for a new session, which reloads on success, and still
                        // updates the status views meanwhile. A 401 never updates them and retries
                        // only when a cause is supplied. Any other code only updates the status
                        // views.
                        if (code != 400) {
                            if (code == 401) {
                                String errCause = apiError.getErrCause();
                                if (errCause != null && !errCause.isEmpty()) {
                                    // The error cause is stored as the new session token before retrying.
                                    PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                    purchaseManager.editor.putString("session_token", errCause);
                                    purchaseManager.editor.commit();
                                    // The retry keeps the caller's showProgress choice and goes
                                    // through the full request path again with the new token.
                                    ShapeCatalogFragment.this.loadCatalogs(showProgress);
                                }
                                showError = false;
                            }
                        } else {
                            ShapeCatalogFragment.this.requestSession(1);
                        }
                        if (showError) {
                            apiError.getMessage();
                            updateErrorVisibility(ShapeCatalogFragment.this);
                        }
                    } else {
                        ErrorHandler.handleError(volleyError, ShapeCatalogFragment.this.activity);
                        updateErrorVisibility(ShapeCatalogFragment.this);
                    }
                }
                // Runs on every error path, including the ones ignored because the host is gone,
                // so the progress text never stays visible.
                if (ShapeCatalogFragment.this.progressIndicator != null) {
                    ShapeCatalogFragment.this.progressIndicator.setVisibility(View.GONE);
                }
            }
        });
        // Stores api_name and request_json in the params and marks any cached reply under this
        // request's key for refresh. With fullExpire false, Volley may deliver the cached reply
        // and then the network reply, so onResponse can run twice; addCatalogs ignores catalogs
        // already held, so the second pass adds only new ids.
        if (ActivityUtils.isActivityValid(this.activity) && isAdded()) {
            apiRequest.params.put("api_name", apiName);
            apiRequest.params.put("request_json", json);
            apiRequest.setShouldCache(true);
            VolleySingleton.getInstance(this.activity.getApplicationContext()).getRequestQueue().getCache().invalidate(apiRequest.getCacheKey(), false);
            apiRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIMEOUT.intValue(), 1, 1.0f));
            VolleySingleton.getInstance(this.activity.getApplicationContext()).getRequestQueue().add(apiRequest);
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        if ((this.selectedCatalog = (CatalogItem) item) != null) {
            Fragment fragment = new StickerListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("catalog_id", this.selectedCatalog.getCatalogId());
            bundle.putInt("orientation", this.orientation);
            bundle.putInt("selected_sticker", 0);
            fragment.setArguments(bundle);
            // When the host activity is gone no transaction is made, although selectedCatalog has
            // already been updated.
            if (ActivityUtils.isActivityValid(getLifecycleActivity())) {
                FragmentManager supportFragmentManager = getLifecycleActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.addToBackStack(StickerListFragment.class.getName());
                transaction.replace(R.id.layoutTextFragment, fragment, StickerListFragment.class.getName());
                transaction.commit();
            }
        }
    }

    /**
     * The other listener forms have no effect here; only the Object form above opens a catalog.
     */
    @Override
    public void onItemClick(int i, String str) {
    }

    @Override
    public void onItemChecked(int i, Boolean bool) {
    }

    @Override
    public void onItemClick(View view, int i) {
    }

    /**
     * Hides the progress dialog, cancels the ad timer, drops helper and activity references and
     * empties catalogs, so a fragment attached again starts from an empty list. onDestroy and
     * onDetach both call it, and the null checks let the second call clear only what remains.
     */
    public final void releaseResources() {
        hideDefaultProgressBar();
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().cancelTimer();
        }
        ImageLoader loader = this.imageLoader;
        if (loader != null) {
            this.imageLoader = null;
        }
        StickerEditorListener backgroundEditorListener = this.presenter;
        if (backgroundEditorListener != null) {
            this.presenter = null;
        }
        if (this.catalogHelper != null) {
            this.catalogHelper = null;
        }
        // With catalogs empty, a later onViewCreated takes the first-load path with the progress
        // text instead of showing old pages.
        if (this.catalogs != null) {
            this.catalogs.clear();
        }
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.moreAppButton != null) {
            this.moreAppButton = null;
        }
    }

    /**
     * Appends each fetched catalog whose id is not already held by a non-offline catalog, then
     * rebuilds the pages only if something was added. Matches are checked against a snapshot taken
     * before the loop, so two fetched items with the same id are both added. An offline catalog
     * with the same id does not block the fetched one. For example, holding ids 3 and 5 and
     * fetching 5 and 7 adds only 7.
     */
    public void addCatalogs(ArrayList<CatalogItem> fetched) {
        ArrayList existing = new ArrayList();
        ArrayList added = new ArrayList();
        existing.addAll(this.catalogs);
        this.catalogs.size();
        Iterator<CatalogItem> it = fetched.iterator();
        while (it.hasNext()) {
            CatalogItem next = it.next();
            int catalogId = next.getCatalogId();
            Iterator it2 = existing.iterator();
            boolean alreadyPresent = false;
            while (it2.hasNext()) {
                CatalogItem catalogItem = (CatalogItem) it2.next();
                if (catalogItem != null && !catalogItem.isOffline() && catalogItem.getCatalogId().intValue() == catalogId) {
                    alreadyPresent = true;
                }
            }
            StringUtils.newBuilder("Catalog_id: ").append(next.getCatalogId()).toString();
            if (!alreadyPresent) {
                this.catalogs.add(next);
                added.add(next);
            }
        }
        // Skips the rebuild when nothing is new, so a reload that returns the same catalogs keeps
        // the current tab and pages.
        if (added.size() > 0) {
            updateCatalogs();
        }
    }

    /**
     * Rebuilds every pager page from catalogs. It clears the adapter and tabs, adds one
     * StickerListFragment per catalog carrying its id, orientation and free flag, and then links
     * the pager to the tabs again. Any failure is printed and stops the rebuild partway.
     */
    public void updateCatalogs() {
        try {
            this.pagerAdapter.resetPages();
            new ListenerHolder().listener = this.presenter;
            this.freeTemplateIds.clear();
            // Without catalogHelper the list is emptied, so only free catalogs and a purchase can
            // make a page free.
            this.freeTemplateIds.addAll(this.catalogHelper != null ? new ArrayList(this.catalogHelper.getFreeCatalogIds()) : new ArrayList());
            for (int i = 0; i < this.catalogs.size(); i++) {
                StickerListFragment stickerListFragment = new StickerListFragment();
                int catalogId = this.catalogs.get(i).getCatalogId();
                Boolean isFree = Boolean.FALSE;
                // Only the exact value 1 marks a catalog as free.
                if (this.catalogs.get(i).getIsFree().intValue() == 1) {
                    isFree = Boolean.TRUE;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("catalog_id", catalogId);
                bundle.putInt("orientation", this.orientation);
                // A page is free if the catalog is free, the user has purchased, or its id is in
                // the free catalog ids from catalogHelper.
                bundle.putBoolean("is_free", isFree.booleanValue() || PurchaseManager.getInstance().isPurchased() || (this.freeTemplateIds != null && this.freeTemplateIds.size() > 0 && this.freeTemplateIds.contains(Integer.valueOf(catalogId))));
                stickerListFragment.setArguments(bundle);
                this.pagerAdapter.addFragments(stickerListFragment, this.catalogs.get(i).getName());
            }
            // Setting the adapter again makes the pager read the new count and titles;
            // setupWithViewPager then builds one tab per page title.
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabLayout.setupWithViewPager(this.viewPager);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Shows the empty view and hides the retry view when no catalogs are held; otherwise it hides
     * the empty view, the retry view and its progress bar. It returns early while the retry view
     * or its progress bar is null.
     */
    public static void updateEmptyVisibility(ShapeCatalogFragment shapeCatalogFragment) {
        if (shapeCatalogFragment.errorProgressBar == null || shapeCatalogFragment.errorView == null) {
            return;
        }
        if (shapeCatalogFragment.catalogs == null || shapeCatalogFragment.catalogs.size() == 0) {
            shapeCatalogFragment.emptyView.setVisibility(View.VISIBLE);
            shapeCatalogFragment.errorView.setVisibility(View.GONE);
        } else {
            shapeCatalogFragment.emptyView.setVisibility(View.GONE);
            shapeCatalogFragment.errorView.setVisibility(View.GONE);
            shapeCatalogFragment.errorProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Unlocks the selected sticker on the current page after a rewarded ad. It records the id as a
     * free template, marks the matching StickerImage free, redraws the list and returns the
     * selection. Only when there is no adapter or no current StickerListFragment does it hide the
     * progress bar and dismiss the unlock dialog instead.
     */
    public void refreshCurrentFragment() {
        if (this.pagerAdapter != null) {
            StringUtils.newBuilder("makeFreeTemplate: ").append(this.pagerAdapter.currentFragment).toString();
            if (this.pagerAdapter.currentFragment != null && (this.pagerAdapter.currentFragment instanceof StickerListFragment)) {
                StickerListFragment stickerListFragment = (StickerListFragment) this.pagerAdapter.currentFragment;
                // The id is stored as the string it is; the loop below parses it as an int to find
                // the matching image.
                PurchaseManager.getInstance().addFreeTemplateId(stickerListFragment.selectedItemId);
                if (stickerListFragment.adapter != null) {
                    Iterator<StickerImage> it = stickerListFragment.imageList.iterator();
                    while (it.hasNext()) {
                        StickerImage next = it.next();
                        // Stops at the first image with this id; if none matches, no image
                        // changes, but the list is still redrawn and the selection returned.
                        if (next.getImgId() == Integer.parseInt(stickerListFragment.selectedItemId)) {
                            next.setIsFree(1);
                            break;
                        }
                    }
                    StickerAdapter stickerAdapter = stickerListFragment.adapter;
                    if (stickerAdapter != null) {
                        // The adapter's isProUser flag is refreshed from the page's isFree value
                        // before the redraw.
                        stickerAdapter.isProUser = stickerListFragment.isFree;
                        stickerAdapter.notifyDataSetChanged();
                    }
                    stickerListFragment.returnSelectedSticker();
                    return;
                }
                return;
            }
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        AlertDialog alertDialog = this.unlockDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs right after super.onAttach; onCreate reads activity, so it relies on attach having
        // come first, as the fragment lifecycle guarantees.
        this.activity = this.baseActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                this.activity.finish();
                break;
            case R.id.btnMoreApp:
                AdsManager.getInstance().showMoreApps(this.baseActivity);
                break;
            // Retry shows its spinner and the catalog area and then reloads, showing the progress
            // text only when nothing has been loaded yet.
            case R.id.errorView:
                ProgressBar progressBar = this.errorProgressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (this.catalogLayout != null && this.catalogList != null) {
                    this.catalogLayout.setVisibility(View.VISIBLE);
                    this.catalogList.setVisibility(View.GONE);
                }
                if (this.catalogs.size() > 0) {
                    loadCatalogs(Boolean.FALSE);
                    break;
                } else {
                    loadCatalogs(Boolean.TRUE);
                    break;
                }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.imageLoader = new ImageLoader(this.activity.getApplicationContext());
        this.catalogHelper = new CatalogHelper(this.activity);
        new ContentChecker(this.activity);
        this.subCategoryId = Integer.parseInt(getString(R.string.shape_sub_cat_id));
        Integer.parseInt(getString(R.string.sticker_sub_cat_id));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 for a missing key, so arguments without an orientation replace the
            // default 1 with 0.
            this.orientation = arguments.getInt("orientation");
            this.logoStickerType = arguments.getInt("logo_sticker_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.sticker_fragment_main_new, viewGroup, false);
        // A new pager adapter comes with each view, also when the view comes back from the back
        // stack; onDestroyView drops it with the pager.
        this.pagerAdapter = new CatalogPagerAdapter(getChildFragmentManager());
        this.viewPager = viewInflate.findViewById(R.id.viewpager);
        this.progressIndicator = viewInflate.findViewById(R.id.txtProgressIndicator);
        this.catalogLayout = viewInflate.findViewById(R.id.stickerCatalog);
        this.cancelButton = viewInflate.findViewById(R.id.btnCancel);
        this.tabLayout = viewInflate.findViewById(R.id.tabLayout);
        this.errorView = viewInflate.findViewById(R.id.errorView);
        this.emptyView = viewInflate.findViewById(R.id.emptyView);
        this.errorProgressBar = viewInflate.findViewById(R.id.errorProgressBar);
        this.moreAppButton = viewInflate.findViewById(R.id.btnMoreApp);
        this.catalogList = viewInflate.findViewById(R.id.collectionCatalog);
        TextView textView = viewInflate.findViewById(R.id.labelError);
        // Fills the error label's format placeholder with the app name.
        textView.setText(String.format(getString(R.string.err_error_list), getString(R.string.app_name)));
        this.bannerContainer = viewInflate.findViewById(R.id.bannerAdView);
        // Keeps three pages on each side of the current one alive, so nearby tabs are not
        // recreated while swiping.
        this.viewPager.setOffscreenPageLimit(3);
        // onDestroyView destroys the pages, so the pager saves no state that names them.
        this.viewPager.setSaveEnabled(false);
        this.titleText = viewInflate.findViewById(R.id.txtAppTitle);
        return viewInflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().removeCallbacks();
        AlertDialog alertDialog = this.unlockDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.pulseAnimation != null) {
            this.pulseAnimation.stop();
            this.pulseAnimation = null;
        }
        MyViewPager myViewPager = this.viewPager;
        if (myViewPager != null) {
            myViewPager.removeAllViews();
            // Clearing the adapter before dropping the pager makes the pager destroy its page
            // items first.
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }
        // Until onCreateView makes a new pager adapter, updateCatalogs fails quietly.
        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            this.tabLayout = null;
        }
        ImageView imageView = this.cancelButton;
        if (imageView != null) {
            imageView.setOnClickListener(null);
            this.cancelButton = null;
        }
        RelativeLayout relativeLayout = this.emptyView;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
            this.emptyView = null;
        }
        RelativeLayout relativeLayout2 = this.errorView;
        if (relativeLayout2 != null) {
            relativeLayout2.setOnClickListener(null);
            this.errorView.removeAllViews();
            this.errorView = null;
        }
        if (this.errorProgressBar != null) {
            this.errorProgressBar = null;
        }
        if (this.progressIndicator != null) {
            this.progressIndicator = null;
        }
        if (this.titleText != null) {
            this.titleText = null;
        }
        AlertDialog alertDialog = this.unlockDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
            this.unlockDialog = null;
        }
        if (this.progressBar != null) {
            this.progressBar = null;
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
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().pauseTimer();
        }
        try {
            if (PurchaseManager.getInstance().isPurchased()) {
                FrameLayout frameLayout = this.bannerContainer;
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                ImageView imageView = this.moreAppButton;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().resumeTimer();
        }
        try {
            if (PurchaseManager.getInstance().isPurchased()) {
                FrameLayout frameLayout = this.bannerContainer;
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                ImageView imageView = this.moreAppButton;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (!PurchaseManager.getInstance().isPurchased()) {
            if (this.bannerContainer != null && ActivityUtils.isActivityValid(this.baseActivity) && isAdded()) {
                AdManager.getInstance().loadAdaptiveBannerAd(this.bannerContainer, this.baseActivity, true, AdManager.BannerPosition.TOP, null);
            }
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.INSIDE_EDITOR);
            }
            // This fragment is the listener, and its onRewardedAdLoaded shows the ad as soon as it
            // is reported loaded.
            if (AdManager.getInstance() != null && !AdManager.getInstance().isAdLoadedRewardedAd()) {
                AdManager.getInstance().loadRewardedVideoAd(this);
            }
        }
        TextView textView = this.titleText;
        textView.setText(getString(R.string.shape));
        try {
            // Animates the more apps button until the view is destroyed; a failure does not stop
            // view setup.
            this.pulseAnimation = YoYo.with(Techniques.Pulse).duration(700L).repeat(-1).playOn(this.moreAppButton);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.cancelButton.setOnClickListener(this);
        this.errorView.setOnClickListener(this);
        this.moreAppButton.setOnClickListener(this);
        if (this.catalogLayout != null && this.catalogList != null) {
            this.catalogLayout.setVisibility(View.VISIBLE);
            this.catalogList.setVisibility(View.GONE);
        }
        // Catalogs kept from an earlier view are shown again at once.
        if (this.catalogs.size() > 0) {
            updateCatalogs();
            // A background reload follows without the progress text and adds only catalogs not
            // already held.
            loadCatalogs(Boolean.FALSE);
        } else {
            loadCatalogs(Boolean.TRUE);
        }
    }

    @Override
    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
        if (loadAdError == null || loadAdError.toString() == null || loadAdError.toString().length() <= 0) {
            return;
        }
        loadAdError.toString();
    }

    @Override
    public void onRewardedAdClosed() {
        if (this.rewardEarned) {
            this.rewardEarned = false;
            refreshCurrentFragment();
        }
    }

    @Override
    public void onRewardedAdLoadStarted() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewardedAdError(String message) {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(this.activity) && isAdded() && message != null && message.length() > 0) {
            Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedAdFailedToShow(AdError adError, String message) {
        adError.toString();
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(this.activity)) {
            if (message != null && message.length() > 0) {
                Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRewardedAdShown() {
    }

    @Override
    public void onRewardedAdLoaded() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(this.activity)) {
            AdManager.getInstance().showRewardedAd(this, this.activity);
        }
    }

    @Override
    public void hideProgressDialog() {
        hideDefaultProgressBar();
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        rewardItem.getType();
        rewardItem.getAmount();
        this.rewardEarned = true;
    }

    @Override
    public void notLoadedYetGoAhead() {
        returnCurrentPageSelection();
    }

    @Override
    public void onAdClosed() {
        returnCurrentPageSelection();
    }

    @Override
    public void onAdFailedToLoad() {
    }

    @Override
    public void showProgressDialog() {
        showDefaultProgressDialog(getString(R.string.loading_ad));
    }

    /**
     * Asks the current page, if it is a StickerListFragment, to return its selected sticker;
     * without an adapter or a current page nothing happens.
     */
    public final void returnCurrentPageSelection() {
        CatalogPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            Fragment fragment = adapter.currentFragment;
            if (fragment != null && fragment instanceof StickerListFragment) {
                ((StickerListFragment) fragment).returnSelectedSticker();
            }
        }
    }

    /**
     * Holds the page fragments and their titles in two parallel lists filled by addFragments, so
     * index i of each belongs to the same page. currentFragment follows the page the pager last
     * made primary.
     */
    public class CatalogPagerAdapter extends FragmentStatePagerAdapter {
        public Fragment currentFragment;
        /**
         * Always the same length as titles, since addFragments and resetPages change both
         * together; getItem and getPageTitle index them with the same position.
         */
        public final ArrayList<Fragment> fragments;
        public final ArrayList<String> titles;

        public CatalogPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        public void addFragments(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Titles are the catalog names passed in updateCatalogs; a position outside the list
            // throws IndexOutOfBoundsException.
            return this.titles.get(i);
        }

        // Remembers the fragment of the page now shown.
        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
            if (this.currentFragment != obj) {
                this.currentFragment = (Fragment) obj;
            }
            super.setPrimaryItem(viewGroup, i, obj);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        /**
         * Removes tabs and page views and empties both lists. It then sets the pager's adapter to
         * null and back, so the pager drops its old pages and sees a count of 0 before
         * updateCatalogs adds new ones.
         */
        public void resetPages() {
            ShapeCatalogFragment.this.tabLayout.removeAllTabs();
            ShapeCatalogFragment.this.viewPager.removeAllViews();
            this.fragments.clear();
            this.titles.clear();
            ShapeCatalogFragment.this.viewPager.setAdapter(null);
            ShapeCatalogFragment.this.viewPager.setAdapter(ShapeCatalogFragment.this.pagerAdapter);
        }
    }
}
