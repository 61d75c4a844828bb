/*
 * Lists one sticker catalog's images in a grid and decides what a tap does: use the sticker, show
 * an ad first, or open an unlock dialog. Once the view exists, loadImageList posts the catalog id
 * with a bearer session token. With no token it calls fetchSessionToken first, and a successful
 * token call re-enters loadImageList. Results are merged into imageList, which the adapter shares,
 * skipping ids already present. showEmptyState and showErrorState then set the empty and error
 * views. Free status comes from the arguments, the parent ShapeCatalogFragment's free ids and the
 * purchase state, and onResume checks it again.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.fragment.sticker.new_ui.StickerActivityLandscape;
import com.alrebex.pregnancyphotoeditor.ui.fragment.sticker.new_ui.StickerActivityPortrait;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class StickerListFragment extends BaseFragment implements OnItemClickListener {
    public Activity activity;
    /**
     * Set on each accepted tap and read by returnSelectedSticker, where an empty or blank value
     * means no sticker has been picked.
     */
    public String selectedImagePath = "";
    public String selectedItemId = "";
    /**
     * The adapter holds this same list object, so it is changed in place and never replaced.
     * releaseResources clears it, and it outlives view recreation until then.
     */
    public ArrayList<StickerImage> imageList = new ArrayList<>();
    /**
     * A value of 1 makes returnSelectedSticker target the portrait activity, and any other value
     * the landscape one. onCreate overwrites it when arguments exist.
     */
    public int orientation = 1;
    public TextView progressIndicator;
    public RecyclerView recyclerView;
    public StickerAdapter adapter;
    public CatalogHelper catalogHelper;
    public ContentChecker contentChecker;
    public int catalogId;
    /**
     * When true, every item counts as usable on tap, and the adapter receives it as isProUser.
     */
    public boolean isFree = false;
    public RelativeLayout emptyView;
    public RelativeLayout errorView;
    public ProgressBar errorProgressBar;

    public Handler handler;

    public Runnable resetClickRunnable;

    /**
     * Set by each accepted tap and cleared by resetClickRunnable 500 ms later, so taps in between
     * are ignored.
     */
    public boolean clickBlocked;

    /**
     * Catalog ids the parent catalog fragment marks as free. onViewCreated always sets it to a
     * list, empty when the parent or its ids are missing.
     */
    public ArrayList<Integer> freeCatalogIds;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Static so network callbacks can pass the fragment. It does nothing once onDestroyView has
     * nulled the views. With no images it shows the empty view and hides the error view, leaving
     * the progress bar as it was. With images it hides all three.
     */
    public static void showEmptyState(StickerListFragment fragment) {
        if ((fragment.emptyView == null) || (fragment.errorProgressBar == null)) {
            return;
        }
        if ((fragment.imageList == null) || (fragment.imageList.size() == 0)) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.errorProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same null guard as showEmptyState. With no images it shows the error view and hides the
     * other two, and with images it hides all three. Loaded items therefore always win over an
     * error.
     */
    public static void showErrorState(StickerListFragment fragment) {
        if ((fragment.emptyView == null) || (fragment.errorProgressBar == null)) {
            return;
        }
        if ((fragment.imageList == null) || (fragment.imageList.size() == 0)) {
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.errorProgressBar.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.errorView.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.errorProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks for an exact string match in the purchase manager's unlocked ids, and a null or empty
     * array means nothing is unlocked. Example: with unlocked ids "12" and "40", the id "40"
     * returns true and "4" returns false.
     */
    public final boolean isItemUnlocked(String itemId) {
        String[] unlockedArray = PurchaseManager.getInstance().getUnlockedIds();
        if (unlockedArray != null && unlockedArray.length > 0) {
            ArrayList<String> unlockedIds = new ArrayList<>();
            Collections.addAll(unlockedIds, unlockedArray);
            if (unlockedIds.size() > 0) {
                return unlockedIds.contains(itemId);
            }
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Takes the host from the base class field rather than the passed context. The helpers
        // built in onCreate depend on this being set first.
        this.activity = baseActivity;
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        catalogHelper = new CatalogHelper(activity);
        contentChecker = new ContentChecker(activity);
        Bundle bundle = getArguments();
        // Without arguments the defaults stay: catalogId 0, orientation 1, isFree false. With
        // arguments, a missing key reads as 0 or false, so a missing orientation becomes 0 and
        // later selects landscape.
        if (bundle != null) {
            catalogId = bundle.getInt("catalog_id");
            orientation = bundle.getInt("orientation");
            isFree = bundle.getBoolean("is_free");
        }

        // The no-argument Handler uses the current thread's looper, the main thread here, so the
        // click reset runs on the UI thread.
        handler = new Handler();
        resetClickRunnable = new Runnable() {
            @Override
            public void run() {
                clickBlocked = false;
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.sticker_list_new, container, false);

        recyclerView = mView.findViewById(R.id.listAllBg);

        progressIndicator = mView.findViewById(R.id.txtProgressIndicator);
        errorView = mView.findViewById(R.id.errorView);
        emptyView = mView.findViewById(R.id.emptyView);
        errorProgressBar = mView.findViewById(R.id.errorProgressBar);
        TextView err_label = mView.findViewById(R.id.labelError);
        // Fills the error label's format string with the app name.
        err_label.setText(
                String.format(
                        getString(R.string.err_error_list),
                        getString(R.string.app_name)));

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDetach also calls releaseResources. Its null checks make the second call do nothing
        // beyond clearing an already empty list.
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the adapter and clears its listeners so the adapter and views keep no reference
        // to this fragment. The next onViewCreated builds a new adapter over the retained
        // imageList.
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
        if (adapter != null) {
            adapter.listener = null;
            adapter.clickListener = null;
            adapter = null;
        }

        if (emptyView != null) {
            emptyView = null;
        }
        if (errorView != null) {
            errorView.removeAllViews();
            errorView.setOnClickListener(null);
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the free template ids from the parent catalog fragment, found by tag in the
        // activity's fragment manager. A missing fragment, a detached fragment or an empty list
        // gives an empty list, which onResume treats as "not free".
        if (ActivityUtils.isActivityValid(getLifecycleActivity()) && isAdded()) {
            Fragment fragment = getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(ShapeCatalogFragment.class.getName());
            if ((fragment != null) && (fragment instanceof ShapeCatalogFragment)) {
                ShapeCatalogFragment parentFragment = (ShapeCatalogFragment) fragment;
                this.freeCatalogIds = parentFragment.freeTemplateIds != null && parentFragment.freeTemplateIds.size() > 0 ? parentFragment.freeTemplateIds : new ArrayList<>();
            } else {
                this.freeCatalogIds = new ArrayList<>();
            }
        } else {
            this.freeCatalogIds = new ArrayList<>();
        }
        // A tap on the error view shows its spinner and retries the whole load, token fetch
        // included when no token is stored.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorProgressBar != null) {
                    errorProgressBar.setVisibility(View.VISIBLE);
                }
                loadImageList();
            }
        });
        // The adapter gets imageList by reference, and clickListener routes taps to
        // onItemClick(int, String). It needs activity, so this runs after onAttach and before
        // releaseResources.
        adapter = new StickerAdapter(activity, new ImageLoader(activity.getApplicationContext()), imageList);
        adapter.isProUser = this.isFree;
        adapter.clickListener = this;
        recyclerView.setAdapter(adapter);

        // Starts the first load. A retry from the error view or a token callback calls the same
        // method again.
        loadImageList();
    }

    /**
     * Drops the host, the helpers and any pending click reset. clickBlocked keeps its current
     * value.
     */
    public final void releaseResources() {
        if (activity != null) {
            activity = null;
        }
        if (catalogHelper != null) {
            catalogHelper = null;
        }
        if (contentChecker != null) {
            contentChecker = null;
        }
        if (imageList != null) {
            imageList.clear();
        }
        if (handler != null && resetClickRunnable != null) {
            handler.removeCallbacks(resetClickRunnable);
            handler = null;
            resetClickRunnable = null;
        }
    }

    /**
     * Asks for a new session token with an empty JSON body and no headers. On success with a
     * non-empty token it saves the token and calls loadImageList again. An empty token ends the
     * flow with the views unchanged, while a network error reports the failure and shows the error
     * state.
     */
    public final void fetchSessionToken() {
        //get session token.
        ApiRequest<LoginResponse> sessionRequest = new ApiRequest<>(
                Request.Method.POST,
                AppConstants.SESSION_URL,
                "{}",
                LoginResponse.class,
                null,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        String sessionToken = response.getResponse().getSessionToken();
                        // The result is dropped once the fragment is detached, so no reload starts
                        // for a dead view.
                        if (!isAdded()) {
                            return;
                        }
                        if (sessionToken != null && sessionToken.length() > 0) {
                            StringUtils.saveSessionToken(response, PurchaseManager.getInstance());
                            loadImageList();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String err = error.getMessage();
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) {
                            return;
                        }
                        ErrorHandler.handleError(error, activity);

                        StickerListFragment.showErrorState(StickerListFragment.this);
                    }
                }
        );

        // The request is built first but only queued while the host activity is valid and the
        // fragment is attached.
        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) {
            return;
        }
        // Not cached, so each call reaches the server for a fresh token.
        sessionRequest.setShouldCache(false);
        sessionRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().add(sessionRequest);
    }

    public final void loadImageList() {
        String apiName = AppConstants.IMAGE_LIST_URL;
        PurchaseManager purchaseManager = PurchaseManager.getInstance();
        String sessionToken = purchaseManager.getSessionToken();
        // With no stored token, this call sends nothing. fetchSessionToken calls back here once a
        // token arrives.
        if (sessionToken == null || sessionToken.length() == 0) {
            fetchSessionToken();
            return;
        }
        CatalogInfo catInfo = new CatalogInfo();
        catInfo.setCatalogId(catalogId);
        // The body is the Gson serialization of a CatalogInfo holding just the catalog id. The
        // same string also goes into the request params below.
        String requestJson = new Gson().toJson(catInfo, CatalogInfo.class);

        // Shown here and hidden in the success callback, and in the error callback if the fragment
        // is still attached.
        if (this.progressIndicator != null) {
            this.progressIndicator.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> authHeader = new HashMap<>();
        authHeader.put("Authorization", "Bearer " + sessionToken);
        ApiRequest<StickerListResponse> imageListRequest = new ApiRequest<>(
                Request.Method.POST,
                apiName,
                requestJson,
                StickerListResponse.class,
                authHeader,
                new Response.Listener<StickerListResponse>() {
                    @Override
                    public void onResponse(StickerListResponse response) {
                        // A response without a list counts as none.
                        int imgCount = response.getResponse() != null && response.getResponse().getImageList() != null
                                ? response.getResponse().getImageList().size() : 0;
                        // Hidden before the attach check so the indicator clears even when the
                        // result is then ignored.
                        if (progressIndicator != null) {
                            progressIndicator.setVisibility(View.GONE);
                        }
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) {
                            return;
                        }
                        if (response.getResponse() != null &&
                                response.getResponse().getImageList() != null &&
                                response.getResponse().getImageList().size() > 0) {
                            addUniqueStickers(response.getResponse().getImageList());
                        }
                        // With items present, both calls hide all three state views. With none,
                        // only the empty view shows.
                        if (imageList.size() > 0) {
                            showErrorState(StickerListFragment.this);
                            showEmptyState(StickerListFragment.this);
                        } else if (imageList.size() == 0) {
                            showEmptyState(StickerListFragment.this);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String err = error.getMessage();
                        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) {
                            return;
                        }
                        if (progressIndicator != null) {
                            progressIndicator.setVisibility(View.GONE);
                        }
                        // ApiError codes choose a recovery step, and any other VolleyError goes to
                        // the shared error handler and the error state.
                        if (error instanceof ApiError) {
                            ApiError apiError = (ApiError) error;
                            String logMessage = "Status Code: " + apiError.getCode();

                            boolean handled = false;
                            switch (apiError.getCode()) {
                                // A 400 refetches the token, and that call reloads the list.
                                // handled stays false, so the error state also shows until new
                                // items arrive.
                                case 400:
                                    fetchSessionToken();
                                    break;
                                case 401:
                                    // For a 401 the error cause holds a replacement token. It is
                                    // stored synchronously with commit before the reload so
                                    // loadImageList reads it. With no token, nothing is shown,
                                    // because handled is true either way.
                                    String newSessionToken = apiError.getErrCause();
                                    if (newSessionToken != null && !newSessionToken.isEmpty()) {
                                        PurchaseManager manager = PurchaseManager.getInstance();
                                        manager.editor.putString("session_token", newSessionToken);
                                        manager.editor.commit();
                                        loadImageList();
                                    }
                                    handled = true;
                                    break;
                            }
                            if (!handled) {
                                String msg = apiError.getMessage();
                                showErrorState(StickerListFragment.this);
                            }
                        } else {
                            ErrorHandler.handleError(error, activity);
                            showErrorState(StickerListFragment.this);
                        }
                    }
                }
        );

        if (!ActivityUtils.isActivityValid(activity) || !isAdded()) {
            return;
        }
        imageListRequest.params.put("api_name", apiName);
        imageListRequest.params.put("request_json", requestJson);
        // Caching is on, but any cached entry for this key is soft-expired first. Volley can then
        // deliver the cached list and the network list as two onResponse calls, and
        // addUniqueStickers drops the repeated ids.
        imageListRequest.setShouldCache(true);
        VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(imageListRequest.getCacheKey(), false);
        imageListRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.REQUEST_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().add(imageListRequest);
    }

    /**
     * Appends only stickers whose id is not already in the list, then notifies the adapter and
     * replays the grid animation.
     */
    private void addUniqueStickers(ArrayList<StickerImage> stickerImages) {
        ArrayList<StickerImage> currentItems = new ArrayList<>();
        // Existing ids are checked against this snapshot taken before the batch, so an id repeated
        // inside one batch is added each time it appears.
        currentItems.addAll(imageList);
        int addedCount = 0;
        boolean exists;
        for (StickerImage item : stickerImages) {
            // The free flag is set from the unlocked ids on every incoming item, including those
            // skipped as duplicates.
            item.setIsFree(isItemUnlocked(String.valueOf(item.getImgId())) ? 1 : 0);
            int imgId = item.getImgId();
            exists = false;
            for (StickerImage existingImage : currentItems) {
                if ((existingImage != null) && (existingImage.getImgId().intValue() == imgId)) {
                    exists = true;
                }
            }
            if (!exists) {
                imageList.add(item);
                addedCount++;
            }
        }

        // Example: with ids 3 and 5 present and a batch of 5, 7 and 9, only 7 and 9 are appended,
        // so addedCount is 2 and the insert starts at 4 - 2 = 2.
        if (addedCount > 0) {
            // The added items are the last addedCount entries of the list.
            adapter.notifyItemRangeInserted(imageList.size() - addedCount, addedCount);
            // Sets the bottom-up grid animation and schedules it for the next layout pass.
            LayoutAnimationController animationController =
                    AnimationUtils.loadLayoutAnimation(
                            recyclerView.getContext(),
                            R.anim.grid_layout_animation_from_bottom);
            recyclerView.setLayoutAnimation(animationController);
            recyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts true and becomes false only when the catalog is not already free, no purchase
        // exists and the catalog id is absent from freeCatalogIds. Once isFree is true it never
        // goes back to false here. Example: with free ids 4 and 9, catalog 9 becomes free, while
        // catalog 5 stays locked unless a purchase exists.
        boolean isFreeCatalog = true;

        int localCatalogId = this.catalogId;
        if (!this.isFree && !PurchaseManager.getInstance().isPurchased()) {
            if (this.freeCatalogIds == null || this.freeCatalogIds.size() <= 0 || !this.freeCatalogIds.contains(localCatalogId)) {
                isFreeCatalog = false;
            }
        }
        if (isFreeCatalog != this.isFree) {
            this.isFree = isFreeCatalog;
            // Writing the new value back into the arguments keeps it across recreation, since
            // onCreate reads "is_free".
            Bundle args = this.getArguments();
            if (args != null) {
                args.putBoolean("is_free", this.isFree);
            }
            if (this.adapter != null) {
                this.adapter.isProUser = this.isFree;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(int position, String imagePath) {
        // Drops taps during the 500 ms window so one gesture cannot start two ads or dialogs.
        if (clickBlocked) {
            return;
        }
        clickBlocked = true;
        if (handler != null && resetClickRunnable != null) {
            handler.postDelayed(resetClickRunnable, 500L);
        }
        selectedImagePath = imagePath;
        // The image id (StickerItemClickListener passes it as position) is what gets checked against the unlocked ids here.
        selectedItemId = String.valueOf(position);
        // Usable items go to the parent catalog fragment found by tag. A purchase refreshes that
        // fragment directly. If the lookup fails, only the selection is recorded.
        if (this.isFree || isItemUnlocked(selectedItemId)) {
            if (!ActivityUtils.isActivityValid(getLifecycleActivity()) || !isAdded()) {
                return;
            }
            Fragment fragment = getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(ShapeCatalogFragment.class.getName());
            if ((fragment != null) && (fragment instanceof ShapeCatalogFragment)) {
                ShapeCatalogFragment parentFragment = (ShapeCatalogFragment) fragment;
                if (PurchaseManager.getInstance().isPurchased()) {
                    parentFragment.refreshCurrentFragment();
                } else {
                    // Non-premium users see an interstitial ad first.
                    AdManager adManager = AdManager.getInstance();
                    adManager.showInterstitialAd(parentFragment.baseActivity, parentFragment,
                            InterstitialAdHandler.AdPlacement.INSIDE_EDITOR, false);
                }
            }
        } else {
            // Locked items open the unlock dialog on the parent fragment. That parent is assumed
            // to be a ShapeCatalogFragment, and a null parent skips the dialog.
            ShapeCatalogFragment parentFragment = (ShapeCatalogFragment) getParentFragment();

            // Only one unlock dialog is shown at a time. A tap while it is open records the
            // selection and does nothing else.
            if ((parentFragment != null) &&
                    (ActivityUtils.isActivityValid(parentFragment.activity)) &&
                    (parentFragment.unlockDialog == null || !parentFragment.unlockDialog.isShowing())) {

                // Any failure while building the dialog is printed, and the tap ends with no
                // dialog.
                try {
                    LayoutInflater inflater = LayoutInflater.from(parentFragment.activity);
                    final View dialogView = inflater.inflate(R.layout.dialog_purchase, null);

                    RelativeLayout btnWatchVideo = dialogView.findViewById(R.id.btnWatchVideo);
                    LinearLayout btnPurchase = dialogView.findViewById(R.id.btnPurchase);
                    ImageView btnClose = dialogView.findViewById(R.id.btnClose);
                    ProgressBar bannerProgressBar = dialogView.findViewById(R.id.bannerProgressBar);
                    parentFragment.progressBar = dialogView.findViewById(R.id.progressRewardRetry);
                    ImageView imgWallpaper = dialogView.findViewById(R.id.imgWallpaper);
                    TextView txtTerms = dialogView.findViewById(R.id.txtTerms);
                    TextView txtItemLabel = dialogView.findViewById(R.id.txtItemLabel);
                    TextView txtDialogTitle = dialogView.findViewById(R.id.dialog_title);

                    String dialogTitle = "";
                    String termsText = "";
                    // Only logo sticker type 2 fills in the label, terms and title. Any other
                    // value leaves the title and terms as empty strings.
                    switch (parentFragment.logoStickerType) {
                        case 2:
                            txtItemLabel.setText("To Get This Sticker");
                            termsText = parentFragment.getString(R.string.terms_n_cond_stickers);
                            dialogTitle = "Unlimited\nStickers";
                            break;
                    }
                    txtDialogTitle.setText(dialogTitle);

                    SpannableString spannableString = new SpannableString(termsText);
                    // Empty terms text skips the red span. If setSpan throws, the plain terms text
                    // is shown instead.
                    if (spannableString.length() > 0) {
                        try {
                            spannableString.setSpan(new ForegroundColorSpan(Color.RED), termsText.indexOf("*Note:"), 6, 0);
                            txtTerms.setText(spannableString);
                        } catch (Exception e) {
                            txtTerms.setText(termsText);
                            e.printStackTrace();
                        }
                    } else {
                        txtTerms.setText(termsText);
                    }
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentFragment.activity);
                    dialogBuilder.setView(dialogView);
                    parentFragment.unlockDialog = dialogBuilder.create();
                    parentFragment.unlockDialog.show();
                    // A transparent window background lets the dialog layout's own shape show.
                    if (parentFragment.unlockDialog.getWindow() != null) {
                        parentFragment.unlockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    parentFragment.unlockDialog.setCanceledOnTouchOutside(false);

                    // All three buttons delegate to listener classes that hold the parent
                    // fragment. The watch-video listener also gets the close button.
                    btnClose.setOnClickListener(new CloseDialogClickListener(parentFragment));

                    btnPurchase.setOnClickListener(new PurchaseClickListener(parentFragment));

                    btnWatchVideo.setOnClickListener(new WatchVideoClickListener(parentFragment, btnClose));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These overloads are left empty, so a call through them has no effect.
     */
    @Override
    public void onItemClick(int position, Object item) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChecked(int position, Boolean isChecked) {

    }

    /**
     * Sends the chosen path and orientation back to the host activity as RESULT_OK and finishes
     * it. Orientation 1 targets the portrait component and any other value the landscape one.
     */
    public void returnSelectedSticker() {
        if (ActivityUtils.isActivityValid(activity)) {
            if (selectedImagePath == null || selectedImagePath.trim().isEmpty()) {
                // No sticker selected yet.
                return;
            }
            if (orientation == 1) {
                Intent intent = new Intent(activity, StickerActivityPortrait.class);
                intent.putExtra("img_path", selectedImagePath);
                intent.putExtra("orientation", orientation);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, StickerActivityLandscape.class);
                intent.putExtra("img_path", selectedImagePath);
                intent.putExtra("orientation", orientation);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
