/*
 * Hosts a MyArtFragment built from the intent's "bundle" extra and turns its 1712 results into a
 * result for the caller. The "orientation" extra picks which editor the returned intent names:
 * EditorActivity for 1, LandScapEditorActivity for anything else. "img_path" and the orientation
 * are copied across before finishing. Other request codes go to the fragment found by its
 * class-name tag.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alrebex.pregnancyphotoeditor.R;

import androidx.fragment.app.FragmentTransaction;
import unnamed.MyArtFragment;

public class MyArtActivityPortrait extends AppCompatActivity {

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Masks to the low 16 bits so that codes started from a fragment, whose upper bits carry a
        // fragment index, still match. For example, 0x106B0 becomes 0x6B0, which is 1712.
        int requestCodeSmall = requestCode & 0xffff;

        switch (requestCodeSmall) {

            case 1712:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A missing extra counts as 1, so data without "orientation" is routed to
                        // EditorActivity. A value of 2, or any other number, goes to
                        // LandScapEditorActivity.
                        int orientation = data.getIntExtra("orientation", 1);
                        if (orientation == 1) {
                            Intent result = new Intent(MyArtActivityPortrait.this, EditorActivity.class);
                            String path = data.getStringExtra("img_path");
                            result.putExtra("img_path", path);
                            result.putExtra("orientation", orientation);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        } else {
                            Intent result = new Intent(MyArtActivityPortrait.this, LandScapEditorActivity.class);
                            String path = data.getStringExtra("img_path");
                            result.putExtra("img_path", path);
                            result.putExtra("orientation", orientation);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        }
                    }
                }
                break;
            default:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(MyArtFragment.class.getName());
                if (fragment != null && fragment instanceof MyArtFragment) {
                    // The fragment receives the masked code, so it sees the same value it used
                    // when it started the request.
                    fragment.onActivityResult(requestCodeSmall, resultCode, data);
                }
                break;
        }

    }

    @Override

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getBundleExtra("bundle");
        setContentView(R.layout.activity_temp);
        MyArtFragment fragment = new MyArtFragment();
        fragment.setArguments(b);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layoutFHostFragment, fragment, MyArtFragment.class.getName());
        transaction.commit();

    }

}
