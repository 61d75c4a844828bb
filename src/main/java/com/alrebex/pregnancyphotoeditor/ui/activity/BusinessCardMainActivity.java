package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * The earlier main screen; only its ad pager rotation (AutoScrollTask) remains, which reads these
 * members. NEWBusinessCardMainActivity is the main screen in use.
 */
public class BusinessCardMainActivity extends AppCompatActivity {
    /**
     * Read by AutoScrollTask; nothing in this class assigns them.
     */
    public ViewPager advertisePager;
    public Handler handler;
    public int selectedIndex = 0;
}
