package com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Base of the picker screen: sets its layout, so the subclass can look up its views right after
 * super.onCreate.
 */
public class BasePickerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before a subclass's onCreate body runs; before this, findViewById would return null.
        setContentView(R.layout.obgallerylib_activity_picker);
    }
}
