package com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrebex.pregnancyphotoeditor.R;

import unnamed.BackgroundMainFragment;

/**
 * The portrait background picker, opened by the editor for a result. Hosts one
 * BackgroundMainFragment (tagged with its class name; the "orientation" extra as its argument)
 * and hands it activity results (gallery, camera, crop). The chosen background goes back to the
 * editor as this activity's result.
 */
public class BackgroundActivityPortrait extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            BackgroundMainFragment fragment = new BackgroundMainFragment();
            Bundle bundle = new Bundle();
            // An "orientation" extra wins; the subclass default applies only without one.
            bundle.putInt("orientation", getIntent().getIntExtra("orientation", orientation()));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layoutTextFragment, fragment, BackgroundMainFragment.class.getName())
                    .commit();
        }
    }

    /**
     * The default orientation when the intent has none: 1 here, 2 in the landscape subclass.
     */
    public int orientation() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looked up by the tag set in onCreate; with no fragment under that tag, the result goes
        // nowhere.
        BackgroundMainFragment fragment = (BackgroundMainFragment) getSupportFragmentManager()
                .findFragmentByTag(BackgroundMainFragment.class.getName());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
