/*
 * Shows a one- or two-column grid of entries fetched page by page from a catalog endpoint, and can
 * open the editor for one of them. onViewCreated builds the adapter and calls reload, which clears
 * the items list and asks loadPage for page 1. loadPage first makes sure there is a session token
 * through fetchSessionToken, then posts a catalog request. Its success handler removes duplicates
 * and appends the results; its error handler may store a new token and retry. onLoadMore, set as
 * the adapter's page listener, appends a null footer row that removeNullFooter strips when the
 * page arrives.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.Priority;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.bumptech.glide.Priority;

public class FeaturedCardFragment extends Fragment implements PagedLoadListener {

    /**
     * Cleared by clearFlagTask, which onDestroy removes from the handler.
     */
    public boolean busy;
    public String bgImageRes;
    public ImageLoader imageLoader;
    public Handler handler;
    public Runnable clearFlagTask;
    /**
     * Passed to the editor as the orientation extra; replaced by the orientation argument when one
     * is supplied.
     */
    public int orientation = AppConstants.DEFAULT_ORIENTATION;

    /**
     * Backing list for the adapter. Besides real entries it can hold a null footer added by
     * onLoadMore and entries with json id -11 that removeProgressItem strips.
     */
    public ArrayList<DesignJson> items = new ArrayList<>();

    public RecyclerView recyclerView;
    public ProCategoryAdapter adapter;
    public RelativeLayout errorView;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout emptyView;
    public ProgressBar errorProgressBar;
    public DesignJson currentItem;
    /**
     * Comes from the is_which_tab argument. 2 selects the two-column grid and the collage catalog
     * id; any other value selects one column and the template catalog id. A bundle without the key
     * yields 0.
     */
    public int tabType = 1;
    public int subCategoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getContentResolver();
        imageLoader = new ImageLoader(getActivity());
        // Parsed from a string resource and sent with every catalog request; a non-numeric value
        // throws NumberFormatException during onCreate.
        subCategoryId  = Integer.valueOf(getString(R.string.sticker_sub_cat_id));
        Bundle args = getArguments();
        if (args != null) {
            tabType = args.getInt("is_which_tab");
            bgImageRes = args.getString("bg_image_res");
            orientation = args.getInt("orientation", AppConstants.DEFAULT_ORIENTATION);


        }
        // Bound to the looper of the thread running onCreate, the main thread, so clearFlagTask
        // runs on the UI thread.
        handler = new Handler();
        clearFlagTask = new Runnable() {
            @Override
            public void run() {
                FeaturedCardFragment.this.busy = false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_featured_card, container, false);

        errorView = v.findViewById(R.id.errorView);
        emptyView = v.findViewById(R.id.emptyView);
        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        recyclerView = v.findViewById(R.id.listAllImgByCat);
        errorProgressBar = v.findViewById(R.id.errorProgressBar);

        TextView label = v.findViewById(R.id.labelError);
        label.setText(String.format(getString(R.string.err_error_list),
                getString(R.string.app_name)));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks before nulling keeps a posted clearFlagTask from firing after
        // destruction.
        if (handler != null && clearFlagTask != null) {
            handler.removeCallbacks(clearFlagTask);
            handler = null;
            clearFlagTask = null;
        }

        if (bgImageRes != null) {
            bgImageRes = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view side is released here. The adapter field and items list survive, and
        // onViewCreated builds a new adapter over the same list for a recreated view.
        if (adapter != null) {
            if (recyclerView != null) {
                recyclerView.setAdapter(null);
                recyclerView = null;
            }
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (currentItem != null) {
            currentItem = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null) {
            if (recyclerView != null) {
                recyclerView.setAdapter(null);
                recyclerView = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1, false);
            }
        });

        // The new view starts from an empty list; reload below clears it again and notifies the
        // adapter just attached.
        items.clear();

        if (tabType == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        }
        StringUtils.newBuilder("populateList: sampleJsonList : ").append(items).toString();
        adapter = new ProCategoryAdapter(getActivity(), recyclerView, new ImageLoader(getActivity().getApplicationContext()), items);
        recyclerView.setAdapter(adapter);

        // Listeners are attached before reload, so they are in place before the first page request
        // is queued.
        adapter.itemClickListener = new FragmentItemClickListener(this);

        adapter.refreshListener = new TemplateRefreshListener(this);

        adapter.pageLoadListener = this;

        reload();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    /**
     * An empty or null list shows the error view, whose click calls reload, and disables
     * pull-to-refresh. Otherwise all three overlays are hidden. Pull-to-refresh is turned back on
     * only by a successful response, not here.
     */
    public final void updateEmptyState() {
        if (items == null || items.size() == 0) {
            swipeRefresh.setEnabled(false);
            if (errorView != null && emptyView != null && errorProgressBar != null) {
                errorView.setVisibility(View.VISIBLE);
                errorProgressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (errorView != null && emptyView != null && errorProgressBar != null) {
                errorView.setVisibility(View.GONE);
                errorProgressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The adapter is notified right after clearing, so it drops its rows before the fresh page 1
     * request goes out.
     */
    public final void reload() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadPage(1, true);
    }

    /**
     * Both parameters are boxed. page is unboxed in comparisons, in arithmetic and when passed to
     * fetchSessionToken, so a null page throws. isReload is only passed through to retries.
     */
    public final void loadPage(Integer page, Boolean isReload) {
        // Strips a -11 entry before the spinner starts; the null footer is removed only when the
        // response or error arrives.
        removeProgressItem();
        swipeRefresh.setRefreshing(true);
        PurchaseManager prefsHelper = PurchaseManager.getInstance();
        String sessionToken = prefsHelper.getSessionToken();
        // Without a stored token the request is deferred. fetchSessionToken stores a token and
        // calls back into loadPage with the same page, or falls back to the empty state.
        if (sessionToken == null || sessionToken.length() == 0) {
            fetchSessionToken(page, isReload);
        } else {

            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setPage(page);
            if (getActivity() != null && isAdded()) {
                // Tab type 2 reads the collage catalog id and any other type the template one;
                // both are parsed from string resources.
                if(tabType == 2) {
                    catalogInfo.setCatalogId(Integer.parseInt(getActivity().getString(R.string.catalog_id_for_collage)));
                } else {
                    catalogInfo.setCatalogId(Integer.parseInt(getActivity().getString(R.string.catalog_id_for_template)));
                }
            }
            // Each request asks for 20 entries of the sub-category read in onCreate.
            catalogInfo.setItemCount(20);
            catalogInfo.setSubCategoryId(subCategoryId);
            catalogInfo.setLastSyncTime("0");
            Gson gson = new Gson();
            String requestJson = gson.toJson(catalogInfo, CatalogInfo.class);

            // Cleared while the request is in flight; only a success whose hasMore is true sets it
            // back.
            adapter.reloadFlag = false;

            Map<String, String> headers = new HashMap<>();
            // The stored token is sent as a bearer token; a 400 or 401 reply can replace it in the
            // error handler below.
            headers.put("Authorization", "Bearer " + sessionToken);

            String url = AppConstants.SAMPLE_IMAGE_URL;
            ApiRequest<SampleImageResponse> request = new ApiRequest<>(Request.Method.POST, url, requestJson, SampleImageResponse.class,
                    headers,
                    new Response.Listener<SampleImageResponse>() {
                        @Override
                        public void onResponse(SampleImageResponse response) {
                            // Footer and -11 rows are removed before any check, so even an early
                            // return leaves no loading row behind.
                            removeNullFooter();
                            removeProgressItem();

                            if (errorView != null) {
                                errorView.setVisibility(View.GONE);
                            }
                            // Stops before touching swipeRefresh or the adapter once the fragment
                            // has left its activity.
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setEnabled(true);

                            // A missing body, data or hasMore flag ends handling with the spinner
                            // already off and the list unchanged.
                            if (response == null) return;
                            if (response.getData() == null) return;
                            if (response.getData().hasMore == null) return;

                            // For a non-empty page, the adapter's loading flag is cleared and only
                            // entries with json ids not already shown are kept.
                            if (response.getData().items != null && response.getData().items.size() > 0) {
                                adapter.isLoading = false;

                                ArrayList<DesignJson> samples = filterOnlyNewSampleJson(response.getData().items);

                                ArrayList<DesignJson> filtered = new ArrayList<>(samples);

                                // When nothing is new and nothing is shown yet, pull-to-refresh is
                                // disabled and the empty view replaces the error view.
                                if (filtered.size() == 0 && items.size() == 0) {
                                    if (errorView != null && emptyView != null) {
                                        if (items != null && items.size() != 0) {
                                            errorView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.GONE);
                                            errorProgressBar.setVisibility(View.GONE);
                                        } else {
                                            swipeRefresh.setEnabled(false);

                                            errorView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    return;
                                }

                                // On page 1, an empty filtered list here means every returned id
                                // is already shown, for example a pull-to-refresh that returns the
                                // same 20 entries. finishLoading then runs instead of an insert.
                                if (page == 1) {
                                    if (filtered.size() <= 0) {
                                        finishLoading(FeaturedCardFragment.this, page, response.getData().hasMore);
                                    } else {
                                        items.addAll(filtered);
                                        // New rows start at the old size. With 20 shown and 20
                                        // added, items.size() is 40 and positions 20 to 39 are
                                        // announced.
                                        adapter.notifyItemRangeInserted(items.size() - filtered.size(), filtered.size());
                                    }
                                } else {
                                    items.addAll(filtered);
                                    adapter.notifyItemRangeInserted(items.size() - filtered.size(), filtered.size());
                                }
                            } else {
                                finishLoading(FeaturedCardFragment.this, page, response.getData().hasMore);
                            }

                            // hasMore was checked for null above. True advances the adapter to the
                            // next page; after page 1, currentPage becomes 2.
                            if (response.getData().hasMore) {
                                adapter.currentPage = page + 1;
                                adapter.reloadFlag = true;
                            } else {
                                adapter.reloadFlag = false;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // The spinner is stopped before the attachment check, so a late error
                            // still ends the refresh animation.
                            FragmentActivity activity = getActivity();
                            swipeRefresh.setRefreshing(false);
                            if (activity == null || !isAdded()) {
                                return;
                            }

                            // For 400 and 401 an error cause carrying a non-empty token is stored
                            // as the session token and the same page is retried. Any other code,
                            // and a 401 without one, shows a snackbar and the empty state.
                            if (error instanceof ApiError) {
                                ApiError apiError = (ApiError) error;
                                boolean isError = false;
                                switch (apiError.getCode()) {
                                    case 400:
                                        // Code 400 retries with the token of its error cause or,
                                        // without one, starts a fresh token fetch that retries.
                                        String errCause = apiError.getErrCause();
                                        PurchaseManager prefs;
                                        if (errCause != null && !errCause.isEmpty()) {
                                            prefs = PurchaseManager.getInstance();
                                            // The cause string is written to the session_token
                                            // preference and committed synchronously before the
                                            // same page is requested again.
                                            prefs.editor.putString("session_token", errCause);
                                            prefs.editor.commit();
                                            loadPage(page, isReload);
                                        } else {
                                            fetchSessionToken(page, isReload);
                                        }
                                        break;
                                    case 401:
                                        errCause = apiError.getErrCause();
                                        if (errCause != null && !errCause.isEmpty()) {
                                            prefs = PurchaseManager.getInstance();
                                            prefs.editor.putString("session_token", errCause);
                                            prefs.editor.commit();
                                            loadPage(page, isReload);
                                        } else {
                                            isError = true;
                                        }
                                        break;
                                    default:
                                        isError = true;
                                        break;
                                }
                                // Errors that get no retry report their message, run finishLoading
                                // as if more pages remained, and fall back to the error view when
                                // nothing is shown.
                                if(isError) {
                                    showSnackbar(FeaturedCardFragment.this, error.getMessage());
                                    finishLoading(FeaturedCardFragment.this, page, true);

                                    updateEmptyState();
                                }
                            } else {
                                // Any Volley error that is not an ApiError goes to the shared
                                // handler and shows the no-internet message.
                                ErrorHandler.handleError(error, activity);
                                showSnackbar(FeaturedCardFragment.this, getString(R.string.err_no_internet_templates));
                                finishLoading(FeaturedCardFragment.this, page, true);

                                updateEmptyState();
                            }
                        }
                    });

            // The endpoint and body are copied into the headers. The cached entry is expired in
            // full before queueing, so each page is fetched fresh while still being cached.
            request.headers.put("api_name", AppConstants.SAMPLE_IMAGE_URL);
            request.headers.put("request_json", requestJson);
            request.setShouldCache(true);
            Cache cache = VolleySingleton.from(getActivity()).getRequestQueue().getCache();
            cache.invalidate(request.getCacheKey(), true);
            // Allows one retry. Volley grows the timeout by the backoff multiplier on each retry,
            // so 1.0 doubles it; for example, 10000 ms becomes 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(),
                    1,
                    1.0F));
            VolleySingleton.from(getActivity()).getRequestQueue().add(request);
        }
    }

    /**
     * Requests a new session token with an empty JSON body and no extra headers. A usable token is
     * saved and loadPage is called again with the same arguments. A missing or empty token shows
     * the empty state without retrying.
     */
    public final void fetchSessionToken(int page, Boolean isReload) {
        String url = AppConstants.SESSION_URL;

        ApiRequest<LoginResponse> catalogRequest = new ApiRequest<>(
                Request.Method.POST,
                url,
                "{}",
                LoginResponse.class,
                null,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse loginResponse) {
                        if (loginResponse == null) {
                            updateEmptyState();

                            return;
                        }
                        if (loginResponse.getResponse() == null) {
                            updateEmptyState();

                            return;
                        }
                        if (loginResponse.getResponse().getSessionToken() == null) {
                            updateEmptyState();

                            return;
                        }
                        String sessionToken = loginResponse.getResponse().getSessionToken();
                        if (sessionToken != null && sessionToken.length() > 0) {
                            PurchaseManager prefs = PurchaseManager.getInstance();
                            StringUtils.saveSessionToken(loginResponse, prefs);
                            loadPage(page, isReload);
                        } else {
                            updateEmptyState();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FragmentActivity activity = getActivity();
                        if (activity == null || !isAdded()) {
                            return;
                        }

                        ErrorHandler.handleError(error, activity);

                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                        finishLoading(FeaturedCardFragment.this, page, true);
                        showSnackbar(FeaturedCardFragment.this, getString(R.string.err_no_internet_templates));

                        updateEmptyState();
                    }
                });

        // Uses the same retry settings as the catalog request, but the token response is not
        // cached.
        catalogRequest.setShouldCache(false);
        catalogRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT_MS.intValue(),
                1,
                1.0F));

        // The request is built first but queued only while the fragment is attached; otherwise it
        // is dropped and the list stays as it was.
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }

        RequestQueue queue = VolleySingleton.from(activity)
                .getRequestQueue();

        queue.add(catalogRequest);
    }


    /**
     * With an empty list, every returned entry is copied and no images are preloaded. Otherwise
     * each incoming id is compared against every current entry, and only unseen entries are kept
     * and preloaded.
     */
    private ArrayList<DesignJson> filterOnlyNewSampleJson(ArrayList<DesignJson> sampleJsonList) {

        ArrayList<DesignJson> filteredList = new ArrayList<>();
        if (items.size() == 0) {
            filteredList.clear();
            filteredList.addAll(sampleJsonList);
            return filteredList;
        }
        // Keep only entries whose json id is not already in the list, and preload their sample images.
        if (sampleJsonList == null || sampleJsonList.size() == 0) {
            return filteredList;
        }

        for (DesignJson sampleJson : sampleJsonList) {
            int found = 0;
            int sampleJsonId = sampleJson.getJsonId();
            for (DesignJson filterSampleJson : items) {
                // The boxed id is unboxed against the int, so ids compare by value; an incoming 57
                // matching a shown 57 is dropped. Null entries such as the footer are skipped.
                if (filterSampleJson != null && filterSampleJson.getJsonId() != null && filterSampleJson.getJsonId() == sampleJsonId) {
                    found = 1;
                }
            }

            if (found == 0) {
                filteredList.add(sampleJson);

                String imageUrl = sampleJson.getSampleImg();
                if (imageLoader == null) {
                    imageLoader = new ImageLoader(getActivity());
                }
                // Preloading starts only for kept entries, at normal priority; the loader is
                // recreated if it is null.
                imageLoader.preloadImage(imageUrl, new SampleImageLoadListener(this), new ImageLoadErrorListener(this), false, Priority.NORMAL);
            }
        }
        return filteredList;
    }

    /**
     * Shows nothing when the fragment is detached, not marked visible, has no empty view to anchor
     * on, or its activity fails the validity check.
     */
    public static void showSnackbar(FeaturedCardFragment fragment, String message) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;

        if (!fragment.getUserVisibleHint()) return; // Fragment instance is not currently visible to the user
        if (fragment.emptyView == null) return;
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        Snackbar.make(fragment.emptyView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Runs when a page adds no rows or fails. The list built here starts empty, so page 1 with no
     * items reaches updateEmptyState. When more pages may follow, the adapter's loading flag is
     * cleared and a row refresh is posted to the RecyclerView's queue.
     */
    public static void finishLoading(FeaturedCardFragment fragment, int page, boolean hasMore) {
        fragment.removeNullFooter();
        fragment.removeProgressItem();

        if (page == 1) {
            if (fragment.items == null || fragment.items.size() == 0) {
                ArrayList<DesignJson> response = new ArrayList<>();
                if (response.size() > 0) {
                    fragment.items.addAll(response);
                    fragment.adapter.notifyItemInserted(fragment.adapter.getItemCount());
                } else {
                    fragment.updateEmptyState();
                }
            }
        }

        if (hasMore) {
            fragment.adapter.isLoading = false;
            fragment.recyclerView.post(new FeaturedRefreshRowRunnable(fragment));
        }
    }

    /**
     * Launches the editor with the template path, ids, sample image and preview size as extras.
     * Nothing starts while detached, and any failure during launch is printed.
     */
    public final void openEditor(int isOfflineJson, int id, String templatePath, String sampleImageUrl, float previewWidth,
                            float previewHeight, int reEditID) {

        try {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;

            Intent intent = new Intent(activity, EditActivity.class);
            intent.putExtra("orientation", orientation);
            intent.putExtra("json_obj", templatePath);
            intent.putExtra("is_offline", isOfflineJson);
            intent.putExtra("json_id", id);
            intent.putExtra("sample_img", sampleImageUrl);
            intent.putExtra("sample_width", previewWidth);
            intent.putExtra("sample_height", previewHeight);
            intent.putExtra("re_edit_id", reEditID);
            startActivity(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    /**
     * A trailing null is the footer from onLoadMore. After removal items.size() equals its old
     * index: 21 entries shrink to 20 and position 20 is notified.
     */
    public final void removeNullFooter() {
        if(items.size() > 0 && items.get(items.size() - 1) == null)
        try {
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(items.size());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Removes at most one entry with json id -11, checking the last slot first and then the
     * second-to-last.
     */
    public final void removeProgressItem() {
        try {
            if (items.size() > 0 && items.get(items.size() - 1) != null && items.get(items.size() - 1).getJsonId() != null && items.get(items.size() - 1).getJsonId() == -11) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
            } else if (items.size() > 1 && items.get(items.size() - 2) != null && items.get(items.size() - 2).getJsonId() != null && items.get(items.size() - 2).getJsonId() == -11) {
                items.remove(items.size() - 2);
                // In the second-to-last case the removed position is the new size minus one.
                adapter.notifyItemRemoved(items.size() - 1);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Both runnables go to the RecyclerView's queue, so the footer insert runs before the removal.
     * With isReload the footer stays until the next page's response strips it; otherwise it is
     * added and then taken out again.
     */
    @Override
    public void onLoadMore(int nextIndex, Boolean isReload) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });

        if (isReload) {
            loadPage(nextIndex, false);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        items.remove(items.size() - 1);
                        adapter.notifyItemRemoved(items.size());
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
    }

}
