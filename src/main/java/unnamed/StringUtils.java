package unnamed;

/**
 * Static string helpers of the app (StringBuilder chains).
 */
public class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends both parts to builder and returns the whole text.
     */
    public static String buildString(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
