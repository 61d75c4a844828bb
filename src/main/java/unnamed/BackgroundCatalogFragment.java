/*
 * Shows one background catalog as a grid of images fetched from a server, and turns a tap into
 * either an unlock dialog or a follow-up on the main background screen. onCreate reads the catalog
 * id, orientation and free flag from the arguments. onViewCreated builds the adapter over
 * imageList and calls loadImages. loadImages first gets a session token through
 * requestSessionToken if none is stored, then posts the catalog id with a bearer header. Responses
 * append only new image ids to imageList and switch between the progress, empty and error views.
 * onResume rechecks the free flag against the purchase state and the catalog ids copied from the
 * main fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui.BackgroundActivityLandscape;
import com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BackgroundCatalogFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Serialises the CatalogInfo request body in loadImages. releaseResources sets it to null, so
     * loadImages must not run after that.
     */
    public Gson gson;

    public RecyclerView recyclerView;
    /**
     * Built in onViewCreated over imageList itself, so every append to imageList must be followed
     * by a notify call on this adapter.
     */
    public ProgressLoader adapter;
    public TextView progressIndicator;
    public RelativeLayout emptyView;
    public RelativeLayout errorView;
    public ProgressBar errorProgressBar;

    /**
     * Copied from baseActivity in onAttach and cleared by releaseResources. Each network callback
     * checks it with ActivityUtils.isActivityValid before touching views.
     */
    public Activity activity;
    public CatalogHelper catalogHelper;
    public ContentChecker contentChecker;

    /**
     * Both values come from the last tap that got past the debounce. selectImage returns
     * selectedImagePath to the calling activity and does nothing while it is blank.
     */
    public String selectedImagePath = "";
    public String selectedItemId = "";

    /**
     * Sent to the server in loadImages and matched against unlockedCatalogIds in onResume. It
     * stays 0 when the fragment has no arguments.
     */
    public int catalogId;
    /**
     * Shared with the adapter and only ever grown by loadImages. refreshEmptyState and
     * showErrorState pick the placeholder view from its size.
     */
    public ArrayList<StickerImage> imageList = new ArrayList<>();

    public StickerEditorListener presenter;
    /**
     * In selectImage, 1 selects the portrait result activity and any other value the landscape
     * one. If arguments exist but lack the key, getInt yields 0, which means landscape.
     */
    public int orientation = 1;

    /**
     * When true, onItemClick treats every image as unlocked. onResume can switch it from false to
     * true and writes the new value back into the arguments.
     */
    public boolean isFree = false;
    /**
     * The handler and runnable debounce taps together with clickLocked. onItemClick sets the lock
     * and posts the runnable, which clears it 500 ms later, so further taps in that window are
     * ignored.
     */
    public Handler handler;
    public Runnable clickDelayRunnable;
    public boolean clickLocked = false;
    /**
     * onViewCreated replaces this with the main fragment's freeCatalogIds when that list is
     * non-empty. onResume treats this catalog as purchased if its id is in it.
     */
    public ArrayList<Integer> unlockedCatalogIds = new ArrayList<>();

    public BackgroundCatalogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The copy taken from BaseFragment is what the Volley callbacks and selectImage use.
        activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogHelper = new CatalogHelper(activity);
        contentChecker = new ContentChecker(activity);
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0 or false.
            catalogId = bundle.getInt("catalog_id");
            orientation = bundle.getInt("orientation");
            isFree = bundle.getBoolean("is_free");
        }
        // A Handler built without a Looper binds to the current thread's looper, the main thread
        // here, so the unlock runnable runs on the UI thread.
        handler = new Handler();
        clickDelayRunnable = new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.background_list_new, container, false);

        recyclerView = rootView.findViewById(R.id.listAllBg);

        progressIndicator = rootView.findViewById(R.id.txtProgressIndicator);

        errorView = rootView.findViewById(R.id.errorView);

        emptyView = rootView.findViewById(R.id.emptyView);
        errorProgressBar = rootView.findViewById(R.id.errorProgressBar);
        TextView labelErrorHeading = rootView.findViewById(R.id.labelError);
        // The error heading is a format string filled in with the app name.
        labelErrorHeading.setText(String.format(getString(R.string.err_error_list), getString(R.string.app_name)));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDetach also runs releaseResources. Each step is null-guarded or repeatable, so the
        // second call changes nothing.
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        // Drops view references and the adapter's listener and loader, so the fragment does not
        // hold the old view tree after its view is destroyed. onCreateView and onViewCreated
        // recreate all of them.
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.itemClickListener = null;
            adapter.imageLoader = null;
            adapter = null;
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
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    /**
     * Only the (int, String) overload of the listener does any work here; the other three are
     * empty.
     */
    @Override
    public void onItemChecked(int position, Boolean checkedState) {

    }

    @Override
    public void onItemClick(int position, Object object) {

    }

    @Override
    public void onItemClick(View view, int catalogId) {

    }

    /**
     * Ignores taps while the debounce lock is set. Otherwise it records the path and id. A locked
     * image opens the unlock dialog through the parent fragment. An unlocked image makes the main
     * fragment reload for purchased users, or shows an interstitial first.
     */
    @Override
    public void onItemClick(int imageId, String imageUrl) {

        if (clickLocked) return;
        clickLocked = true;
        if (handler != null && clickDelayRunnable != null) {
            handler.postDelayed(clickDelayRunnable, 500);
        }

        selectedImagePath = imageUrl;
        selectedItemId = String.valueOf(imageId);
        // An image counts as unlocked when the whole catalog is free or its id string is in the
        // purchase manager's unlocked list. For example, id 42 with isFree false needs "42" in
        // that list.
        boolean isPurchased = isFree || isImageUnlocked(String.valueOf(imageId));
        if (!isPurchased) {
            // getParentFragment returns null when there is no parent, which the next check covers.
            BackgroundMainFragment parent = ((BackgroundMainFragment) getParentFragment());
            if (parent != null && ActivityUtils.isActivityValid(parent.activity)) {
                // Only one unlock dialog exists at a time. A tap while it is showing only updates
                // the selection fields.
                if (parent.unlockDialog == null || !parent.unlockDialog.isShowing()) {
                    // Any failure while building the dialog is logged and swallowed, so the tap
                    // then has no visible effect.
                    try {
                        View alertDialogView = LayoutInflater.from(parent.activity).inflate(R.layout.dialog_purchase, null);
                        RelativeLayout btnWatchVideo = alertDialogView.findViewById(R.id.btnWatchVideo);
                        LinearLayout btnPurchase = alertDialogView.findViewById(R.id.btnPurchase);
                        ImageView btnClose = alertDialogView.findViewById(R.id.btnClose);
                        ProgressBar bannerProgressBar = alertDialogView.findViewById(R.id.bannerProgressBar);
                        // The parent keeps this dialog's reward progress bar, and the dialog
                        // itself in unlockDialog. The check above reads unlockDialog on the
                        // next tap.
                        parent.progressBar = alertDialogView.findViewById(R.id.progressRewardRetry);

                        ImageView imgWallpaper = alertDialogView.findViewById(R.id.imgWallpaper);

                        final TextView tvTerms = alertDialogView.findViewById(R.id.txtTerms);
                        final TextView tvItemLabel = alertDialogView.findViewById(R.id.txtItemLabel);
                        final TextView tvTitle = alertDialogView.findViewById(R.id.dialog_title);

                        tvItemLabel.setText("To Get This Background");

                        String termsText = parent.getString(R.string.terms_n_cond_bg);
                        tvTitle.setText("Unlimited" + "\n" + "Backgrounds");
                        SpannableString ss = new SpannableString(termsText);
                        if (ss != null && ss.length() > 0) {
                            // If setSpan rejects the range, for example when indexOf finds no note
                            // marker and returns -1, the exception is caught and the plain text is
                            // shown instead.
                            try {
                                ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
                                ss.setSpan(fcsRed, termsText.indexOf("*Note:"), 6, 0);
                                tvTerms.setText(ss);
                            } catch (Exception e) {
                                tvTerms.setText(termsText);
                                e.printStackTrace();
                            }
                        } else {
                            tvTerms.setText(termsText);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
                        builder.setView(alertDialogView);
                        parent.unlockDialog = builder.create();
                        parent.unlockDialog.show();
                        if (parent.unlockDialog.getWindow() != null) {
                            // A transparent window background lets the dialog layout's own shape
                            // show instead of the default frame.
                            parent.unlockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // Touches outside the dialog do not close it. The three button listeners
                        // each receive the parent fragment, and the video one also gets the close
                        // button.
                        parent.unlockDialog.setCanceledOnTouchOutside(false);

                        btnClose.setOnClickListener(new DismissClickListener(parent));

                        btnPurchase.setOnClickListener(new PurchaseClickListener(parent));

                        btnWatchVideo.setOnClickListener(new WatchVideoClickListener(parent, btnClose));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        } else {
            // On the unlocked path, the main fragment is found by its class-name tag in the
            // activity's fragment manager, not through getParentFragment.
            if (ActivityUtils.isActivityValid(getLifecycleActivity()) && isAdded()) {
                Fragment f =
                        getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(
                                BackgroundMainFragment.class.getName());
                if (f != null && f instanceof BackgroundMainFragment) {
                    BackgroundMainFragment mainFragment = (BackgroundMainFragment) f;
                    // Purchased users reload the current fragment at once. Others see an
                    // interstitial for the editor placement, with the main fragment passed along.
                    if(PurchaseManager.getInstance().isPurchased()){
                        mainFragment.reloadCurrentFragment();
                    }else{
                        if (ActivityUtils.isActivityValid(mainFragment.baseActivity)) {
                            AdManager.getInstance()
                                    .showInterstitialAd(mainFragment.baseActivity,
                                            mainFragment,
                                            InterstitialAdHandler.AdPlacement.INSIDE_EDITOR, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the activity, helpers, Gson and presenter, cancels any pending debounce reset and
     * empties imageList. loadImages must not be called afterwards, since gson and activity are
     * then null.
     */
    public final void releaseResources() {
        if (activity != null) {
            activity = null;
        }
        if (contentChecker != null) {
            contentChecker = null;
        }
        if (catalogHelper != null) {
            catalogHelper = null;
        }

        if (gson != null) {
            gson = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        if (handler != null && clickDelayRunnable != null) {
            // Removing the callback before dropping the handler keeps a queued reset from running
            // against a released fragment.
            handler.removeCallbacks(clickDelayRunnable);
            handler = null;
            clickDelayRunnable = null;
        }
        if (imageList != null) {
            imageList.clear();
        }
    }

    /**
     * Looks up imgId in the purchase manager's string array and returns false for a null or empty
     * array. The match is plain string equality, so "7" matches only "7".
     */
    public final boolean isImageUnlocked(String imgId) {
        boolean isImagePurchased = false;
        // Lets check the unlocked image list
        String[] contents = PurchaseManager.getInstance().getUnlockedImageIds();
        if (contents != null && contents.length > 0) {
            ArrayList<String> unlockedImgIds = new ArrayList<>();
            Collections.addAll(unlockedImgIds, contents);
            if (unlockedImgIds.size() > 0) {
                isImagePurchased = unlockedImgIds.contains(imgId);
            }
        }
        return isImagePurchased;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The catalog counts as purchased when it is free, when the app-wide purchase flag is set,
        // or when its id is in the list copied from the main fragment.
        boolean isPurchased = (isFree == true) || (PurchaseManager.getInstance().isPurchased() == true)
                || (unlockedCatalogIds != null && unlockedCatalogIds.size() > 0
                && unlockedCatalogIds.contains(catalogId));
        // isPurchased is true whenever isFree is, so this returns when nothing changed and only a
        // false-to-true switch continues. For example, with isFree false, a completed purchase
        // makes isPurchased true, and the flag, arguments and adapter are then updated.
        if (isPurchased == isFree) return;

        isFree = isPurchased;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Writing the flag back into the arguments keeps the new state if the fragment is
            // recreated from them.
            bundle.putBoolean("is_free", isFree);
        }

        // The adapter is null before onViewCreated and after onDestroyView.
        if (adapter != null) {
            adapter.isFree = isFree;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Takes the main fragment's free catalog list by reference, not as a copy. It falls back
        // to an empty list when the activity is gone, the main fragment is not found, or its list
        // is null or empty.
        if (ActivityUtils.isActivityValid(getLifecycleActivity()) && isAdded()) {
            Fragment f =
                    getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(
                            BackgroundMainFragment.class.getName());
            if (f != null && f instanceof BackgroundMainFragment) {
                BackgroundMainFragment mainFragment = (BackgroundMainFragment) f;
                unlockedCatalogIds = (mainFragment.freeCatalogIds != null && mainFragment.freeCatalogIds.size() > 0)
                        ? mainFragment.freeCatalogIds
                        : new ArrayList<Integer>();
            } else {
                unlockedCatalogIds = new ArrayList<>();
            }
        } else {
            unlockedCatalogIds = new ArrayList<>();
        }

        // Tapping the error view shows its spinner and retries the load. showErrorState hides the
        // spinner again when a request fails.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorProgressBar.setVisibility(View.VISIBLE);
                loadImages();
            }
        });

        // The adapter wraps imageList directly and reports taps to onItemClick. loadImages runs
        // only after the adapter is attached, so the insert notifications have a target.
        adapter = new ProgressLoader(this.activity, new ImageLoader(activity.getApplicationContext()), imageList);
        adapter.isFree = isFree;
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);
        loadImages();
    }

    /**
     * Both helpers are static and take the fragment so the Volley callbacks can call them, and
     * both do nothing once onDestroyView has nulled the views. With images, all three placeholders
     * are hidden. With none, the empty view shows and the error view hides, and the spinner is
     * left as it was.
     */
    public static void refreshEmptyState(BackgroundCatalogFragment fragment) {
        if (fragment.emptyView != null && fragment.errorView != null && fragment.errorProgressBar != null) {
            if (fragment.imageList != null && fragment.imageList.size() != 0) {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.errorView.setVisibility(View.GONE);
                fragment.errorProgressBar.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The error view shows only when no images are loaded. If earlier responses already filled the
     * list, a failure just hides the placeholders so the grid stays visible.
     */
    public static void showErrorState(BackgroundCatalogFragment fragment) {
        if (fragment.errorView != null && fragment.errorProgressBar != null && fragment.emptyView != null) {
            if (fragment.imageList == null || fragment.imageList.size() == 0) {
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.errorProgressBar.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.errorView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
                fragment.errorProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts an empty JSON object to the session endpoint without caching. A non-empty token in the
     * reply is stored and loadImages is called again, which then takes its authorised path. On
     * failure the error is reported and, if the list is empty, the error view shows.
     */
    public final void requestSessionToken() {
        final ApiRequest apiRequest = new ApiRequest<LoginResponse>(Request.Method.POST,
                AppConstants.SESSION_TOKEN_URL, "{}", LoginResponse.class,
                (Map<String, String>) null, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;
                // A reply whose token is null or empty leaves the screen unchanged, with no retry.
                if (loginResponse.getResponse().getSessionToken() != null && loginResponse.getResponse().getSessionToken().length() > 0) {
                    StringUtils.saveSessionToken(loginResponse, PurchaseManager.getInstance());
                    // Session token got
                    loadImages();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String message = volleyError.getMessage();
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;
                        ErrorHandler.showError(volleyError, activity);
                        showErrorState(BackgroundCatalogFragment.this);
                    }
                });

        // The lifecycle check runs after the request is built, so nothing is queued for a detached
        // fragment.
        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;
        apiRequest.setShouldCache(false);
        int socketTimeout = AppConstants.REQUEST_TIMEOUT;
        // Uses the timeout from AppConstants with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        apiRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().add(apiRequest);
    }


    /**
     * Without a stored token this hands off to requestSessionToken, which calls back here on
     * success. The catalog request is therefore sent only with a bearer token.
     */
    public final void loadImages() {
        final String apiName = AppConstants.CATALOG_IMAGES_URL;

        String sessionToken = PurchaseManager.getInstance().getSessionToken();
        if (sessionToken == null || sessionToken.length() == 0) {
            requestSessionToken();
            return;
        }
        CatalogInfo catalogInfo = new CatalogInfo();
        catalogInfo.setCatalogId(catalogId);
        // The body is the Gson form of a CatalogInfo that has only catalogId set here.
        final String requestJson = gson.toJson(catalogInfo, CatalogInfo.class);
        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.VISIBLE);
        }
        Map<String, String> additionalHeaders = new HashMap<>();
        additionalHeaders.put("Authorization", "Bearer " + sessionToken);
        final ApiRequest apiRequest = new ApiRequest<StickerListResponse>(Request.Method.POST,
                apiName, requestJson, StickerListResponse.class,
                additionalHeaders, new Response.Listener<StickerListResponse>() {
            @Override
            public void onResponse(final StickerListResponse stickerListResponse) {
                if (progressIndicator != null) {
                    progressIndicator.setVisibility(View.GONE);
                }
                if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;
                if (stickerListResponse.getResponse() != null &&
                        stickerListResponse.getResponse().getImageList() != null &&
                        stickerListResponse.getResponse().getImageList().size() > 0) {
                    ArrayList<StickerImage> newImages = stickerListResponse.getResponse().getImageList();
                    // Duplicates are checked against a snapshot of the images present before this
                    // response.
                    ArrayList<StickerImage> existingImages = new ArrayList<>();
                    existingImages.addAll(imageList);
                    int addedCount = 0;
                    // Add only images whose id is not in the list yet
                    for (StickerImage image : newImages) {
                        // Before insertion, each image's free flag is set from the unlocked id
                        // list: 1 when unlocked, 0 otherwise.
                        image.setIsFree(isImageUnlocked(String.valueOf(image.getImgId())) ? 1 : 0);
                        int imgId = image.getImgId();
                        boolean isDuplicate = false;
                        for (StickerImage existing : existingImages) {
                            if (existing != null && existing.getImgId().intValue() == imgId) {
                                isDuplicate = true;
                            }
                        }
                        if (!isDuplicate) {
                            imageList.add(image);
                            addedCount++;
                        }
                    }
                    if (addedCount > 0) {
                        if (adapter != null) {
                            // New items are appended at the end, so the inserted range starts at
                            // size minus addedCount. For example, 20 existing plus 5 new gives
                            // notifyItemRangeInserted(20, 5).
                            adapter.notifyItemRangeInserted(imageList.size() - addedCount, addedCount);
                            // The bottom-up grid layout animation replays after every append that
                            // added at least one image.
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(),
                                    R.anim.grid_layout_animation_from_bottom);
                            recyclerView.setLayoutAnimation(controller);
                            recyclerView.scheduleLayoutAnimation();
                        }
                    }
                }
                // With images, the two helpers together leave every placeholder hidden, even if
                // this response was empty. With none, the empty view shows.
                if (imageList.size() > 0) {
                    showErrorState(BackgroundCatalogFragment.this);
                    refreshEmptyState(BackgroundCatalogFragment.this);
                } else if (imageList.size() == 0) {
                    refreshEmptyState(BackgroundCatalogFragment.this);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String message = volleyError.getMessage();
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;
                        if (progressIndicator != null) {
                            progressIndicator.setVisibility(View.GONE);
                        }
                        if (volleyError instanceof ApiError) {
                            ApiError apiError = (ApiError) volleyError;
                            boolean callApiAgain = false;
                            String debugMsg = "Status Code: " + apiError.getCode();
                            // A 400 fetches a fresh session token, which reloads on success. Other
                            // codes skip both retries and fall through to the error view.
                            switch (apiError.getCode()) {
                                case 400:
                                    requestSessionToken();
                                    callApiAgain = true;
                                    break;
                                case 401:
                                    // For 401 the error cause carries a replacement token, which
                                    // is stored before the retry. An empty cause shows the error
                                    // view instead of retrying with the rejected token.
                                    String sessionToken = apiError.getErrCause();
                                    if (sessionToken != null && sessionToken.isEmpty() == false) {
                                        PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                        purchaseManager.editor.putString("session_token", sessionToken);
                                        purchaseManager.editor.commit();

                                        loadImages();
                                        callApiAgain = true;
                                    }
                                    break;
                            }
                            if (!callApiAgain) {
                                showErrorState(BackgroundCatalogFragment.this);
                            }
                        } else {
                            // Errors that are not ApiError are reported to the user through
                            // ErrorHandler before the error view logic runs.
                            ErrorHandler.showError(volleyError, activity); // API Error
                            showErrorState(BackgroundCatalogFragment.this);
                        }
                    }
                });

        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) return;
        // api_name and request_json are also put into the request parameters, alongside the JSON
        // body.
        apiRequest.requestParams.put("api_name", apiName);
        apiRequest.requestParams.put("request_json", requestJson);
        // Caching is on, but the existing entry is only marked stale, since fullExpire is false.
        // Volley may then deliver the cached copy first and the network result second. The
        // duplicate-id check in onResponse keeps that second delivery from adding the same images
        // twice.
        apiRequest.setShouldCache(true);
        VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(apiRequest.getCacheKey(), false);
        int socketTimeout = AppConstants.REQUEST_TIMEOUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        apiRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().add(apiRequest);
    }

    /**
     * Returns the chosen image path and orientation to the calling activity as RESULT_OK, then
     * finishes that activity. The extras are the same in both branches; only the class named in
     * the Intent follows orientation, with 1 meaning portrait. Nothing happens until an image has
     * been tapped.
     */
    public void selectImage() {
        if (ActivityUtils.isActivityValid(activity)) {
            if (selectedImagePath != null && !selectedImagePath.trim().isEmpty()) {
                Intent intent = null;
                if (orientation == 1) {
                    intent = new Intent(activity, BackgroundActivityPortrait.class);
                    intent.putExtra("img_path", selectedImagePath);
                    intent.putExtra("orientation", orientation);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    intent = new Intent(activity, BackgroundActivityLandscape.class);
                    intent.putExtra("img_path", selectedImagePath);
                    intent.putExtra("orientation", orientation);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }
    }

}
