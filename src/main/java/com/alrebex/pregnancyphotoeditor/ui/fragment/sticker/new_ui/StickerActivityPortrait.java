package com.alrebex.pregnancyphotoeditor.ui.fragment.sticker.new_ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrebex.pregnancyphotoeditor.R;

import unnamed.ShapeCatalogFragment;

/**
 * The portrait sticker picker, opened by the editor for a result. Hosts one ShapeCatalogFragment
 * (tagged with its class name, as its sticker pages look it up; the "orientation" and
 * "logo_sticker_type" extras as its arguments, 2 = stickers). The chosen sticker goes back to the
 * editor as this activity's result ("img_path").
 */
public class StickerActivityPortrait extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // On recreation the restored fragment is kept; adding another would stack a second copy.
        if (savedInstanceState == null) {
            ShapeCatalogFragment fragment = new ShapeCatalogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orientation", getIntent().getIntExtra("orientation", orientation()));
            // Without the extra the catalog opens with type 2, the stickers.
            bundle.putInt("logo_sticker_type", getIntent().getIntExtra("logo_sticker_type", 2));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layoutTextFragment, fragment, ShapeCatalogFragment.class.getName())
                    .commit();
        }
    }

    public int orientation() {
        return 1;
    }
}
