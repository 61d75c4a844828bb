package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Static guide page; its layout has no views to bind.
 */
public class UserGuideOneFragment extends BaseFragment {

  public Activity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Stores the base class's baseActivity, not the Context argument, so it is only set if the
    // base class has filled it in by now.
    this.activity = baseActivity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_user_guide_one, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

  }
}
