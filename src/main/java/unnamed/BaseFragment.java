/*
 * Caches the host activity at attach time for the progress dialog and toolbar helpers; the toolbar
 * helpers do nothing while it is null. One dialog per fragment is created on first use and then
 * reused. Every show variant ends in showProgressBarWithoutHide, and hideProgressBar and
 * hideDefaultProgressBar both dismiss through the same check.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Base of the app's fragments: keeps the host activity in baseActivity, shows and hides a
 * progress dialog and sets the host's toolbar.
 */
public class BaseFragment extends Fragment {
    public AppCompatActivity baseActivity;
    public ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity stays null when the host is not an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            baseActivity = (AppCompatActivity) context;
        }
    }

    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Shows the progress dialog with message. It stays until one of the hide methods is called.
     */
    public void showProgressBarWithoutHide(String message) {
        // Nothing is shown unless ActivityUtils accepts the activity and the fragment is still
        // added, because the dialog needs the activity's window.
        if (!ActivityUtils.isActivityValid(baseActivity) || !isAdded()) {
            return;
        }
        // The dialog is built only once and is not cancelable, so Back cannot close it. Later
        // calls only replace the message, and a dialog that is already showing is not shown again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(baseActivity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgressBarWithoutHide() {
        // getString needs the fragment to be attached to a context, so this and the other
        // resource-id variants must only run while the fragment is attached.
        showProgressBarWithoutHide(getString(R.string.base_fragment_please_wait));
    }

    public void showDefaultProgressBarWithoutHide(int messageId) {
        showProgressBarWithoutHide(getString(messageId));
    }

    public void showDefaultProgressDialog(String message) {
        showProgressBarWithoutHide(message);
    }

    public void hideProgressBar() {
        hideDefaultProgressBar();
    }

    public void hideDefaultProgressBar() {
        // The dialog is only dismissed here; the object is kept so the next show can reuse it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets the title shown in the host's toolbar (the toolBarTitle view, else the action bar).
     */
    public void setToolbarTitle(String title) {
        if (baseActivity == null) {
            return;
        }
        // The toolBarTitle view is looked up in the activity's layout on every call. The action
        // bar is used only when that view is absent.
        TextView titleView = baseActivity.findViewById(R.id.toolBarTitle);
        if (titleView != null) {
            titleView.setText(title);
        } else if (baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().setTitle(title);
        }
    }

    public void setToolbarTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    public void hideToolbar() {
        if (baseActivity == null) {
            return;
        }
        ActionBar actionBar = baseActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
