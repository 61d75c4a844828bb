package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * First page of the user guide: the same static page as {@link UserGuideTwoFragment}, with its own
 * layout.
 */
public class UserGuideOneFragment extends UserGuideTwoFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_user_guide_one, container, false);
  }
}
