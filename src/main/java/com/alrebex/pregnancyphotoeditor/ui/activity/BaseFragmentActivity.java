/*
 * Hosts one fragment, chosen by the integer extra "EXTRA_FRAGMENT_SIGNUP", inside
 * layoutFHostFragment, and passes it the "bundle" extra as its arguments. Each fragment is tagged
 * with its class name, and onActivityResult uses those tags to forward results by hand. The add
 * and save menu items follow two static flags that onPrepareOptionsMenu resets after reading, so
 * each request lasts for one menu preparation. The stateSaved flag stops a second copy of the
 * fragment from being added when the activity is rebuilt from saved state. A pulsing more-apps
 * button runs the whole time the activity is open and is hidden in onResume for users who bought
 * the upgrade.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.alrebex.pregnancyphotoeditor.ui.fragment.PrivacyPolicyFragment;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import unnamed.AdSettingsFragment;
import unnamed.AdsManager;
import unnamed.CustomRatioPageFragment;
import unnamed.HomeDataSourceFragment;
import unnamed.InAppFragment;
import unnamed.IntroFragment;
import unnamed.PremiumFragment;
import unnamed.PurchaseManager;
import unnamed.QuoteDialogFragment;
import unnamed.SavedDraftFragment;
import unnamed.CollectionStickerFragment;
import unnamed.TextEditFragment;

public class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView titleView;
    /**
     * True only after a rebuild from a saved bundle. In that case the FragmentManager restores the
     * fragment on its own, so onCreate skips the transaction.
     */
    public boolean stateSaved = false;
    /**
     * Static, so the flag is shared by every instance. Setting it shows the add item at the next
     * menu preparation only, because onPrepareOptionsMenu resets it to false.
     */
    public static boolean showAddNewItem = false;
    public ImageView moreAppButton;
    /**
     * Handle to the repeating pulse, kept so onDestroy can stop it.
     */
    public YoYo.YoYoString pulse;

    public static boolean showSaveItem = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
        // On API 21 and above, finishAfterTransition lets return transitions play before the
        // activity closes. Older versions just call finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // The index defaults to 0 when the extra is absent. Values 1, 3, 4, 5, 7, 8, 9, 10, 11 and
        // 12 each pick a fragment.
        int index = getIntent().getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0);

        switch (index) {
            case 8:
                fragment = new QuoteDialogFragment();
                break;
            case 9:
                fragment = new SavedDraftFragment();
                break;

            case 7:
                fragment = new PrivacyPolicyFragment();
                break;

            case 11:
                fragment = new IntroFragment();
                break;

            case 5:
                fragment = new HomeDataSourceFragment();
                break;

            case 4:
                fragment = new TextEditFragment();
                break;
            case 12:
                fragment = new CollectionStickerFragment();
                break;
            case 10:
                fragment = new CustomRatioPageFragment();
                break;

            case 3:
                fragment = new PremiumFragment();
                break;

            case 1:
                fragment = new InAppFragment();
                break;

        }

        IntroFragment adsFragment = null;


        FragmentManager fm = getSupportFragmentManager();
        adsFragment = (IntroFragment) fm.findFragmentByTag(IntroFragment.class.getName());

        // Classes are compared by name, and IntroFragment is the only one shown without the
        // toolbar.
        if (fragment.getClass().getName().equals(IntroFragment.class.getName())) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        // getBundleExtra gives null when there is no "bundle" extra, and the fragment then has no
        // arguments.
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        fragment.getClass().getName();
        // The more-apps button is hidden for AdSettingsFragment and shown for every other
        // fragment. onResume may hide it again for buyers.
        if (fragment.getClass().getName().equals(AdSettingsFragment.class.getName())) {
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.GONE);
            }
        } else {
            if (moreAppButton != null) {

                moreAppButton.setVisibility(View.VISIBLE);
            }
        }

        if (!stateSaved) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The class-name tag is how onActivityResult finds the premium and sticker fragments
            // later.
            ft.replace(R.id.layoutFHostFragment, fragment, fragment.getClass().getName());
            ft.commit();
        }


        // Calls onPrepareOptionsMenu again, so any static flags already set take effect.
        invalidateOptionsMenu();
        try {
            Techniques anim = Techniques.Pulse;
            // repeat(-1) pulses the button until onDestroy stops it. Failures are only logged,
            // because the button is decoration.
            pulse = YoYo.with(anim)
                    .duration(700)
                    .repeat(-1)
                    .playOn(moreAppButton);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        moreAppButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // INVISIBLE hides the button but keeps its space in the toolbar layout.
        if (PurchaseManager.getInstance().isPurchased()) {
            if (moreAppButton != null) {
                moreAppButton.setVisibility(View.INVISIBLE);
            }
        }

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

        // Results are forwarded by hand to the premium and sticker collection fragments, found by their
        // class-name tags.
        FragmentManager fm = getSupportFragmentManager();
        PremiumFragment premiumFragment = (PremiumFragment) fm.findFragmentByTag(PremiumFragment.class.getName());
        CollectionStickerFragment collectionStickerFragment = (CollectionStickerFragment) fm.findFragmentByTag(CollectionStickerFragment.class.getName());
        // The two fragments are checked separately, so a result can reach both, one or neither.
        if (premiumFragment != null) {
            premiumFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (collectionStickerFragment != null) {
            collectionStickerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pulse stays null if playOn threw in onCreate.
        if (pulse != null) {
            pulse.stop();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each flag is read once and then reset, so an item stays visible only until the next menu
        // preparation unless the flag is set again.
        if (showAddNewItem) {
            menu.findItem(R.id.menu_add_new).setVisible(true);
            showAddNewItem = false;
        } else {
            menu.findItem(R.id.menu_add_new).setVisible(false);

        }
        if (showSaveItem) {
            menu.findItem(R.id.menu_save).setVisible(true);
            showSaveItem = false;
        } else {
            menu.findItem(R.id.menu_save).setVisible(false);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so it goes into the saved bundle. onCreate reads it back into
        // stateSaved.
        outState.putBoolean("isStateSaved", true);
        super.onSaveInstanceState(outState);
    }


}
