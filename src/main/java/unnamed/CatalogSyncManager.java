/*
 * Keeps a local card catalog, stored through a content provider, in step with a remote service. It
 * does this with Volley POST requests that carry a bearer session token. Sync runs as a chain
 * driven by startSync. Step 1 removes catalogs the server reports deleted, then moves to step 0.
 * Step 0 removes deleted JSON rows and caches sample images for uncached rows; when the deletion
 * reply arrives it moves to step 2, which stores featured categories and preloads their sample
 * images. Whenever the token is missing, requestSession fetches one and re-enters the method
 * chosen by its type code, while paged fetches share the page, index, catalogs and items fields.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All fields are public and mutable, and the static fetch methods read and write them through the
 * instance passed in, so callers share state such as page and index with in-flight requests.
 */
public class CatalogSyncManager {
    public CatalogDao catalogDb;
    public JsonCacheDao jsonCache;
    public Context context;
    public ContentChecker contentChecker;
    /**
     * 1-based page number sent by fetchCatalogPage and fetchCatalogList; when it is 1,
     * fetchCatalogPage clears items before requesting.
     */
    public int page = 1;
    /**
     * Read by fetchCatalogPage at position index to choose which catalog to request; this class
     * itself never adds to it.
     */
    public ArrayList<CatalogEntity> catalogs = new ArrayList<>();
    public ImageLoader imageLoader;

    /**
     * Receives onSyncError messages from session and category failures; it may stay null, and
     * every use checks for that first.
     */
    public SyncListener listener;

    /**
     * Collected catalog cards; fetchCatalogPage empties it when page is 1, which starts a fresh
     * paged run.
     */
    public ArrayList<CardObj> items = new ArrayList<>();
    /**
     * Position in catalogs for the next fetchCatalogPage; a value at or past catalogs.size()
     * yields catalog id 0 and no request.
     */
    public int index = 0;
    /**
     * Sent with the paged, list, deleted-catalog and category requests, but not with the
     * deleted-JSON request.
     */
    public int subCategoryId = 0;

    /**
     * Builds the DAOs, the existence checker and the image loader from the given context, then
     * parses the sub-category id from a string resource. A resource that is not a decimal integer
     * makes Integer.valueOf throw NumberFormatException, so construction fails.
     */
    public CatalogSyncManager(Context context) {
        this.context = context;
        jsonCache = new JsonCacheDao(context);
        catalogDb = new CatalogDao(context);
        contentChecker = new ContentChecker(context);
        imageLoader = new ImageLoader(context);
        subCategoryId = Integer.valueOf(context.getString(R.string.sticker_sub_cat_id));
    }

    /**
     * Runs one step of the sync chain: 0 handles deleted JSON rows and image caching, 1 handles
     * deleted catalogs, and 2 fetches featured categories; any other value does nothing. Steps
     * hand off through response callbacks, so startSync(1) eventually runs 0 and then 2, while
     * startSync(0) ends at 2.
     */
    public void startSync(int step) {
        if (step == 0) {
            //Sync Deleted Json Data
            syncDeletedJsons();
            // syncDeletedJsons only queues its request, so this local read runs at once without
            // waiting for server deletions. Rows that the reply later deletes may still have their
            // images requested here.
            ArrayList<CardObj> localItems = new ArrayList<>();
            if (jsonCache != null) {
                Gson gson = new Gson();
                // read all json entries whose sample image is not cached yet
                Cursor cursor = jsonCache.contentResolver.query(BusinessCardContentProvider.JSON_LIST_URI, null, "is_cache = ?",
                        new String[]{String.valueOf(0)}, "json_id ASC");
                // A null cursor from the provider just leaves the list empty, so no images are
                // requested.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            CardObj cardObj = new CardObj();
                            cardObj.catalogId = cursor.getInt(cursor.getColumnIndex("catalog_id"));
                            cardObj.cardName = cursor.getString(cursor.getColumnIndex("catalog_name"));
                            cardObj.sampleImage = cursor.getString(cursor.getColumnIndex("sample_image"));
                            cardObj.jsonId = cursor.getInt(cursor.getColumnIndex("json_id"));
                            // Gson parses the stored json_data into DesignJson; malformed JSON
                            // throws JsonSyntaxException, which nothing here catches, so it
                            // escapes startSync.
                            cardObj.data = gson.fromJson(cursor.getString(cursor.getColumnIndex("json_data")), DesignJson.class);
                            cardObj.isCache = cursor.getInt(cursor.getColumnIndex("is_cache"));
                            cardObj.isFeatured = cursor.getInt(cursor.getColumnIndex("is_featured"));
                            cardObj.isFree = cursor.getInt(cursor.getColumnIndex("is_free"));
                            localItems.add(cardObj);
                        } while (cursor.moveToNext());
                    }
                    // Closed before any image load starts, so the cursor is not held across
                    // asynchronous work.
                    cursor.close();
                }
            }
            // Each uncached row starts a low-priority bitmap load; a successful load queues an
            // update carrying isCache = 1 for that jsonId.
            for (CardObj data : localItems) {
                cacheSampleImage(data.sampleImage, data.jsonId);
            }
        } else if (step == 1) {
            syncDeletedCatalogs();
        } else if (step == 2) {
            fetchCategoriesWithSamples();
        }
    }

    public static void fetchCatalogPage(CatalogSyncManager catalogSyncManager) {
        if (catalogSyncManager == null) {
            throw null;
        }
        try {
            // The token is read fresh on every attempt, so a token saved by requestSession is
            // picked up when requestSession calls back in here.
            String accessToken = PurchaseManager.getInstance().getSessionToken();
            if (accessToken != null && accessToken.length() != 0) {
                int catalogId = 0;
                // Example: with three catalogs and index 3, size 3 is not greater than 3, so
                // catalogId stays 0 and the method returns without sending anything or calling
                // back.
                if (catalogSyncManager.catalogs.size() > catalogSyncManager.index)
                    catalogId = catalogSyncManager.catalogs.get(catalogSyncManager.index).getCatalogId();
                if (catalogId != 0) {
                    // A first page starts a new accumulation, so items left from an earlier
                    // catalog or run are discarded.
                    if (catalogSyncManager.page == 1)
                        catalogSyncManager.items.clear();
                    CatalogInfo requestObj = new CatalogInfo();
                    requestObj.setPage(catalogSyncManager.page);
                    requestObj.setCatalogId(catalogId);
                    requestObj.setItemCount(100);
                    requestObj.setSubCategoryId(catalogSyncManager.subCategoryId);
                    // The last sync time is looked up per catalog from the local catalog table and
                    // sent as the table returns it.
                    requestObj.setLastSyncTime(catalogSyncManager.catalogDb.getLastSyncTime(catalogId));
                    String requestJson = new Gson().toJson(requestObj, CatalogInfo.class);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + accessToken);
                    // The success listener gets the catalog id along with the manager, and the
                    // error listener gets only the manager.
                    ApiRequest<CatalogResponse> request = (new ApiRequest<>(Request.Method.POST, AppConstants.CATALOG_CONTENT_URL, requestJson, CatalogResponse.class, headers, new CatalogSyncListener(catalogSyncManager, catalogId), new CatalogPageErrorListener(catalogSyncManager)));
                    request.setShouldCache(false);
                    // Volley's DefaultRetryPolicy here allows one retry; with backoff multiplier
                    // 1.0 the retry's timeout grows to twice REQUEST_TIMEOUT.
                    request.setRetryPolicy((new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0F)));
                    (VolleySingleton.getInstance(catalogSyncManager.context)).getRequestQueue().add(request);
                }
            } else {
                // Session type 1 re-enters fetchCatalogPage after the new token is saved, keeping
                // the current page and index.
                catalogSyncManager.requestSession(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests page number page of the catalog list itself, with catalog id 0, 20 items and last
     * sync time "0", and routes the reply to ItemsResponseListener. Unlike the other requests it
     * is cacheable, and its cacheData records the endpoint and request body.
     */
    public static void fetchCatalogList(final CatalogSyncManager catalogSyncManager) {
        if (catalogSyncManager == null) {
            throw null;
        }
        try {
            String accessToken = PurchaseManager.getInstance().getSessionToken();
            if (accessToken != null && accessToken.length() != 0) {
                CatalogInfo requestObj = new CatalogInfo();
                requestObj.setPage(catalogSyncManager.page);
                requestObj.setCatalogId(0);
                requestObj.setItemCount(20);
                requestObj.setSubCategoryId(catalogSyncManager.subCategoryId);
                requestObj.setLastSyncTime("0");
                String requestJson = new Gson().toJson(requestObj, CatalogInfo.class);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                ApiRequest<CatalogResponse> request = (new ApiRequest<>(Request.Method.POST, AppConstants.CATALOG_CONTENT_URL, requestJson, CatalogResponse.class, headers, new ItemsResponseListener(catalogSyncManager), new CatalogListErrorListener(catalogSyncManager)));
                request.cacheData.put("api_name", AppConstants.CATALOG_CONTENT_URL);
                request.cacheData.put("request_json", requestJson);
                request.setShouldCache(true);
                (VolleySingleton.getInstance(catalogSyncManager.context)).getRequestQueue().getCache().invalidate(request.getCacheKey(), true);
                request.setRetryPolicy((new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0F)));
                (VolleySingleton.getInstance(catalogSyncManager.context)).getRequestQueue().add(request);
            } else {
                // Session type 4 re-enters fetchCatalogList once a token is saved.
                catalogSyncManager.requestSession(4);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Preloads one sample image at IMMEDIATE priority, creating the shared imageLoader when it is
     * null. Results go to the sample image listeners, and the error listener also receives the
     * URL.
     */
    public static void loadSampleImage(final CatalogSyncManager catalogSyncManager, final String image) {
        if (catalogSyncManager.imageLoader == null)
            catalogSyncManager.imageLoader = new ImageLoader(catalogSyncManager.context);
        catalogSyncManager.imageLoader.preloadImage(image, new SampleImageLoadListener(catalogSyncManager), new SampleImageErrorListener(catalogSyncManager, image), false, Priority.IMMEDIATE);
    }

    /**
     * Loads the bitmap for one uncached row at LOW priority. Both RequestListener callbacks return
     * false, which in Glide lets the request go on to notify the target as usual; only the
     * target's onResourceReady acts. A failed load changes nothing, so the row still matches
     * is_cache = 0 and is tried again on the next step 0.
     */
    public final void cacheSampleImage(final String sampleImage, final int jsonId) {
        try {
            if (imageLoader == null)
                imageLoader = new ImageLoader(context);
            imageLoader.loadBitmap(null, sampleImage, new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target source, DataSource fetchInfo, boolean isFirstResource) {
                    Bitmap bitmap = (Bitmap) resource;
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target fetchInfo, boolean isFirstResource) {
                    return false;
                }
            }, new SimpleTarget() {
                @Override
                public void onResourceReady(Object model, Transition completion) {
                    Bitmap bitmap = (Bitmap) model;
                    try {
                        // Only sampleImage, isCache = 1 and jsonId are set. AsyncTask.execute runs
                        // the update on AsyncTask's serial background executor, off the thread
                        // that delivered the bitmap.
                        CardObj data = new CardObj();
                        data.sampleImage = sampleImage;
                        data.isCache = 1;
                        data.jsonId = jsonId;
                        if (jsonCache != null)
                            AsyncTask.execute(new JsonCacheUpdateTask(jsonCache, data));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, Priority.LOW);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty JSON body with no Authorization header to get a session token. On a non-empty
     * token it saves the token and re-enters the method picked by type: 0 categories, 1 catalog
     * page, 2 deleted JSONs, 3 deleted catalogs, 4 catalog list. Any other type only saves the
     * token.
     */
    public final void requestSession(int type) {
        try {
            ApiRequest<LoginResponse> request = new ApiRequest<>(Request.Method.POST, AppConstants.SESSION_TOKEN_URL, "{}", LoginResponse.class, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    LoginResponse res = (LoginResponse) response;
                    // A reply with an empty token triggers nothing, so the chain stops with no
                    // callback to the listener.
                    if (res.getResponse().getSessionToken() != null && res.getResponse().getSessionToken().length() > 0) {
                        //for save session token
                        StringUtils.saveSessionToken(res, PurchaseManager.getInstance());
                        if (type == 0) {
                            fetchCategoriesWithSamples();
                        } else if (type == 1) {
                            fetchCatalogPage(CatalogSyncManager.this);
                        } else if (type == 2) {
                            syncDeletedJsons();
                        } else if (type == 3) {
                            syncDeletedCatalogs();
                        } else if (type == 4) {
                            fetchCatalogList(CatalogSyncManager.this);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The failure reaches the listener as a readable message, and no retry is
                    // made, so the sync chain stops here.
                    if (context != null) {
                        String message = (ErrorHandler.getErrorMessage(error, context));
                        if (listener != null) listener.onSyncError(message);
                    }
                }
            });
            // With no context the request is never queued, and no callback ever fires.
            if (context != null) {
                request.setShouldCache(false);
                request.setRetryPolicy((new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0F)));
                (VolleySingleton.getInstance(context)).getRequestQueue().add(request);
            }
        } catch (
                Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends every locally stored catalog id together with the sub-category id, and the reply lists
     * the ids to drop. Each listed id still in the sync catalog table is deleted and ids not
     * stored are skipped. The chain then moves on to step 0 whether or not anything was deleted.
     */
    public final void syncDeletedCatalogs() {
        try {
            String accessToken = PurchaseManager.getInstance().getSessionToken();
            if (accessToken != null && accessToken.length() != 0) {
                IdListRequest requestObj = new IdListRequest();
                requestObj.setCatalogIdList(catalogDb.getCatalogIdList());
                requestObj.setSubCategoryId(subCategoryId);
                String requestJson = new Gson().toJson(requestObj, IdListRequest.class);

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);

                ApiRequest<IdListResponse> request = (new ApiRequest<>(Request.Method.POST, AppConstants.DELETED_CATALOG_ID_URL, requestJson, IdListResponse.class, headers, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        IdListResponse idListResponse = (IdListResponse) response;
                        if (context != null) {
                            // An empty or missing id list skips the loop but still reaches
                            // startSync(0) below.
                            if (idListResponse.getData() != null && idListResponse.getData() != null && idListResponse.getData().catalogIdList != null && idListResponse.getData().catalogIdList.size() > 0) {
                                for (Integer catalogId : idListResponse.getData().catalogIdList) {
                                    if (contentChecker != null && catalogDb != null) {
                                        // The delete clause is built by concatenating an Integer,
                                        // so it always holds a plain integer literal.
                                        if (contentChecker.exists(BusinessCardContentProvider.SYNC_CATALOG_URI, null, "sync_catalog_id", catalogId)) {
                                            String message = catalogId + "Exist !!";
                                            catalogDb.contentResolver.delete(BusinessCardContentProvider.SYNC_CATALOG_URI,
                                                    "sync_catalog_id = " + catalogId, null);
                                        } else {
                                            String message = catalogId + "Not Exist !!";
                                        }
                                    }
                                }
                            }
                            // This sits inside the context check, so a null context skips both the
                            // deletions and this hand-off.
                            startSync(0);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (context != null) {
                            // Codes other than 400 and 401 still advance to step 0, so a failed
                            // deletion check does not block the rest of the sync.
                            if (error instanceof ApiError) {
                                ApiError apiError = ((ApiError) error);
                                int code = apiError.getCode();
                                if (code != 400) {
                                    if (code != 401) {
                                        startSync(0);
                                        return;
                                    }
                                } else {
                                    // A 400 requests a new session, whose answer runs
                                    // syncDeletedCatalogs again.
                                    requestSession(3);
                                    return;
                                }
                                // On 401, the error cause is treated as a replacement session
                                // token. An empty cause stops this chain with no further sync.
                                String sessionToken = apiError.getErrCause();
                                if (sessionToken == null || sessionToken.isEmpty()) {
                                    return;
                                } else {
                                    PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                    // commit writes the new token synchronously before the retry
                                    // below runs.
                                    purchaseManager.editor.putString("session_token", sessionToken);
                                    purchaseManager.editor.commit();
                                    syncDeletedCatalogs();
                                    return;
                                }
                            }
                            // Errors that are not ApiError also continue the chain with step 0.
                            ErrorHandler.getErrorMessage(error, context);
                            startSync(0);
                        }
                    }
                }));
                request.setShouldCache(false);
                request.setRetryPolicy((new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0F)));
                (VolleySingleton.getInstance(context)).getRequestQueue().add(request);
            } else {
                // Session type 3 re-enters syncDeletedCatalogs once a token is saved.
                requestSession(3);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //Sync Deleted Jsons
    public final void syncDeletedJsons() {
        // Works like syncDeletedCatalogs but on the JSON list table. It sends every local json id,
        // with no sub-category id, and deletes the listed rows that still exist. It then continues
        // with step 2 on success and on most errors.
        try {
            String accessToken = PurchaseManager.getInstance().getSessionToken();
            if (accessToken != null && accessToken.length() != 0) {
                IdListRequest requestObj = new IdListRequest();
                requestObj.setJsonIdList(jsonCache.getJsonIdList());
                String requestJson = new Gson().toJson(requestObj, IdListRequest.class);

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);

                ApiRequest<IdListResponse> request = (new ApiRequest<>(Request.Method.POST, AppConstants.DELETED_JSON_ID_URL, requestJson, IdListResponse.class, headers, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        IdListResponse idListResponse = (IdListResponse) response;
                        if (context != null) {
                            if (idListResponse.getData() != null && idListResponse.getData() != null && idListResponse.getData().jsonIdList != null && idListResponse.getData().jsonIdList.size() > 0) {
                                for (Integer jsonId : idListResponse.getData().jsonIdList) {
                                    if (contentChecker != null && jsonCache != null) {
                                        if (contentChecker.exists(BusinessCardContentProvider.JSON_LIST_URI, null, "json_id", jsonId)) {
                                            String message = jsonId + "Exist !!";
                                            jsonCache.contentResolver.delete(BusinessCardContentProvider.JSON_LIST_URI,
                                                    "json_id = " + jsonId, null);
                                        } else {
                                            String message = jsonId + "Not Exist !!";
                                        }
                                    }
                                }
                            }
                            // startSync(2) runs no matter how many ids were listed, including
                            // none.
                            startSync(2);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (context != null) {
                            if (error instanceof ApiError) {
                                ApiError apiError = ((ApiError) error);
                                int code = apiError.getCode();
                                // As with catalogs, a 400 requests a new session and a 401 may
                                // retry here with the token from the error cause. Other codes
                                // skip to step 2.
                                if (code != 400) {
                                    if (code != 401) {
                                        startSync(2);
                                        return;
                                    }
                                } else {
                                    requestSession(2);
                                    return;
                                }
                                String sessionToken = apiError.getErrCause();
                                if (sessionToken == null || sessionToken.isEmpty()) {
                                    return;
                                } else {
                                    PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                    purchaseManager.editor.putString("session_token", sessionToken);
                                    purchaseManager.editor.commit();
                                    syncDeletedJsons();
                                    return;
                                }
                            }
                            // Errors that are not ApiError also move on to step 2.
                            ErrorHandler.getErrorMessage(error, context);
                            startSync(2);
                        }
                    }
                }));
                request.setShouldCache(false);
                request.setRetryPolicy((new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0F)));
                (VolleySingleton.getInstance(context)).getRequestQueue().add(request);
            } else {
                // Session type 2 re-enters syncDeletedJsons once a token is saved.
                requestSession(2);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the category list for subCategoryId and upserts each featured category into the sync
     * catalog table. It then preloads the sample images of featured cards and saves the whole
     * reply as JSON in preferences when it has changed. Non-featured categories are neither stored
     * nor have their images loaded.
     */
    public final void fetchCategoriesWithSamples() {
        try {
            String accessToken = PurchaseManager.getInstance().getSessionToken();
            if (accessToken != null && accessToken.length() != 0) {
                CatalogInfo requestObj = new CatalogInfo();
                requestObj.setSubCategoryId(subCategoryId);
                String requestJson = new Gson().toJson(requestObj, CatalogInfo.class);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                ApiRequest<CategoryResponse> request = (new ApiRequest<>(Request.Method.POST, AppConstants.CATEGORY_SAMPLE_URL, requestJson, CategoryResponse.class, headers, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        if (context != null) {
                            CategoryResponse categoryResponse = (CategoryResponse) response;
                            // A null category list skips everything, including the preference
                            // save; an empty list skips the table and image work but still reaches
                            // the save below.
                            if (categoryResponse != null && categoryResponse != null && categoryResponse.getData() != null && categoryResponse.getData().getCategoryList() != null) {
                                if (categoryResponse.getData().getCategoryList().size() > 0) {
                                    for (CatalogEntity entity : categoryResponse.getData().getCategoryList()) {
                                        if (entity.getIsFeatured() == 1) {
                                            if (contentChecker != null && catalogDb != null) {
                                                // Existing rows get only their name and updated_time
                                                // refreshed, so columns such as offline_json keep
                                                // their values; new ids go through addCatalog.
                                                // notifyChange tells observers of the sync catalog
                                                // URI to reload.
                                                if (contentChecker.exists(BusinessCardContentProvider.SYNC_CATALOG_URI, null, "sync_catalog_id", entity.getCatalogId())) {
                                                    CatalogDao dao = catalogDb;
                                                    ContentResolver resolver = dao.contentResolver;
                                                    Uri uri = BusinessCardContentProvider.SYNC_CATALOG_URI;
                                                    ContentValues values = new ContentValues();
                                                    values.put("sync_catalog_name", entity.getName());
                                                    values.put("updated_time", entity.getUpdatedAt());
                                                    resolver.update(uri, values, "sync_catalog_id =?",
                                                            new String[]{String.valueOf(entity.getCatalogId())});
                                                    dao.contentResolver.notifyChange(BusinessCardContentProvider.SYNC_CATALOG_URI, null);
                                                } else {
                                                    catalogDb.addCatalog(entity);
                                                }
                                            }
                                        }
                                    }
                                    // i counts positions in the full list, non-featured entries
                                    // included, so IMMEDIATE loads go to positions 0 and 1, not to
                                    // the first two featured categories. Example: for [plain A,
                                    // featured B, featured C], B at i = 1 loads at IMMEDIATE and C
                                    // at i = 2 loads at LOW.
                                    for (int i = 0; i < categoryResponse.getData().getCategoryList().size(); i++) {
                                        if (categoryResponse.getData().getCategoryList().get(i).getIsFeatured() == 1 &&
                                                categoryResponse.getData().getCategoryList().get(i).getFeaturedCards() != null &&
                                                categoryResponse.getData().getCategoryList().get(i).getFeaturedCards().size() > 0) {
                                            if (i < 2) {
                                                // load image in immediate for those first two categories
                                                for (DesignJson item : categoryResponse.getData().getCategoryList().get(i).getFeaturedCards()) {
                                                    // Null or empty sample URLs are skipped in both
                                                    // branches.
                                                    if (item.getSampleImg() != null && !item.getSampleImg().isEmpty())
                                                        loadSampleImage(CatalogSyncManager.this, item.getSampleImg());
                                                }
                                            } else {
                                                // load image in low priority
                                                for (DesignJson item : categoryResponse.getData().getCategoryList().get(i).getFeaturedCards()) {
                                                    if (item.getSampleImg() != null && !item.getSampleImg().isEmpty()) {
                                                        String sampleImg = item.getSampleImg();
                                                        if (imageLoader == null)
                                                            imageLoader = new ImageLoader(context);
                                                        imageLoader.preloadImage(sampleImg, new SampleImageLoadListener(CatalogSyncManager.this), new SampleImageErrorListener(CatalogSyncManager.this, sampleImg), false, Priority.LOW);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The reply is stored only when its JSON differs from the saved
                                // copy.
                                if (!(new Gson().toJson(categoryResponse)).equals(PurchaseManager.getInstance().preferences.getString("category_with_sample_sync", ""))) {
                                    // The reply is serialized once for the comparison and again
                                    // for storage; the copy stored under category_with_sample_sync
                                    // is what the next comparison reads.
                                    PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                    purchaseManager.editor.putString("category_with_sample_sync", new Gson().toJson(categoryResponse));
                                    purchaseManager.editor.commit();
                                    if (listener != null) {
                                        SyncListener callback = listener;
                                        String tag = NEWBusinessCardMainActivity.activityTag;
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (context != null) {
                            if (error instanceof ApiError) {
                                boolean flag = true;
                                ApiError apiError = ((ApiError) error);
                                int code = apiError.getCode();
                                // A 400 requests a new session (type 0), which calls
                                // fetchCategoriesWithSamples again; only a 401 retries with a
                                // token in the error cause, so the fetch is sent once.
                                if (code == 400) {
                                    requestSession(0);
                                }
                                if (code == 400 || code == 401) {
                                    String sessionToken = apiError.getErrCause();
                                    if (code == 401 && sessionToken != null && !sessionToken.isEmpty()) {
                                        PurchaseManager purchaseManager = PurchaseManager.getInstance();
                                        purchaseManager.editor.putString("session_token", sessionToken);
                                        purchaseManager.editor.commit();
                                        fetchCategoriesWithSamples();
                                    }
                                    flag = false;
                                }
                                // Any other ApiError code reports the error's own message; 400 and
                                // 401 report nothing, because they either retry or stop.
                                if (flag && listener != null) {
                                    listener.onSyncError(apiError.getMessage());
                                }
                            } else {
                                // Errors that are not ApiError become a message for the listener,
                                // with no retry.
                                String message = (ErrorHandler.getErrorMessage(error, context));
                                if (listener != null) listener.onSyncError(message);
                            }
                        }
                    }
                }));
                request.setShouldCache(false);
                request.setRetryPolicy((new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 1, 1.0F)));
                (VolleySingleton.getInstance(context)).getRequestQueue().add(request);
            } else {
                // Session type 0 re-enters fetchCategoriesWithSamples once a token is saved.
                requestSession(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds or refreshes offline catalogs from the bundled category.json asset and runs
     * synchronously on the caller's thread. Each catalog's jsonList is wrapped in a CategoryJson
     * as its image list, serialized, and stored as offline_json with is_offline set. Existing rows
     * keep their other columns, and new ones go through addCatalog. No try block surrounds this
     * method, so a read or parse failure propagates to the caller.
     */
    public void importCategoriesFromFile() {
        ArrayList<CardObj> localItems = new ArrayList<>();
        localItems.addAll((new Gson().fromJson(ErrorHandler.readAssetFile(context, "category.json"), CategoryFileData.class)).data.catalogList);
        Gson gson = new Gson();
        for (CardObj data : localItems) {
            // When either helper is null, every catalog is skipped without an error.
            if (contentChecker != null && catalogDb != null) {
                CategoryJson json = new CategoryJson();
                json.setImageList(data.jsonList);
                String toJson = gson.toJson(json);
                // The update and the insert get the same serialized image list, so the offline
                // data is the same whichever branch runs.
                if (contentChecker.exists(BusinessCardContentProvider.SYNC_CATALOG_URI, null, "sync_catalog_id", data.catalogId)) {
                    CatalogDao dao = catalogDb;
                    CatalogEntity entity = new CatalogEntity(data.catalogId, data.cardName, Integer.valueOf(1), toJson);
                    ContentResolver resolver = dao.contentResolver;
                    Uri uri = BusinessCardContentProvider.SYNC_CATALOG_URI;
                    ContentValues values = new ContentValues();
                    values.put("sync_catalog_name", entity.getName());
                    values.put("offline_json", entity.getOfflineJson());
                    values.put("is_offline", entity.getIsOffline());
                    resolver.update(uri, values, "sync_catalog_id =?", new String[]{String.valueOf(entity.getCatalogId())});
                    dao.contentResolver.notifyChange(BusinessCardContentProvider.SYNC_CATALOG_URI, null);
                } else {
                    catalogDb.addCatalog(new CatalogEntity(data.catalogId, data.cardName, Integer.valueOf(1), toJson));
                }
            }
        }
    }
}
