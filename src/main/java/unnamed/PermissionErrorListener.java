/*
 * Dexter callback for permission-request errors; onError does nothing, so a failed request gets no
 * response from this listener.
 */
package unnamed;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class PermissionErrorListener implements PermissionRequestErrorListener
{
    public final Object activity;

    public PermissionErrorListener(Object activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(DexterError dexterError)
    {
    }
}
