package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app, made on the application context by init
 * (BusinessCardApplication.onCreate) or by the first getInstance. A new init replaces (and stops)
 * the queue of an earlier application.
 */
public class AdsInitializer {
    public static AdsInitializer instance;
    public final RequestQueue requestQueue;

    public AdsInitializer(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        if (instance != null) {
            instance.requestQueue.stop();
        }
        instance = new AdsInitializer(context);
    }

    public static synchronized AdsInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AdsInitializer(context);
        }
        return instance;
    }

    public static AdsInitializer from(FragmentActivity activity) {
        return getInstance(activity);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public RequestQueue getQueue() {
        return requestQueue;
    }
}
