package unnamed;

/**
 * The app's string helpers.
 */
public class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
