/*
 * Keeps one process-wide instance that holds the application context and a Volley request queue
 * built lazily. init creates the instance only on its first call, and getInstance and from call
 * init too, so any of them can come first; later contexts are ignored. getRequestQueue builds the
 * queue on first use and returns that same queue afterwards.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. BusinessCardApplication calls init; every server
 * request of the app goes through getInstance(context).getRequestQueue().
 */
public class VolleySingleton {
    public static VolleySingleton instance;
    public Context context;
    public RequestQueue requestQueue;

    public VolleySingleton(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        init(context);
        return instance;
    }

    public static VolleySingleton from(FragmentActivity activity) {
        return getInstance(activity);
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public RequestQueue getQueue() {
        return getRequestQueue();
    }
}
