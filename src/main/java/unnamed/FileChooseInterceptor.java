package unnamed;

import android.app.Activity;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Hook passed to the picker as "PARAM_FILE_CHOOSE_INTERCEPTOR". It sees the selection before the
 * picker returns it; returning false means it took over the result and the picker stays open.
 */
public interface FileChooseInterceptor extends Parcelable {

    /**
     * Extends Parcelable so it can travel in an intent extra. Returning false keeps the picker
     * open.
     */
    boolean intercept(Activity activity, ArrayList<String> selection, boolean original, int resultCode, PickerContract picker);
}
