package com.alrebex.pregnancyphotoeditor.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen (templates by category). Minimal until its owner (issue 8) lands it: only the tag
 * that the catalog sync reads.
 */
public class NEWBusinessCardMainActivity extends AppCompatActivity {
    public static String activityTag = "NEWBusinessCardMainActivity";
}
