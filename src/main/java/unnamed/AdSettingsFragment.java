/*
 * Ad status page of BaseFragmentActivity. The view and its button are wired in onCreateView, but
 * the status line is filled in onResume. This means the ad-free flag is read again each time the
 * page returns to the front, for example after the premium page closes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;

/**
 * Ad settings page of BaseFragmentActivity (its host hides the more-apps button for it): tells
 * whether ads are shown and offers the way to remove them (the premium page).
 */
public class AdSettingsFragment extends Fragment implements View.OnClickListener {
    public TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_settings, container, false);
        statusText = view.findViewById(R.id.txtAdStatus);
        view.findViewById(R.id.btnRemoveAds).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statusText != null) {
            // An ad-free purchase shows the ads-off text. Any other state shows ads on.
            statusText.setText(AdManager.getInstance().isPurchaseAdFree() ? R.string.ad_settings_off : R.string.ad_settings_on);
        }
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached, and the intent then has no context
        // to build from.
        if (v.getId() == R.id.btnRemoveAds && getActivity() != null) {
            Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
            // BaseFragmentActivity reads this extra to choose which page it hosts.
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
            startActivity(intent);
        }
    }
}
