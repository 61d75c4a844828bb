/*
 * Hosts a StickerEditorFragment in the layoutFHostFragment container and gives it the intent's
 * "bundle" extra as its arguments. The fragment is tagged with its own class name. Both activity
 * results and back presses are routed to whichever fragment holds that tag.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrebex.pregnancyphotoeditor.R;

import androidx.fragment.app.FragmentTransaction;

import unnamed.StickerEditorFragment;

public class LandScapEditorActivity extends AppCompatActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity first, so they are passed on to the editor fragment. If no
        // fragment holds the tag, the result is dropped.
        StickerEditorFragment editor = (StickerEditorFragment) getSupportFragmentManager().findFragmentByTag(StickerEditorFragment.class.getName());
        if (editor != null) {
            editor.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getBundleExtra("bundle");

        setContentView(R.layout.activity_temp);
        // After a restore, the fragment manager brings back the editor itself.
        if (savedInstanceState == null) {
            StickerEditorFragment fragment = new StickerEditorFragment();
            fragment.setArguments(b);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layoutFHostFragment, fragment, StickerEditorFragment.class.getName());
            transaction.commit();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the editor's handleBack alone decides what back
        // does. With no editor present, back does nothing.
        StickerEditorFragment editor = (StickerEditorFragment) getSupportFragmentManager().findFragmentByTag(StickerEditorFragment.class.getName());
        if (editor != null) {
            editor.handleBack();
        }
    }
}
