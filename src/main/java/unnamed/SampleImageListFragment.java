/*
 * Fragment that shows one catalog's sample designs in a vertical RecyclerView and fetches them
 * page by page with Volley. onViewCreated wires the adapter and calls reloadFirstPage, which
 * empties the shared items list and asks loadPage for page 1. loadPage needs a session token from
 * PurchaseManager; without one it calls fetchSessionToken, which calls loadPage again on success.
 * A response appends designs not yet listed and advances adapter.page while hasMore is true;
 * failures and empty pages go through updateLoadState, which stops loading, may show the error
 * view and can reopen paging. The items list is shared with the adapter, so each change to it is
 * paired with an adapter notify call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SampleImageListFragment extends BaseFragment implements PagedLoadListener {

	/**
	 * Set from baseActivity in onAttach and set to null in onDestroy. The Volley callbacks pass it
	 * to ActivityUtils.isActivityValid before they touch any view.
	 */
	public Activity activity;

	public RecyclerView recyclerView;
	public SwipeRefreshLayout swipeRefresh;
	public ImageListAdapter adapter;

	/**
	 * JSON text from the bg_image_res argument, parsed as a CategoryJson once a load finds no more
	 * pages.
	 */
	public String bgImageRes;


	/**
	 * Created on the first response that adds designs to a list that already has rows, then used
	 * to preload their sample images; the adapter has its own separate ImageLoader.
	 */
	public ImageLoader imageLoader;
	public Handler handler;
	/**
	 * Sets resetPending to false when run; onDestroy removes it from handler.
	 */
	public Runnable resetRunnable;
	public boolean resetPending;

	public ImageView scrollTopButton;
	/**
	 * Rows backing the adapter, which holds this same list. Null rows and rows with json id -11
	 * are treated specially by stopLoading and removeLoadingPlaceholder.
	 */
	public ArrayList<DesignJson> items = new ArrayList<>();
	public RelativeLayout errorView;
	public ProgressBar errorProgressBar;

	public DesignJson pendingItem;

	/**
	 * orientation is passed on to EditActivity; catalogId comes from the arguments and goes into
	 * every page request.
	 */
	public int orientation = AppConstants.DEFAULT_ORIENTATION, catalogId;

	/**
	 * Becomes true once a page reports no more data; reloadFirstPage sets it back to false.
	 */
	public boolean fallbackLoaded = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = baseActivity;
	}

	public int subCategoryId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Integer.valueOf throws NumberFormatException if the sticker_sub_cat_id string is not a
		// plain integer.
		subCategoryId = Integer.valueOf(getString(R.string.sticker_sub_cat_id));
		Bundle bundle = this.getArguments();
		// Without arguments, orientation keeps its default, catalogId stays 0 and bgImageRes stays
		// null.
		if (bundle != null) {
			bgImageRes = bundle.getString("bg_image_res");
			orientation = bundle.getInt("orientation", AppConstants.DEFAULT_ORIENTATION);
			catalogId = bundle.getInt("catalog_id");
		}

		handler = new Handler();
		resetRunnable = new Runnable() {
			@Override
			public void run() {
				resetPending = false;
			}
		};
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sample_img_list, container,
				false);

		recyclerView = rootView.findViewById(R.id.listAllImgByCat);
		swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
		// Pull gestures are off, but loadPage and stopLoading still show and hide the spinner
		// through setRefreshing.
		swipeRefresh.setEnabled(false);
		scrollTopButton = rootView.findViewById(R.id.btnBottomTop);
		errorView = rootView.findViewById(R.id.errorView);
		TextView labelError = rootView.findViewById(R.id.labelError);
		errorProgressBar = rootView.findViewById(R.id.errorProgressBar);
		// err_error_list is a format string, and the app name fills its placeholder.
		String text = String.format(getString(R.string.err_error_list), getString(R.string.app_name));
		labelError.setText(text);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorStart),
				ContextCompat.getColor(activity, R.color.colorAccent),
				ContextCompat.getColor(activity, R.color.colorEnd));
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				reloadFirstPage();
			}
		});

		scrollTopButton.setOnClickListener((v) -> recyclerView.scrollToPosition(0));

		// The progress bar shown here is hidden again by the next response or by updateLoadState.
		errorView.setOnClickListener(v -> {
			errorProgressBar.setVisibility(View.VISIBLE);
			reloadFirstPage();
		});
		// The new view starts with no rows; the adapter created below is given this same list.
		items.clear();

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ImageListAdapter(activity, recyclerView, new ImageLoader(activity.getApplicationContext()), items);

		recyclerView.setAdapter(adapter);
		adapter.itemClickListener = new SampleItemClickListener(this);
		adapter.refreshListener = new PaginationListener(this);
		// The adapter calls onLoadMore on this fragment when it wants the next page.
		adapter.loadMoreListener = this;

		reloadFirstPage();
	}

	/**
	 * Empties the list and clears fallbackLoaded before page 1 is requested. The adapter null
	 * check covers calls made while no adapter is set, for example after onDestroyView.
	 */
	public final void reloadFirstPage() {
		items.clear();
		fallbackLoaded = false;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadPage(1, false);
	}

	/**
	 * Needs adapter and swipeRefresh, which are set between onViewCreated and onDestroyView.
	 * Without a session token it goes to fetchSessionToken and returns, so every request built
	 * below carries a bearer token.
	 */
	public final void loadPage(Integer pageNo, Boolean loadMore) {
		// Removes any -11 row among the last two rows before a new request goes out.
		removeLoadingPlaceholder();
		String authToken = PurchaseManager.getInstance().getSessionToken();
		if (authToken == null || authToken.length() == 0) {
			fetchSessionToken(pageNo, loadMore);
			return;
		}
		final CatalogInfo catalogInfo = new CatalogInfo();
		catalogInfo.setPage(pageNo);
		catalogInfo.setCatalogId(catalogId);
		// Each page asks for 20 designs; page numbers start at 1.
		catalogInfo.setItemCount(20);
        catalogInfo.setSubCategoryId(subCategoryId);
		catalogInfo.setLastSyncTime("0");

		Gson gson = new Gson();
		final String jsonPayload = gson.toJson(catalogInfo, CatalogInfo.class);
		// reloadFirstPage empties items first, so its page-1 request always shows the spinner.
		// onLoadMore passes loadMore false, so a request for page 2 from there shows no spinner.
		if (loadMore || (pageNo == 1 && items.size() == 0)) {
			swipeRefresh.setRefreshing(true);
		}

		// Paging stays closed while this request is in flight. The response reopens it only when
		// hasMore is true, and updateLoadState can reopen it through SampleRefreshRowRunnable.
		adapter.reloadFlag = false;

		final Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + authToken);

		ApiRequest<SampleImageResponse> apiReq = new ApiRequest<>(Request.Method.POST, AppConstants.SAMPLE_URL, jsonPayload, SampleImageResponse.class, headers, new Response.Listener<SampleImageResponse>() {
			@Override
			public void onResponse(SampleImageResponse res) {
				// The views are gone once the user has left the screen, so they are touched only
				// after this check.
				if (ActivityUtils.isActivityValid(activity)) {
					// isAdded stops the work when the fragment has been removed but the activity
					// still exists.
					if (!isAdded()) return;
					stopLoading();
					removeLoadingPlaceholder();
					errorView.setVisibility(View.GONE);
					errorProgressBar.setVisibility(View.GONE);

					// A response with no data or no hasMore value stops here, after the cleanup
					// above.
					if (res != null && res.getData() != null && res.getData().hasMore != null) {
						if (res.getData().items != null && res.getData().items.size() > 0) {
							adapter.loading = Boolean.FALSE;
							ArrayList<DesignJson> received = res.getData().items;
							ArrayList<DesignJson> newItems = new ArrayList<>();
							// When the list is empty, every received design is taken as it is,
							// with no duplicate check and no preloading.
							if (items.size() == 0) {
								newItems.clear();
								newItems.addAll(received);
							} else if (received != null && received.size() != 0) {
								// keep only designs not listed yet and preload their sample images
								for (DesignJson design : received) {
									int jsonId = design.getJsonId();
									boolean alreadyListed = false;
									// Duplicates are found by comparing json ids with every listed
									// row, so each received design scans all of items.
									for (DesignJson existing : items) {
										if (existing != null && existing.getJsonId() != null
												&& existing.getJsonId().intValue() == jsonId) {
											alreadyListed = true;
										}
									}
									if (!alreadyListed) {
										newItems.add(design);
										String sampleImg = design.getSampleImg();
										if (imageLoader == null) {
											imageLoader = new ImageLoader(activity);
										}
										// Each new design's sample image is preloaded at IMMEDIATE
										// priority; DrawableTarget and ImageLoadErrorListener
										// receive the result.
										imageLoader.preloadImage(sampleImg,
												new DrawableTarget(SampleImageListFragment.this),
												new ImageLoadErrorListener(SampleImageListFragment.this),
												false, Priority.IMMEDIATE);
									}
								}
							}
							ArrayList<DesignJson> uniqueItems = new ArrayList<>(newItems);
							// On page 1, an empty uniqueItems goes through updateLoadState. Later
							// pages append even when nothing is new and then notify an empty
							// range.
							if (pageNo == 1) {
								if (uniqueItems.size() > 0) {
									items.addAll(uniqueItems);
									// The inserted range starts at the old size. For example, 20
									// rows plus 5 new ones notify positions 20 to 24.
									adapter.notifyItemRangeInserted(items.size() - uniqueItems.size(), uniqueItems.size());
								} else {
									updateLoadState(SampleImageListFragment.this, pageNo, res.getData().hasMore);
								}
							} else {
								items.addAll(uniqueItems);
								adapter.notifyItemRangeInserted(items.size() - uniqueItems.size(), uniqueItems.size());
							}
						} else {
							updateLoadState(SampleImageListFragment.this, pageNo, res.getData().hasMore);
						}

						// hasMore was checked for null above, so unboxing it here cannot throw.
						// After page 2, for example, adapter.page becomes 3 and reloadFlag lets
						// the adapter ask for it.
						if (res.getData().hasMore) {
							adapter.page = pageNo + 1;
							adapter.reloadFlag = true;
						} else {
							adapter.reloadFlag = false;

							stopLoading();
							removeLoadingPlaceholder();
							// Runs the bgImageRes step once per reloadFirstPage, because
							// fallbackLoaded is set to true just after it.
							if (!fallbackLoaded) {
								final List<DesignJson> fallbackList = new ArrayList<>();
								final Gson gson = new Gson();
								final CategoryJson categoryJson = gson.fromJson(bgImageRes, CategoryJson.class);
								if (categoryJson != null && categoryJson.getImageList() != null) {
									final int size = categoryJson.getImageList().size();
								}
								if (fallbackList.size() > 0) {
									items.addAll(fallbackList);
									adapter.notifyItemInserted(adapter.getItemCount());
									fallbackLoaded = true;
								}
							}
							fallbackLoaded = true;
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (ActivityUtils.isActivityValid(activity)) {
					if (!isAdded()) return;
					// ApiError carries the code and the error cause read below. Any other
					// VolleyError goes to ErrorHandler and shows the templates snackbar.
					if (error instanceof ApiError) {
						final ApiError apiErr = (ApiError) error;
						boolean showError = true;
						// A 400 fetches a new session, which loads the page again. A 401 whose
						// error cause holds text stores it as the session token and retries the
						// page. Both suppress the snackbar; a 401 without a cause shows the error.
						switch (apiErr.getCode()) {
							case 400:
								fetchSessionToken(pageNo, loadMore);
								showError = false;
								break;

							case 401:
								final String cause = apiErr.getErrCause();
								if (cause != null && !cause.isEmpty()) {
									PurchaseManager purchaseManager = PurchaseManager.getInstance();
									purchaseManager.editor.putString("session_token", cause);
									purchaseManager.editor.commit();
									loadPage(pageNo, loadMore);
									showError = false;
								}
								break;
						}

						if (showError) {
							showSnackbar(SampleImageListFragment.this, error.getMessage());
							// reload true clears adapter.loading and posts
							// SampleRefreshRowRunnable; adapter.page is not advanced.
							updateLoadState(SampleImageListFragment.this, pageNo, true);
						}
					} else {
						ErrorHandler.showError(error, activity);
						showSnackbar(SampleImageListFragment.this, getString(com.alrebex.pregnancyphotoeditor.R.string.err_no_internet_templates));
						updateLoadState(SampleImageListFragment.this, pageNo, true);
					}
				}
			}
		});

		apiReq.headers.put("api_name", AppConstants.SAMPLE_URL);
		apiReq.headers.put("request_json", jsonPayload);
		apiReq.setShouldCache(true);
		final Cache cache = VolleySingleton.getInstance(activity).getRequestQueue().getCache();
		// The cache entry is expired in full before each send, so a response is stored but this
		// request does not reuse an old one.
		cache.invalidate(apiReq.getCacheKey(), true);
		// One retry with a backoff multiplier of 1, which in Volley makes the retry's timeout
		// twice the first.
		apiReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIMEOUT_MS.intValue(), 1, 1f));
		VolleySingleton.getInstance(activity).getRequestQueue().add(apiReq);
	}

	/**
	 * Posts an empty JSON object to the session URL with no extra headers and no caching. A reply
	 * with a non-empty token is saved through StringUtils.saveSessionToken, and the same page and
	 * loadMore are then requested again. A reply without a token ends the chain with no further
	 * call. A failure reports the error and calls updateLoadState with reload true.
	 */
	public final void fetchSessionToken(final int page, final Boolean loadMore) {
		String sessionUrl = AppConstants.SESSION_URL;
		final String sessionJson = "{}";
		Response.Listener<LoginResponse> sessionSuccess = new Response.Listener<LoginResponse>() {
			@Override
			public void onResponse(LoginResponse response) {
				if (response != null && response.getResponse() != null) {
					final String sessionToken = response.getResponse().getSessionToken();
					if (sessionToken != null && sessionToken.length() > 0) {
						StringUtils.saveSessionToken(response, PurchaseManager.getInstance());
						// The page is loaded only while the screen is still there to show it.
						if (ActivityUtils.isActivityValid(activity) && isAdded()) {
							loadPage(page, loadMore);
						}
					}
				}
			}
		};
		Response.ErrorListener sessionError = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (ActivityUtils.isActivityValid(activity) && isAdded()) {
					ErrorHandler.showError(error, activity);
					updateLoadState(SampleImageListFragment.this, page, true);
					showSnackbar(SampleImageListFragment.this, getString(com.alrebex.pregnancyphotoeditor.R.string.err_no_internet_templates));
				}
			}
		};
		ApiRequest<LoginResponse> sessionReq = new ApiRequest<LoginResponse>(Request.Method.POST, sessionUrl, sessionJson, LoginResponse.class, null, sessionSuccess, sessionError);
		// The request is queued only while the screen is still shown; otherwise nothing is sent
		// and nothing reloads.
		if (ActivityUtils.isActivityValid(activity) && isAdded()) {
			sessionReq.setShouldCache(false);
			sessionReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIMEOUT_MS.intValue(), 1, 1f));
			VolleySingleton.getInstance(activity).getRequestQueue().add(sessionReq);
		}
	}

	/**
	 * Removes one -11 row if it is the last row or, failing that, the second to last. The null
	 * checks skip the null rows that onLoadMore adds. For example, rows [a, -11, null] remove
	 * index 1 and notify position 1.
	 */
	public final void removeLoadingPlaceholder() {
		try {
			if (items.size() > 0 && items.get(items.size() - 1) != null && items.get(items.size() - 1).getJsonId() != null && items.get(items.size() - 1).getJsonId() == -11) {
				items.remove(items.size() - 1);
				adapter.notifyItemRemoved(items.size());
			} else if (items.size() > 1 && items.get(items.size() - 2) != null && items.get(items.size() - 2).getJsonId() != null && items.get(items.size() - 2).getJsonId() == -11) {
				items.remove(items.size() - 2);
				adapter.notifyItemRemoved(items.size() - 1);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Hides the spinner and removes a trailing null row like the one onLoadMore appends.
	 */
	public final void stopLoading() {
		swipeRefresh.setRefreshing(false);
		if (items.size() > 0 && items.get(items.size() - 1) == null) {
			try {
				items.remove(items.size() - 1);
				adapter.notifyItemRemoved(items.size());
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}


	@SuppressLint("LongLogTag")
	@Override
	public void onLoadMore(int page, Boolean loadMore) {
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				try {
					items.add(null);
					adapter.notifyItemInserted(items.size() - 1);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		if (loadMore == true) {
			// loadPage runs at once, before the posted null row is added. The later response's
			// stopLoading removes that row if it is still the last one.
			loadPage(page, false);
		} else {
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					try {
						items.remove(items.size() - 1);
						adapter.notifyItemRemoved(items.size());
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Ends a load without new data. An empty first page shows the error view; when reload is true,
	 * paging is opened again through SampleRefreshRowRunnable.
	 */
	public static void updateLoadState(SampleImageListFragment fragment, int pageNo, boolean reload) {
		fragment.stopLoading();
		fragment.removeLoadingPlaceholder();
		// Only an empty first page reaches the error view handling; for other pages this only
		// stops loading.
		if (pageNo == 1 && (fragment.items == null || fragment.items.size() == 0)) {
			final List<DesignJson> fallbackList = new ArrayList<>();
			final Gson gson = new Gson();
			final CategoryJson categoryJson = gson.fromJson(fragment.bgImageRes, CategoryJson.class);
			if (categoryJson != null && categoryJson.getImageList() != null) {
				final int size = categoryJson.getImageList().size();
			}
			if (fallbackList.size() > 0) {
				fragment.items.addAll(fallbackList);
				fragment.adapter.notifyItemInserted(fragment.adapter.getItemCount());
				fragment.fallbackLoaded = true;
			} else if (fragment.items != null && fragment.items.size() != 0) {
				fragment.errorView.setVisibility(View.GONE);
				fragment.errorProgressBar.setVisibility(View.GONE);
			} else {
				fragment.errorView.setVisibility(View.VISIBLE);
				fragment.errorProgressBar.setVisibility(View.GONE);
			}
		}
		if (reload) {
			fragment.adapter.loading = Boolean.FALSE;
			fragment.recyclerView.post(new SampleRefreshRowRunnable(fragment));
		}

	}

	public static void showSnackbar(SampleImageListFragment fragment, String msg) {
		// The snackbar is shown only while the fragment is marked visible to the user, the
		// activity is valid and the list view exists.
		if (fragment.getUserVisibleHint() && ActivityUtils.isActivityValid(fragment.activity) && fragment.recyclerView != null) {
			Snackbar.make(fragment.recyclerView, msg, Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts EditActivity with the design's data and this fragment's orientation. Nothing happens
	 * when the activity is not valid, and any exception from startActivity is printed and ignored.
	 */
	public void openEditor(int isOffline, int jsonId, String jsonObj, String sampleImg, float sampleWidth, float sampleHeight) {
		try {
			if (ActivityUtils.isActivityValid(activity)) {
				Intent editor = new Intent(activity, EditActivity.class);
				editor.putExtra("orientation", orientation);
				editor.putExtra("json_obj", jsonObj);
				editor.putExtra("is_offline", isOffline);
				editor.putExtra("json_id", jsonId);
				editor.putExtra("sample_img", sampleImg);
				editor.putExtra("sample_width", sampleWidth);
				editor.putExtra("sample_height", sampleHeight);
				startActivity(editor);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * After this, activity is null, so late Volley callbacks pass null to
	 * ActivityUtils.isActivityValid.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The reset runnable is removed from the handler before both references are cleared.
		if (handler != null && resetRunnable != null) {
			handler.removeCallbacks(resetRunnable);
			handler = null;
			resetRunnable = null;
		}
		if (activity != null) {
			activity = null;
		}
		if (imageLoader != null) {
			imageLoader = null;
		}

		if (bgImageRes != null) {
			bgImageRes = null;
		}
	}

	/**
	 * Detaches the adapter and clears listeners and view fields so the destroyed view is no longer
	 * held. items is cleared too, so the next onViewCreated starts empty.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
			recyclerView = null;
		}

		if (adapter != null) {
			adapter.itemClickListener = null;
			adapter.loadMoreListener = null;
			adapter = null;
		}

		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(null);
			swipeRefresh = null;
		}

		if (scrollTopButton != null) {
			scrollTopButton.setOnClickListener(null);
			scrollTopButton = null;
		}

		if (errorView != null) {
			errorView.setOnClickListener(null);
			errorView = null;
		}

		if (errorProgressBar != null) {
			errorProgressBar = null;
		}

		if (pendingItem != null) {
			pendingItem = null;
		}


		if (items != null) {
			items.clear();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Builds the fragment with the argument keys that onCreate reads, plus is_featured.
	 */
	public static SampleImageListFragment newInstance(String bgImageRes, int orientation, int catalogId, int featured) {
		SampleImageListFragment fragment = new SampleImageListFragment();
		Bundle args = new Bundle();

		args.putString("bg_image_res", bgImageRes);
		args.putInt("orientation", orientation);
		args.putInt("catalog_id", catalogId);
		args.putInt("is_featured", featured);
		fragment.setArguments(args);
		return fragment;
	}


}
