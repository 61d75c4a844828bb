/*
 * Dexter permission-request error listener that ignores the fragment it is given and does nothing
 * when an error is reported.
 */
package unnamed;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class PermissionErrorListener2 implements PermissionRequestErrorListener {

    public PermissionErrorListener2(PickImageFragment fragment) {
    }

    @Override
    public void onError(DexterError error) {
    }
}
