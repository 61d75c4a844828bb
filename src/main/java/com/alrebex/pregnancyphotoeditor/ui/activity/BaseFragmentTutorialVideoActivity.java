/*
 * Hosts the tutorial video fragment in layoutFHostFragment, using the same extras and stateSaved
 * guard as the general fragment host. Only index 5 produces a fragment; any other index leaves the
 * container empty and skips the menu refresh. The toolbar home button first leaves the fragment's
 * fullscreen video view if one is showing and only then finishes. The save item asks for storage
 * permissions through Dexter, and a 1-second flag blocks repeated taps. Static helpers show a
 * permission-needed dialog and open this app's system settings page. A child result with code 1
 * closes this screen and passes the data up as RESULT_OK.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.fragment.TutorialVideoFragment;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AdsManager;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.PermissionDialogListener;
import unnamed.PermissionErrorListener;
import unnamed.PremiumFragment;
import unnamed.PurchaseManager;
import unnamed.StoragePermissionListener;

public class BaseFragmentTutorialVideoActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView titleView;
    public boolean stateSaved = false;
    public static boolean showAddNewItem = false;
    public ImageView moreAppButton;
    /**
     * Blocks repeated save taps. It is cleared on a tap and set back to true 1000 ms later.
     */
    public boolean saveEnabled = true;

    /**
     * Static, and reset to false by onPrepareOptionsMenu after it is read, like showAddNewItem.
     */
    public static boolean showSaveItem = false;

    @Override
    public void onBackPressed() {
        // Skips the default back handling, so the activity closes directly.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (savedInstanceState != null) {
            stateSaved = savedInstanceState.getBoolean("isStateSaved", false);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);

        titleView = findViewById(R.id.toolBarTitle);
        moreAppButton = findViewById(R.id.btnMoreApp);

        Fragment fragment = null;

        titleView.setText("");
        toolbar.setNavigationIcon(R.drawable.ic_editor_back_white);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        int index = getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0);
        // Only 5 is handled. Any other value leaves fragment null, and the block below is skipped.
        switch (index) {
            case 5:
                fragment = new TutorialVideoFragment();
                break;
        }

        if (fragment != null) {
            fragment.setArguments(getIntent().getBundleExtra("bundle"));

            if (!stateSaved) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Tagged with the TutorialVideoFragment class name so onOptionsItemSelected can
                // find it.
                ft.replace(R.id.layoutFHostFragment, fragment, TutorialVideoFragment.class.getName());
                ft.commit();
            }
            invalidateOptionsMenu();
        }

        try {
            Techniques anim = Techniques.Pulse;
            // Repeats forever on the more-apps button. Failures are only logged.
            YoYo.with(anim)
                    .duration(700)
                    .repeat(-1)
                    .playOn(moreAppButton);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        moreAppButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMoreApp) {
            AdsManager.getInstance().showMoreApps(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager fm = getSupportFragmentManager();
        PremiumFragment premiumFragment = (PremiumFragment) fm.findFragmentByTag(PremiumFragment.class.getName());
        if (premiumFragment != null) {
            premiumFragment.onActivityResult(requestCode, resultCode, data);
        }
        // A result code of 1 (RESULT_FIRST_USER) from any child closes this activity and forwards
        // the data to the caller as RESULT_OK.
        if (resultCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);


        //IMPORTANT: To make Save Text Bigger
        try {
            // Scans every item to find menu_save and scales its whole title to 1.2 times, so
            // "Save" gets a span from 0 to 4. Any exception is logged, and the menu is still
            // built.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.menu_save) {
                    SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
                    int realLength = s.length();
                    int start = 0;
                    s.setSpan(new RelativeSizeSpan(1.2f), start, realLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setTitle(s);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Showing either the add item or the save item also removes the more-apps button from the
        // layout with GONE.
        if (showAddNewItem) {
            menu.findItem(R.id.menu_add_new).setVisible(true);
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.GONE);
            }
            showAddNewItem = false;
        } else {
            menu.findItem(R.id.menu_add_new).setVisible(false);

        }
        if (showSaveItem) {
            menu.findItem(R.id.menu_save).setVisible(true);
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.GONE);
            }
            showSaveItem = false;
        } else {
            menu.findItem(R.id.menu_save).setVisible(false);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The home button is handled in three ways: leave fullscreen video, finish through the
        // fragment's activity, or finish directly when no video fragment is found.
        if (i == android.R.id.home) {
            TutorialVideoFragment videoFragment = (TutorialVideoFragment) getSupportFragmentManager().findFragmentByTag(TutorialVideoFragment.class.getName());
            if (videoFragment != null) {
                // Leave the fullscreen video view first, if one is showing
                if (videoFragment.customView != null) {
                    videoFragment.webView.setVisibility(View.VISIBLE);
                    videoFragment.customViewContainer.setVisibility(View.GONE);
                    videoFragment.customView.setVisibility(View.GONE);
                    videoFragment.customViewContainer.removeView(videoFragment.customView);
                    videoFragment.customViewCallback.onCustomViewHidden();
                    videoFragment.customView = null;
                } else {
                    // Finishes only while the fragment's activity is valid and the fragment is
                    // still attached.
                    if (ActivityUtils.isActivityValid(videoFragment.activity) && videoFragment.isAdded()) {
                        videoFragment.activity.finish();
                    }
                }
            } else {
                finish();
            }
        } else if (i == R.id.menu_add_new) {
            FragmentManager fm = getSupportFragmentManager();


        } else if (i == R.id.menu_save) {
            // While the flag is false, further taps do nothing but schedule another reset.
            if (saveEnabled) {
                saveEnabled = false;
                if (ActivityUtils.isActivityValid(this)) {
                    ArrayList<String> permissionList = new ArrayList<>();
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // WRITE_EXTERNAL_STORAGE is requested only below API 29. READ_EXTERNAL_STORAGE
                    // is always requested.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }


                    // onSameThread makes Dexter deliver its callbacks on the calling UI thread.
                    // The result and error listeners both receive this activity.
                    Dexter.withContext(this)
                            .withPermissions(permissionList)
                            .withListener(new StoragePermissionListener(this))
                            .withErrorListener(new PermissionErrorListener(this))
                            .onSameThread()
                            .check();
                }
            }
            // Re-enable saving after a short delay to ignore repeated taps
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveEnabled = true;
                }
            }, 1000);
        }

        // Returns the super result even after handling home or save itself.
        return super.onOptionsItemSelected(item);

    }

    public static void onPermissionsGranted(BaseFragmentTutorialVideoActivity activity) {
        activity.getSupportFragmentManager();
    }

    /**
     * The dialog's buttons go to PermissionDialogListener. The dialog is shown only while the
     * activity is valid and createDialog returns a dialog.
     */
    public static void showPermissionDialog(BaseFragmentTutorialVideoActivity activity) {
        ConfirmDialog dialog = DialogFactory.newInstance("Need Permissions", "This app needs permission to use this feature. You can grant them in app settings.", "GOTO SETTINGS", "Cancel");
        dialog.listener = new PermissionDialogListener(activity);
        if (ActivityUtils.isActivityValid(activity)) {
            Dialog d = dialog.createDialog(activity);
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * Opens the system details page for this package through a "package:" URI. It uses request
     * code 1, and its result comes back through onActivityResult.
     */
    public static void openAppSettings(BaseFragmentTutorialVideoActivity activity) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(i, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a rebuilt activity does not add a second TutorialVideoFragment.
        outState.putBoolean("isStateSaved", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // GONE also removes the button's space, unlike the INVISIBLE used by the general fragment
        // host.
        if (PurchaseManager.getInstance().isPurchased()) {
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.GONE);
            }
        }

    }
}
