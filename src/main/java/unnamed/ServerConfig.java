package unnamed;

/**
 * Server settings, copied from the native settings library by BusinessCardApplication.onCreate.
 */
public class ServerConfig {
    public static String serviceName;
    public static String baseUrl;
    public static String bucketName;
    public static String advBaseUrl;
    public static String tutorialVideoUrl;
    public static String imageBucketName;
}
