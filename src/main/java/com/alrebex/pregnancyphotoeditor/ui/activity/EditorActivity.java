package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrebex.pregnancyphotoeditor.R;

import unnamed.StickerEditorFragment;

/**
 * The portrait editor: the twin of LandScapEditorActivity. Hosts one StickerEditorFragment, made
 * with the "bundle" extra as its arguments and tagged with its class name, and hands it activity
 * results and back presses.
 */
public class EditorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "bundle" extra the fragment gets null arguments.
        Bundle b = getIntent().getBundleExtra("bundle");
        setContentView(R.layout.activity_temp);
        // Only on first creation. After recreation the fragment manager restores the tagged
        // fragment, and adding another would stack a second editor.
        if (savedInstanceState == null) {
            StickerEditorFragment fragment = new StickerEditorFragment();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layoutFHostFragment, fragment, StickerEditorFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Found by the tag given in onCreate, so results reach the editor even after recreation.
        StickerEditorFragment editor = (StickerEditorFragment) getSupportFragmentManager().findFragmentByTag(StickerEditorFragment.class.getName());
        if (editor != null) {
            editor.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The fragment decides: close a panel, ask about unsaved changes, or finish. */
    @Override
    public void onBackPressed() {
        // With no editor found, back does nothing and the activity stays open.
        StickerEditorFragment editor = (StickerEditorFragment) getSupportFragmentManager().findFragmentByTag(StickerEditorFragment.class.getName());
        if (editor != null) {
            editor.handleBack();
        }
    }
}
