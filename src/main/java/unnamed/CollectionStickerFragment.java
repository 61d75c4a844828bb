/*
 * Shows the stickers of one catalog in a grid and turns a tapped sticker into a new design for the
 * editor. onCreate reads the catalog id, name, orientation and free flag from the arguments.
 * onViewCreated attaches an adapter over stickerImgList and starts loadStickerList, which posts
 * the catalog id through Volley with a bearer session token and appends images not seen before.
 * With no stored token, requestAuthToken fetches one and calls loadStickerList again, and a 400 or
 * 401 error carrying a new token stores it and retries. A tap stores its path in selectedPath,
 * then either opens the editor at once for purchasers or shows an interstitial whose close or
 * not-loaded callback opens it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectionStickerFragment extends BaseFragment implements OnItemClickListener, InterstitialAdHandler.AdCallback {

    /**
     * Copied from baseActivity in onAttach; openEditor and the network callbacks test it before
     * using it, since a response can arrive after the host is gone.
     */
    public Activity activity;
    public static String TAG = "CollectionStickerFragment";
    public RecyclerView collectionStickerList;
    /**
     * The adapter is built over this same list object, so loads only append to it and notify the
     * inserted range; assigning a new list here would leave the grid showing the old one.
     */
    public ArrayList<StickerImage> stickerImgList = new ArrayList<>();
    public StickerAdapter stickerAdapter;
    public ProgressDialog progress;

    public StickerEditorListener editorListener;
    public RelativeLayout errorView;
    public RelativeLayout emptyView;
    public ProgressBar errorProgressBar;

    /**
     * openEditor only builds a design when this is 1, and does nothing for any other value.
     */
    public int orientation = 1;
    /**
     * These defaults hold only when there are no arguments; with a bundle, a missing key reads as
     * 0, false or null instead.
     */
    public int catalogId = 0;
    public String catalogName = "Collection";
    public boolean isFreeCatalog;

    public FrameLayout bannerContainer;
    public TextView txtProgressIndicator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle extra = getArguments();
        if (extra != null) {
            catalogId = extra.getInt("catalog_id");
            catalogName = extra.getString("catalog_name");
            orientation = extra.getInt("orientation");
            isFreeCatalog = extra.getBoolean("is_free");
        }



        // The title view lives in the host's toolbar rather than this fragment's layout, so it can
        // be set here before this fragment's views exist.
        TextView txtTitle = baseActivity.findViewById(R.id.toolBarTitle);
        if (txtTitle != null) {
            txtTitle.setText(catalogName);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection_sticker, container, false);

        //collection list from server
        collectionStickerList = rootView.findViewById(R.id.collectionStickerList);
        txtProgressIndicator = rootView.findViewById(R.id.txtProgressIndicator);
        bannerContainer = rootView.findViewById(R.id.bannerAdView);
        errorView = rootView.findViewById(R.id.errorView);
        emptyView = rootView.findViewById(R.id.emptyView);
        errorProgressBar = rootView.findViewById(R.id.errorProgressBar);

        TextView labelError = rootView.findViewById(R.id.labelError);
        // The error label is a string template with the app name inserted into it.
        labelError.setText(String.format(getString(R.string.err_error_list), getString(R.string.app_name)));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TAG != null)
            TAG = null;
        // Drops any banner ad views so the container does not keep them after the fragment is
        // destroyed.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
    }

    public void onItemClick(int position, Bundle bundle) {

    }

    @Override
    public void onItemClick(int position, Object object) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Path of the last tapped sticker, kept so the ad callbacks, which receive no arguments, can
     * still open the editor after the interstitial.
     */
    public String selectedPath = "";

    @Override
    public void onItemClick(int position, String path) {
        selectedPath = path;


        // Purchasers skip the ad. Others get an interstitial with this fragment as its callback,
        // and the editor is opened later from onAdClosed or notLoadedYetGoAhead. If the host is
        // not valid, the tap does nothing.
        if (PurchaseManager.getInstance().isPurchased()) {
            openEditor(selectedPath);
        } else {
            if (ActivityUtils.isActivityValid(baseActivity)) {
                AdManager.getInstance().showInterstitialAd(baseActivity, this, InterstitialAdHandler.AdPlacement.SAVE, true);
            }
        }
    }

    @Override
    public void onItemChecked(int position, Boolean isChecked) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (PurchaseManager.getInstance().isPurchased()) {
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The purchase state is checked again on every resume, so a purchase made while away hides
        // the banner on return.
        if (PurchaseManager.getInstance().isPurchased()) {
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        }

    }

    public final void openEditor(String path) {
        // Returns without doing anything when the host is no longer valid or the path is null or
        // blank.
        if (ActivityUtils.isActivityValid(activity) && path != null && !path.trim().isEmpty()) {
            if (orientation == 1) {
                DesignJson designJson = new DesignJson();
                // Square 1024 by 1024 canvas, marked offline and free.
                designJson.setWidth(1024.0f);
                designJson.setHeight(1024.0f);
                designJson.setIsOffline(1);
                designJson.setIsFree(1);

                BackgroundJson bgObj = new BackgroundJson();
                bgObj.setBackgroundColor("#afa8b8");
                designJson.setBackgroundJson(bgObj);

                FrameJson frameJsonObj = new FrameJson();
                designJson.setFrameJson(frameJsonObj);

                designJson.setTextJson(new ArrayList<>());
                designJson.setImageStickerJson(new ArrayList<>());

                // a single centered sticker on a 1024x1024 design
                ArrayList<StickerItem> stickerJsonObj = new ArrayList<>();
                StickerItem stickerItem = new StickerItem();
                // An offset of 256 plus a size of 512 ends at 768, which leaves 256 on each side
                // of the 1024 canvas in both directions.
                stickerItem.setXPos(256f);
                stickerItem.setYPos(256f);
                stickerItem.setStickerImage(path);
                stickerItem.setAngle(0.0);
                stickerItem.setHeight(512f);
                stickerItem.setWidth(512f);

                stickerJsonObj.add(stickerItem);

                designJson.setStickerJson(stickerJsonObj);

                FragmentActivity activity = getLifecycleActivity();

                if (activity != null) {
                    Intent intent = new Intent(activity, EditorActivity.class);
                    Bundle bun = new Bundle();
                    bun.putInt("orientation", 1);
                    bun.putInt("re_edit_id", -1);
                    bun.putInt("is_custom_design", 1);

                    bun.putSerializable("json_obj", designJson);

                    intent.putExtra("bundle", bun);
                    startActivity(intent);
                    // The sticker screen is finished after the launch, so leaving the editor does
                    // not return to this list.
                    getLifecycleActivity().finish();

                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    public final void loadStickerList() {
        final String apiName = AppConstants.CATALOG_IMAGES_URL;

        String sessionToken = PurchaseManager.getInstance().getSessionToken();
        // Without a token, no catalog request is made here; requestAuthToken fetches one and its
        // success handler calls this method again.
        if (sessionToken == null || sessionToken.length() == 0) {
            requestAuthToken();
        } else {
            CatalogInfo catalogInfo = new CatalogInfo();
            catalogInfo.setCatalogId(catalogId);

            Gson gson = new Gson();
            // The request body is only the catalog id, serialized by Gson.
            String requestJson = gson.toJson(catalogInfo, CatalogInfo.class);
            // The inline progress text stays visible until either callback hides it.
            showProgressBarWithoutHide();

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + sessionToken);
            ApiRequest request = new ApiRequest(Request.Method.POST, apiName, requestJson, StickerListResponse.class, headers, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    StickerListResponse stickerListResponse = (StickerListResponse) response;

                    hideProgressBar();

                    // The response can arrive after the fragment is detached; in that case the
                    // progress text is hidden but the list and views are left alone.
                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {

                        if (stickerListResponse.getResponse() != null && stickerListResponse.getResponse().getImageList() != null && stickerListResponse.getResponse().getImageList().size() > 0) {
                            // Example: the list holds 10 items and a response brings 6, of which 2
                            // ids are already present; 4 are appended at positions 10 to 13 and
                            // notifyItemRangeInserted(14 - 4, 4) reports exactly that range.
                            int addedCount = 0;
                            ArrayList<StickerImage> existingImages = new ArrayList<>();

                            // The snapshot holds only the items present before this response, and
                            // new ids are compared against it.
                            existingImages.addAll(stickerImgList);

                            // add only the images whose id is not in the list yet
                            for (StickerImage image : stickerListResponse.getResponse().getImageList()) {
                                int imageId = image.getImgId();
                                boolean isFound = false;
                                for (StickerImage existing : existingImages) {
                                    if (existing != null && existing.getImgId() == imageId) {
                                        isFound = true;
                                    }
                                }
                                if (!isFound) {
                                    stickerImgList.add(image);
                                    addedCount++;
                                }
                            }

                            // The grid's entry animation is replayed only when this response
                            // actually added something.
                            if (addedCount > 0) {
                                stickerAdapter.notifyItemRangeInserted(stickerImgList.size() - addedCount, addedCount);

                                Context context = collectionStickerList.getContext();
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom);

                                collectionStickerList.setLayoutAnimation(controller);
                                collectionStickerList.scheduleLayoutAnimation();
                            }

                        }

                        // A non-empty list hides the error, empty and retry-progress views. A list
                        // still empty after this response shows the empty view instead.
                        if (stickerImgList.size() > 0) {
                            if (stickerImgList == null || stickerImgList.size() == 0) {
                                errorView.setVisibility(View.VISIBLE);
                                errorProgressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                errorView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                errorProgressBar.setVisibility(View.GONE);
                            }

                            if (stickerImgList == null || stickerImgList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                errorView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                errorView.setVisibility(View.GONE);
                                errorProgressBar.setVisibility(View.GONE);
                            }
                        } else if (stickerImgList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                        hideProgressBar();

                        if (error instanceof ApiError) {
                            ApiError apierror = (ApiError) error;
                            boolean is_handled = false;
                            StringUtils.newBuilder("Status Code: ").append(apierror.getCode()).toString();

                            // Both codes end in the 401 branch. A non-empty error cause is stored
                            // as the new session token and the list is reloaded, and either way
                            // the error counts as handled, so the error view is not shown.
                            switch (apierror.getCode()) {
                                case 400:
                                    requestAuthToken();
                                    // a 400 also goes on to the session token check below
                                case 401:
                                    String authtoken = apierror.getErrCause();
                                    if (authtoken != null && !authtoken.isEmpty()) {
                                        PurchaseManager purchaseManager = PurchaseManager.getInstance();

                                        // The token is committed before loadStickerList runs
                                        // again, so the retry reads it when it builds the
                                        // Authorization header.
                                        purchaseManager.editor.putString("session_token", authtoken);
                                        purchaseManager.editor.commit();

                                        loadStickerList();
                                    }
                                    is_handled = true;
                                    break;
                                default:
                                    break;
                            }


                            // For unhandled failures, the error view replaces the grid only while
                            // nothing has been loaded; stickers already shown stay visible.
                            if (!is_handled) {
                                if (stickerImgList == null || stickerImgList.size() == 0) {
                                    errorView.setVisibility(View.VISIBLE);
                                    errorProgressBar.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    errorView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                    errorProgressBar.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // Errors that are not ApiError instances are passed to ErrorHandler
                            // with the activity before the same view handling runs.
                            ErrorHandler.showError(error, activity);


                            if (stickerImgList == null || stickerImgList.size() == 0) {
                                errorView.setVisibility(View.VISIBLE);
                                errorProgressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                errorView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                errorProgressBar.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            });

            // Nothing is queued once the fragment is detached, and in that case the progress text
            // stays as it was set above.
            if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                request.extraParams.put("api_name", apiName);
                request.extraParams.put("request_json", requestJson);
                // Marking any cached entry soft-expired lets Volley deliver the stored response
                // and then the network result, so onResponse may run twice; the id check above
                // keeps repeated images out of the list.
                request.setShouldCache(true);
                VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().getCache().invalidate(request.getCacheKey(), false);
                // Uses AppConstants.REQUEST_TIMEOUT with Volley's default retry count and backoff.
                request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().add(request);
            }
        }
    }


    @Override
    @SuppressLint("LongLogTag")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner ad is requested only for users who have not purchased, and only while the
        // fragment is attached to a valid host.
        if (!PurchaseManager.getInstance().isPurchased() && bannerContainer != null && ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            AdManager.getInstance().loadAdaptiveBannerAd(bannerContainer, baseActivity, true, AdManager.BannerPosition.TOP, null);
        }

        // Tapping the error view shows its own spinner and retries the load; the callbacks hide
        // that spinner again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorProgressBar.setVisibility(View.VISIBLE);
                loadStickerList();
            }
        });

        // The adapter must be set before loadStickerList, because the success callback calls
        // stickerAdapter.notifyItemRangeInserted.
        stickerAdapter = new StickerAdapter(activity, new ImageLoader(activity.getApplicationContext()),stickerImgList);
        stickerAdapter.isProUser = isFreeCatalog;
        stickerAdapter.clickListener = this;
        collectionStickerList.setAdapter(stickerAdapter);

        // This first load runs each time the view is created.
        loadStickerList();


    }

    public void setEditorListener(StickerEditorListener listener) {
        this.editorListener = listener;
    }

    @SuppressLint("LongLogTag")
    public final void requestAuthToken() {
        final String apiName = AppConstants.SESSION_TOKEN_URL;

        // The token request sends an empty JSON object with no headers, since it is the step that
        // obtains the bearer token.
        final String requestJson = "{}";

        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                LoginResponse loginResponse = (LoginResponse) response;
                String session_token = loginResponse.getResponse().getSessionToken();

                // Only a non-empty token is saved and followed by a reload; an empty one ends the
                // flow with no retry and no change to the views.
                if (isAdded()) {
                    if (session_token != null && session_token.length() > 0) {
                        StringUtils.saveSessionToken(loginResponse, PurchaseManager.getInstance());
                        loadStickerList();
                    }
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                    ErrorHandler.showError(error, activity);

                    if (stickerImgList == null || stickerImgList.size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                        errorProgressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        errorProgressBar.setVisibility(View.GONE);
                    }


                }
            }
        };

        ApiRequest request = new ApiRequest(Request.Method.POST, apiName, requestJson, LoginResponse.class, null, listener, errorListener);

        if (ActivityUtils.isActivityValid(activity) && isAdded()) {
            // The token request is never cached, so every call goes to the network.
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(activity.getApplicationContext()).getRequestQueue().add(request);
        }
    }

    @Override
    public void onAdClosed() {
        // Opens the editor once the interstitial closes, using the path stored by the tap.
        openEditor(selectedPath);
    }

    @Override
    public void notLoadedYetGoAhead() {
        // When no ad is ready, the editor opens straight away with the stored path.
        openEditor(selectedPath);
    }




    @Override
    public void onAdFailedToLoad() {

    }




    @Override
    @SuppressLint("LongLogTag")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void showProgressDialog() {
        // The ad flow shows a progress indicator with the loading_ad text while it waits.
        showDefaultProgressBarWithoutHide(R.string.loading_ad);
    }

    @Override
    public void hideProgressDialog() {
        hideDefaultProgressBar();
    }

    @Override
    public void showProgressBarWithoutHide() {
        // List loading uses the inline text view rather than a dialog.
        txtProgressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        txtProgressIndicator.setVisibility(View.GONE);
    }

}
