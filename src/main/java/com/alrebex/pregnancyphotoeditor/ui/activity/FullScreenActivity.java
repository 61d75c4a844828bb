/*
 * Shows one saved image full screen, fixing the screen orientation before the layout is set. The
 * image comes from a content URI or a file path, or a placeholder when no path is given. Any tap
 * on the image or the close button finishes the activity, and onDestroy releases the loader's hold
 * on the view.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrebex.pregnancyphotoeditor.R;

import unnamed.FilePathUtils;
import unnamed.ImageLoader;

/**
 * Full-screen preview of a saved image (extra "img_path"), in the orientation it was designed in
 * (extra "orientation": 1 portrait, else landscape). The close button or a tap on the image goes
 * back.
 */
public class FullScreenActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView fullImage;
    public View closeButton;
    public ImageLoader imageLoader;
    public String imgPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "orientation" extra falls back to 1, so the default is portrait.
        int orientation = getIntent().getIntExtra("orientation", 1);
        // Any value other than 1, such as 0 or 2, locks the screen to landscape.
        setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_full_screen);
        fullImage = findViewById(R.id.imgFullScreen);
        closeButton = findViewById(R.id.btnCloseFullScreen);
        imgPath = getIntent().getStringExtra("img_path");
        imageLoader = new ImageLoader(getApplicationContext());
        // Content URIs are passed to the loader unchanged, while plain paths are first turned into
        // file URIs by FilePathUtils. A null or empty path shows the loader drawable instead.
        if (imgPath != null && !imgPath.isEmpty()) {
            imageLoader.loadImage(fullImage, imgPath.startsWith("content://") ? imgPath : FilePathUtils.toFileUri(imgPath), null);
        } else {
            fullImage.setImageResource(R.drawable.app_img_loader);
        }
        // Both listeners lead to onClick, which only finishes the activity.
        fullImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that stopped before these fields were set.
        if (imageLoader != null && fullImage != null) {
            imageLoader.clear(fullImage);
        }
    }
}
