/*
 * Third page of the user guide. It inflates its fixed layout and adds no behavior beyond the base
 * fragment's. It keeps the base class's baseActivity in its own activity field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.pregnancyphotoeditor.R;

public class UserGuideThreeFragment extends BaseFragment {
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned after super.onAttach, so any value the base class sets during attach is already
        // in place.
        this.activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_guide_three, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
