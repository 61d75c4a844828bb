/*
 * Shows the non-featured sticker catalogs of one sub-category, loaded from the server with Volley,
 * and opens a catalog or a purchase screen when a row is tapped. onViewCreated, pull-to-refresh
 * and taps on the error view all call loadCatalogs. loadCatalogs needs a session token; without
 * one it calls fetchSessionToken, whose success path calls loadCatalogs(false) again. Each
 * response is merged into the catalogs list, which is also passed to CatalogAdapter, and
 * refreshEmptyState switches the error and empty views based on that list. Row taps come back
 * through the adapter's clickListener to onItemClick, which a Handler debounces by clearing
 * clickLocked after 500 ms.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class StickerCatalogFragment extends Fragment implements View.OnClickListener, OnItemClickListener {

    public RecyclerView catalogRecycler;
    public CatalogAdapter adapter;
    public CatalogHelper catalogHelper;
    public ContentChecker contentChecker;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout errorView, emptyView;
    public ProgressBar errorProgress;
    /**
     * Collects every catalog accepted from server responses across loads; it is handed to the
     * adapter when the adapter is built and decides between the error view and the list in
     * refreshEmptyState.
     */
    public ArrayList<CatalogItem> catalogs = new ArrayList();
    public LinearLayout collectionLayout;
    public CatalogItem selectedCatalog;

    /**
     * Start colours, paired by index with colorEnds; each pair becomes one left-to-right gradient
     * handed to the adapter.
     */
    public ArrayList<String> colorStarts = new ArrayList<>();
    public ArrayList<String> colorEnds = new ArrayList<>();
    /**
     * Set on each row tap: true when the tapped catalog is free or a purchase exists; openCatalog
     * sends it as is_free, and it is also given to the adapter when the adapter is built.
     */
    public boolean isFree;
    /**
     * orientation and logoStickerType are sent with an opened catalog; subCategoryId is read from
     * a string resource in onCreate and sent in every catalog request body.
     */
    public int orientation = 1, logoStickerType = 1, subCategoryId = 0;
    public ArrayList<Integer> selectedIds = new ArrayList();
    /**
     * handler, clickResetTask and clickLocked make up the tap debounce: onItemClick sets
     * clickLocked and posts clickResetTask, which clears it after CLICK_DEBOUNCE_MS.
     */
    public Handler handler;
    public Runnable clickResetTask;
    public boolean clickLocked;

    public StickerCatalogFragment() {
        // Required empty public constructor
    }

    /**
     * Static so the anonymous Volley listeners can pass the fragment in; it returns at once once
     * onDestroyView has cleared the views. A null or empty list shows the retry error view;
     * otherwise all status views are hidden. In both cases the progress spinner is hidden.
     */
    public static void refreshEmptyState(StickerCatalogFragment fragment){
        if (fragment.errorView == null || fragment.emptyView == null) return;
            if (fragment.catalogs == null || fragment.catalogs.size() == 0) {
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorProgress.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.errorView.setVisibility(View.GONE);
                fragment.errorProgress.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
            }
    }

    /**
     * Runs from both onDestroy and onDetach; the null checks turn the second call into a no-op.
     * Removing clickResetTask drops a pending debounce reset so it cannot run after the fragment
     * is gone.
     */
    public final void releaseResources() {
        if (catalogHelper != null) {
            catalogHelper = null;
        }
        if (contentChecker != null) {
            contentChecker = null;
        }
        if (handler != null && clickResetTask != null) {
            handler.removeCallbacks(clickResetTask);
            handler = null;
            clickResetTask = null;
        }
    }

    /**
     * Requests a new session token with an empty JSON body, no auth headers and no caching.
     * resolve picks what happens after a token arrives: only 1 is handled, reloading with
     * loadCatalogs(false); any other value just stores the token.
     */
    public final void fetchSessionToken(final int resolve) {
        ApiRequest req = new ApiRequest<>(Request.Method.POST, AppConstants.SESSION_URL,
                "{}", LoginResponse.class, null,
                new com.android.volley.Response.Listener() {
                    public void onResponse(Object response) {
                        LoginResponse loginResp = (LoginResponse) response;
                        String sessionToken = loginResp.getResponse().getSessionToken();
                        // Volley callbacks can arrive after the fragment is detached, so no view
                        // work is done then.
                        if (isAdded()) {
                            if ((sessionToken != null) && (sessionToken.length() > 0)) {
                                StringUtils.saveSessionToken(loginResp, PurchaseManager.getInstance());
                                switch (resolve) {
                                    case 1:
                                        loadCatalogs(false);
                                        break;
                                }
                            } else {
                                // An empty token ends the refresh and updates the status views
                                // instead of calling loadCatalogs, which would only ask for a
                                // token again.
                                swipeRefresh.setRefreshing(false);
                                refreshEmptyState(StickerCatalogFragment.this);
                            }
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        String errMsg = error.getMessage();
                        // After ErrorHandler has the error and the activity, the spinner is
                        // stopped and the status views are updated from the current list.
                        if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
                            ErrorHandler.handle(error, getActivity());
                            swipeRefresh.setRefreshing(false);
                            refreshEmptyState(StickerCatalogFragment.this);
                        }
                    }
                });
        // The request is queued only while the activity is valid and the fragment attached,
        // because the queue's application context comes from getActivity().
        if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
            req.setShouldCache(false);
            // One retry after AppConstants.REQUEST_TIMEOUT, with Volley's default backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue().add(req);
        }
    }

    /**
     * Loads the catalog list for subCategoryId and merges it into catalogs. Without a stored
     * session token it only starts fetchSessionToken(1), which calls back into this method once a
     * token is saved.
     */
    public final void loadCatalogs(final boolean isOffline) {
        // Kept so that the 401 retry can call loadCatalogs again with the same argument.
        final boolean isRequested = isOffline;
        String catalogURL = AppConstants.CATALOG_URL;
        // The spinner starts here; the success handler, the ApiError branch and
        // fetchSessionToken's failure paths stop it.
        swipeRefresh.setRefreshing(true);
        String sessionToken = PurchaseManager.getInstance().getSessionToken();
        if (sessionToken != null && sessionToken.length() != 0) {
            CatalogInfo catalogObj = new CatalogInfo();
            catalogObj.setSubCategoryId(subCategoryId);
            Gson gson = new Gson();
            // The body carries only the sub-category id, serialised from CatalogInfo by Gson; the
            // same string is later added as the request_json header.
            final String json = gson.toJson(catalogObj, CatalogInfo.class);
            HashMap<String, String> headers = new HashMap();
            headers.put("Authorization", "Bearer " + sessionToken);
            ApiRequest req = new ApiRequest<>(Request.Method.POST, catalogURL, json,
                    LinkListResponse.class, headers,
                    new com.android.volley.Response.Listener() {
                        public void onResponse(Object response) {
                            LinkListResponse catListResp = (LinkListResponse) response;

                            if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
                                swipeRefresh.setRefreshing(false);
                                ArrayList<CatalogItem> tempCatalogs = new ArrayList();
                                // A missing response, a null list or an empty list all leave
                                // tempCatalogs empty, which shows the empty view only when nothing
                                // was loaded before.
                                if (catListResp.getResponse() != null && catListResp.getResponse().categoryList != null && catListResp.getResponse().categoryList.size() != 0) {
                                    tempCatalogs.clear();
                                    for (CatalogItem catItem : catListResp.getResponse().categoryList){
                                        // only non-featured catalogs are listed here
                                        if (catItem.getIsFeatured() == 0) {
                                            StringUtils.newBuilder("onResponse: catalog.getIsFeatured() : ").append(catItem.getIsFeatured()).toString();
                                            tempCatalogs.add(catItem);
                                        }
                                    }
                                }
                                // Example: catalogs already holds online ids 3 and 5 and the
                                // response brings non-featured ids 3, 5 and 7; only 7 is appended,
                                // so addedCatalogs has one entry and the adapter is rebuilt.
                                if (tempCatalogs.size() > 0) {
                                    ArrayList<CatalogItem> addedCatalogs = new ArrayList();
                                    boolean addingStat = false;
                                    ArrayList<CatalogItem> tmpCats = new ArrayList();
                                    // Duplicates are checked against a snapshot taken before this
                                    // response, so two items with the same id inside one response
                                    // are both added.
                                    tmpCats.addAll(catalogs);
                                    catalogs.size();
                                    CatalogItem catalog = null;
                                    // skip catalogs that are already listed online
                                    for (CatalogItem tempCatalog : tempCatalogs){
                                        catalog = tempCatalog;

                                        addingStat = true;
                                        int cid = catalog.getCatalogId();
                                        // A catalog is skipped only when a non-null online entry
                                        // has the same id; an offline entry with that id does not
                                        // stop the online one from being added.
                                        for (CatalogItem exitem : tmpCats){
                                            if (exitem != null && !exitem.isOffline() && exitem.getCatalogId() == cid)
                                                addingStat = false;
                                        }

                                        StringUtils.newBuilder("Catalog_id: ").append(catalog.getCatalogId()).toString();
                                        if (addingStat) {
                                            catalogs.add(tempCatalog);
                                            addedCatalogs.add(tempCatalog);
                                        }
                                    }

                                    // The adapter is rebuilt with the whole list when this
                                    // response added catalogs or the list (a new view) has none.
                                    if (addedCatalogs.size() > 0 || catalogRecycler.getAdapter() == null) {
                                        int orientation = getResources().getConfiguration().orientation;
                                        // Each rebuild sets a fresh vertical LinearLayoutManager
                                        // before the new adapter is attached.
                                        catalogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                                        selectedIds.size();
                                        FragmentActivity context = getActivity();
                                        ArrayList<GradientDrawable> gradients = new ArrayList();
                                        // The 26 start colours below are paired by position with
                                        // the 26 end colours that follow.
                                        colorStarts.add("#ed5565");
                                        colorStarts.add("#e58df2");
                                        colorStarts.add("#96fcf7");
                                        colorStarts.add("#fcc889");
                                        colorStarts.add("#ff9997");
                                        colorStarts.add("#40d3f9");
                                        colorStarts.add("#ff53ff");
                                        colorStarts.add("#ef7b7b");
                                        colorStarts.add("#cfe14b");
                                        colorStarts.add("#0fbdd9");
                                        colorStarts.add("#6ebdf4");
                                        colorStarts.add("#f5576c");
                                        colorStarts.add("#00f2fe");
                                        colorStarts.add("#38f9d7");
                                        colorStarts.add("#fee140");
                                        colorStarts.add("#330867");
                                        colorStarts.add("#764ba2");
                                        colorStarts.add("#009efd");
                                        colorStarts.add("#ffb199");
                                        colorStarts.add("#ff7eb3");
                                        colorStarts.add("#f9d423");
                                        colorStarts.add("#c43a30");
                                        colorStarts.add("#f9f047");
                                        colorStarts.add("#68e0cf");
                                        colorStarts.add("#517fa4");
                                        colorStarts.add("#9bc5c3");

                                        colorEnds.add("#d62739");
                                        colorEnds.add("#506ff1");
                                        colorEnds.add("#6095fd");
                                        colorEnds.add("#d57eeb");
                                        colorEnds.add("#fdbd72");
                                        colorEnds.add("#00bcff");
                                        colorEnds.add("#6e7cff");
                                        colorEnds.add("#a339c9");
                                        colorEnds.add("#36c930");
                                        colorEnds.add("#26e9a3");
                                        colorEnds.add("#8d53df");
                                        colorEnds.add("#f093fb");
                                        colorEnds.add("#4facfe");
                                        colorEnds.add("#43e97b");
                                        colorEnds.add("#fa709a");
                                        colorEnds.add("#30cfd0");
                                        colorEnds.add("#667eea");
                                        colorEnds.add("#2af598");
                                        colorEnds.add("#ff0844");
                                        colorEnds.add("#ff758c");
                                        colorEnds.add("#f83600");
                                        colorEnds.add("#874da2");
                                        colorEnds.add("#0fd850");
                                        colorEnds.add("#209cff");
                                        colorEnds.add("#243949");
                                        colorEnds.add("#616161");

                                        // The loop bound comes from colorStarts, so colorEnds
                                        // needs at least as many entries or colorEnds.get(i)
                                        // throws IndexOutOfBoundsException.
                                        for (int i = 0; i < colorStarts.size(); i++) {
                                            GradientDrawable.Orientation mGradientOrientation =
                                                    GradientDrawable.Orientation.LEFT_RIGHT;
                                            int[] mColors = new int[2];
                                            // Color.parseColor throws IllegalArgumentException for
                                            // a string it cannot parse, so every entry must be a
                                            // valid hex colour.
                                            mColors[0] = Color.parseColor(colorStarts.get(i));
                                            mColors[1] = Color.parseColor(colorEnds.get(i));
                                            GradientDrawable gradientDrawable =
                                                    new GradientDrawable(mGradientOrientation, mColors);
                                            gradients.add(gradientDrawable);
                                        }
                                        // The adapter gets the merged catalogs list, the
                                        // gradients, the current isFree value, the helper and
                                        // selectedIds; setting clickListener routes row taps back
                                        // to onItemClick.
                                        adapter = new CatalogAdapter(context, catalogs, gradients,
                                                isFree, catalogHelper, selectedIds);
                                        adapter.clickListener = StickerCatalogFragment.this;
                                        catalogRecycler.setAdapter(adapter);
                                    }

                                    // After any usable response the list is shown and every status
                                    // view hidden, even when no new catalog was added.
                                    errorProgress.setVisibility(View.GONE);
                                    errorView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                    catalogRecycler.setVisibility(View.VISIBLE);
                                } else if (catalogs.size() == 0) {
                                    if (errorView != null && emptyView != null) {
                                        if (catalogs != null && catalogs.size() != 0) {
                                            emptyView.setVisibility(View.GONE);
                                            errorView.setVisibility(View.GONE);
                                            errorProgress.setVisibility(View.GONE);
                                        } else {
                                            emptyView.setVisibility(View.VISIBLE);
                                            errorView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            String errMsg = error.getMessage();
                            if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
                                // ApiError carries a status code and a cause string; any other
                                // VolleyError goes to ErrorHandler.
                                if (error instanceof ApiError) {
                                    swipeRefresh.setRefreshing(false);
                                    ApiError apiError = (ApiError) error;
                                    StringUtils.newBuilder("Status Code: ").append(apiError.getCode()).toString();
                                    switch (apiError.getCode()) {
                                        case 400:
                                            fetchSessionToken(1);
                                        case 401:
                                            // the server may return a fresh session token as the error cause
                                            String errCause = apiError.getErrCause();
                                            if (errCause != null && !errCause.isEmpty()) {
                                                PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                                // commit() writes synchronously, so the new token is
                                                // stored before loadCatalogs runs again; an empty
                                                // cause ends the handling without a retry.
                                                purchaseManager.editor.putString("session_token", errCause);
                                                purchaseManager.editor.commit();
                                                loadCatalogs(isRequested);
                                            }
                                            break;
                                        // Any other status only updates the status views from the
                                        // current list.
                                        default:
                                            apiError.getMessage();
                                            refreshEmptyState(StickerCatalogFragment.this);
                                            break;
                                    }
                                } else {
                                    ErrorHandler.handle(error, getActivity());
                                    refreshEmptyState(StickerCatalogFragment.this);
                                }
                            }
                        }
                    });
            // The api_name and request_json headers are added only when the request is actually
            // queued.
            if (ActivityUtils.isActivityValid(getActivity()) && isAdded()) {
                req.headers.put("api_name", catalogURL);
                req.headers.put("request_json", json);
                req.setShouldCache(true);
                RequestQueue queue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
                Cache cache = queue.getCache();
                // With fullExpire false only the soft expiry is cleared, so Volley can deliver the
                // cached response and then the network one; the id check in onResponse keeps the
                // second delivery from adding the same catalogs again.
                cache.invalidate(req.getCacheKey(), false);
                req.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue().add(req);
            }

        } else {
            // No token yet: fetch one; its success path calls loadCatalogs(false).
            fetchSessionToken(1);
        }
    }

    /**
     * Opens the catalog's stickers in BaseFragmentActivity. logoStickerType is reset to 1 and sent
     * with the catalog id, name, orientation, the isFree value set by onItemClick and a
     * selected_sticker of 0, all in a nested Bundle under the key bundle, with 12 under
     * EXTRA_FRAGMENT_SIGNUP.
     */
    public final void openCatalog(CatalogItem catalog) {
        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
String name = catalog.getCompressedImg();
        CollectionStickerFragment collectionFragment = new CollectionStickerFragment();
        collectionFragment.setEditorListener(null);
        Bundle extras = new Bundle();
        logoStickerType = 1;
        extras.putInt("catalog_id", catalog.getCatalogId());
        extras.putString("catalog_name", catalog.getName());
        extras.putInt("orientation", this.orientation);
        extras.putInt("selected_sticker", 0);
        extras.putBoolean("is_free", this.isFree);
        extras.putInt("logo_sticker_type", this.logoStickerType);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 12);
        intent.putExtra("bundle", extras);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Tapping the error view retries: it shows the spinner and the list, then reloads, passing
        // true only when nothing has been loaded yet.
        if (view.getId() == R.id.errorView) {
            errorProgress.setVisibility(View.VISIBLE);
            catalogRecycler.setVisibility(View.VISIBLE);
            if (this.catalogs.size() > 0) {
                loadCatalogs(false);
                return;
            } else {
                loadCatalogs(true);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getApplicationContext();
        // The helpers and the debounce handler are created once per fragment instance, before any
        // view exists; releaseResources clears them.
        catalogHelper = new CatalogHelper(getActivity());
        contentChecker = new ContentChecker(getActivity());
        // sticker_sub_cat_id must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException here.
        subCategoryId = Integer.parseInt(getString(R.string.sticker_sub_cat_id));
        // new Handler() binds to the calling thread's looper, here the main thread, so
        // clickResetTask runs on the same thread as the clicks it guards.
        handler = new Handler();
        clickResetTask = new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        };
    }

    /**
     * How long an accepted row tap blocks further taps.
     */
    private static final long CLICK_DEBOUNCE_MS = 500L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only view lookups happen here; listeners and the first load are set up in onViewCreated,
        // after these references exist.
        View root = inflater.inflate(R.layout.fragment_stickers, container, false);
        errorView = root.findViewById(R.id.errorView);
        emptyView = root.findViewById(R.id.emptyView);
        collectionLayout = root.findViewById(R.id.collectionLayout);
        catalogRecycler = root.findViewById(R.id.collectionCatalog);
        errorProgress = root.findViewById(R.id.errorProgressBar);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        ((TextView) root.findViewById(R.id.labelError)).setText(String.format(getString(R.string.err_error_list), getString(R.string.app_name)));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references makes refreshEmptyState return early if a Volley callback
        // arrives after the view is gone.
        if (emptyView != null) {
            emptyView = null;
        }
        if (errorView != null) {
            errorView.removeAllViews();
            errorView.setOnClickListener(null);
            errorView = null;
        }
        if (errorProgress != null) {
            errorProgress = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    @Override
    public void onItemChecked(int pos, Boolean isAvailable) {

    }

    @Override
    public void onItemClick(int pos, Object item) {
        // Taps within CLICK_DEBOUNCE_MS of an accepted tap are ignored; the lock is set before any
        // work, so a quick second tap cannot open a second screen.
        if (clickLocked) return;
        clickLocked = true;
        if (handler != null && clickResetTask != null) {
            handler.postDelayed(clickResetTask, CLICK_DEBOUNCE_MS);
        }
        this.selectedCatalog = (CatalogItem) item;
        if (this.selectedCatalog != null) {
            try {
                // Example: a catalog whose getIsFree() is 0 opens only if PurchaseManager reports
                // a purchase; otherwise BaseFragmentActivity starts with 3 under
                // EXTRA_FRAGMENT_SIGNUP.
                if (this.selectedCatalog.getIsFree() == 1 || PurchaseManager.getInstance().isPurchased()) {
                    this.isFree = true;
                } else {
                    this.isFree = false;
                }
                if (this.isFree) {
                    openCatalog(this.selectedCatalog);
                    return;
                }
                Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
                startActivity(intent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos) {

    }

    @Override
    public void onItemClick(int pos, String category) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // notifyDataSetChanged rebinds every row, so anything the adapter draws from purchase
        // state is drawn again.
        if (PurchaseManager.getInstance().isPurchased() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener and the first load come after onCreateView has bound the views that
        // loadCatalogs and onClick use.
        errorView.setOnClickListener(this);
        // A re-created view that kept catalogs from before loads with false; an empty list loads
        // with true.
        if (catalogs.size() > 0) {
            loadCatalogs(false);
        } else {
            loadCatalogs(true);
        }
        // Pull-to-refresh reloads with false; the merge adds only new ids, so repeated refreshes
        // do not duplicate rows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCatalogs(false);
            }
        });
    }
}
