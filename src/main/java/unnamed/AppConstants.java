package unnamed;

/**
 * App-wide constants: the catalog server's endpoints (built from ServerConfig, so this class must
 * not be touched before BusinessCardApplication has filled ServerConfig), request timeouts,
 * design orientations and build flags.
 */
public class AppConstants {
    /**
     * Read once, when this class is first loaded. If ServerConfig.baseUrl is not set by then,
     * every URL below keeps the unset value for the life of the process. Endpoints are appended
     * directly, so BASE_URL must end with the path separator.
     */
    public static final String BASE_URL = ServerConfig.baseUrl;
    /** Prefix of the image names that designs and templates refer to. */
    public static final String IMAGE_BASE_URL = ServerConfig.imageBucketName;

    /** Guest session: answers a session token (LoginResponse). */
    public static final String SESSION_TOKEN_URL = BASE_URL + "getSessionToken";
    /**
     * Alias of SESSION_TOKEN_URL. The aliases below likewise share their endpoint, so changing one
     * URL changes every name for it.
     */
    public static final String SESSION_URL = SESSION_TOKEN_URL;

    /** Catalogs of a sub category (LinkListResponse). */
    public static final String CATALOG_URL = BASE_URL + "getCatalogBySubCategoryId";
    public static final String CATALOG_LIST_URL = CATALOG_URL;
    /** Images of one catalog (StickerListResponse). */
    public static final String CATALOG_IMAGES_URL = BASE_URL + "getImagesByCatalogId";
    public static final String IMAGE_LIST_URL = CATALOG_IMAGES_URL;
    /** Designs of one catalog, paged, changed since a sync time (CatalogResponse). */
    public static final String CATALOG_CONTENT_URL = BASE_URL + "getContentByCatalogId";
    /** Sample images (templates) of one catalog, paged (SampleImageResponse). */
    public static final String SAMPLE_URL = BASE_URL + "getSamplesByCatalogId";
    public static final String SAMPLE_IMAGE_URL = SAMPLE_URL;
    /** Categories with their featured samples (CategoryResponse). */
    public static final String CATEGORY_SAMPLE_URL = BASE_URL + "getCategoriesWithFeaturedSamples";
    /** Ids, out of the ones sent, that the server has removed (IdListResponse). */
    public static final String DELETED_CATALOG_ID_URL = BASE_URL + "getDeletedCatalogIds";
    public static final String DELETED_JSON_ID_URL = BASE_URL + "getDeletedJsonIds";
    /** One design by json id (DesignResponse). */
    public static final String DESIGN_JSON_URL = BASE_URL + "getJsonData";
    public static final String DESIGN_API_NAME = DESIGN_JSON_URL;

    /** Socket timeout of every request, in milliseconds. */
    public static final int REQUEST_TIMEOUT = 60000;
    /**
     * Boxed copies of REQUEST_TIMEOUT. All three are 60000 ms.
     */
    public static final Integer REQUEST_TIMEOUT_MS = REQUEST_TIMEOUT;
    public static final Integer TIMEOUT = REQUEST_TIMEOUT;
    public static final Integer TIMEOUT_MS = REQUEST_TIMEOUT;

    /** Design orientations as the editors pass them: 1 portrait (or square), 0 landscape. */
    public static final int PORTRAIT = 1;
    public static final int ORIENTATION_PORTRAIT = PORTRAIT;
    public static final int DEFAULT_ORIENTATION = PORTRAIT;
    public static final int ALTERNATE_ORIENTATION = 0;

    /**
     * Build flags. They are not final, so code can switch them at run time, and they all start
     * off.
     */
    public static boolean testAdEnabled = false;
    public static boolean forceEnableConsentForm = false;
    public static boolean isConsumeEnabled = false;
}
