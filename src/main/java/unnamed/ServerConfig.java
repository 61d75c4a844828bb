package unnamed;

/**
 * Server settings of the running app. BusinessCardApplication.onCreate copies them from the native
 * server_config library before anything else reads them; AppConstants builds its URLs from them.
 */
public class ServerConfig {
    /**
     * Static and unset until BusinessCardApplication.onCreate copies it in, so earlier reads give
     * null.
     */
    public static String serviceName;
    /** Service name followed by the API path, e.g. "http://host:port/api/public/". */
    public static String baseUrl;
    public static String bucketName;
    public static String advBaseUrl;
    public static String tutorialVideoUrl;
    public static String imageBucketName;
}
