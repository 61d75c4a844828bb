package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.UserGuideActivity;

/**
 * BaseFragmentActivity page 11, shown full screen (toolbar hidden) on the first launch: the intro.
 * "Get started" opens the main screen and closes the intro; "How it works" opens the user guide.
 */
public class IntroFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        view.findViewById(R.id.btnGetStarted).setOnClickListener(this);
        view.findViewById(R.id.btnHowItWorks).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A click that arrives once the fragment is detached has no activity to start from, so it
        // does nothing.
        if (getActivity() == null) {
            return;
        }
        if (v.getId() == R.id.btnGetStarted) {
            startActivity(new Intent(getActivity(), NEWBusinessCardMainActivity.class));
            // Finishing the host means Back from the main screen does not bring the intro back.
            getActivity().finish();
        } else if (v.getId() == R.id.btnHowItWorks) {
            startActivity(new Intent(getActivity(), UserGuideActivity.class));
        }
    }
}
