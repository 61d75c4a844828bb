package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers of the app: StringBuilder chains, view inflation and saving the session token.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends value, the closing quote and the next label, as in toString() texts.
     */
    public static StringBuilder append(StringBuilder builder, String value, char quote, String next) {
        builder.append(value);
        builder.append(quote);
        builder.append(next);
        return builder;
    }

    /**
     * Appends both parts to builder and returns the whole text.
     */
    public static String buildString(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Inflates layoutId with the inflater of parent's context.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // Only parent's context is used. root and attachToRoot alone decide whether and where the
        // view is attached.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /**
     * Stores the session token of response in the preferences of purchaseManager.
     */
    public static void saveSessionToken(LoginResponse response, PurchaseManager purchaseManager) {
        // getResponse() must not return null here, or the chain throws before anything is stored.
        purchaseManager.editor.putString(PurchaseManager.KEY_SESSION_TOKEN, response.getResponse().getSessionToken());
        // commit writes synchronously and returns whether the write succeeded, but that result is
        // ignored.
        purchaseManager.editor.commit();
    }
}
