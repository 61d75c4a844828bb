/*
 * A panel for editing a sticker read from the arguments under "logo_sticker", with one layout per
 * orientation. In portrait, onViewCreated calls setupTabs, which seeds the static FontStateHolder
 * values from the sticker and fills a pager with five pages: edit options, rotation, zoom, color
 * and opacity. In landscape, each tool has a button, and onClick opens the matching page in the
 * activity's layoutTextFragment container through replaceFragment. Every page receives the same
 * StickerEditorListener callback. The lifecycle order matters: onCreate reads the sticker,
 * onCreateView creates the adapter and finds the views, and onViewCreated wires the listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.MyViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class StickerPanelFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach, and cleared in both onDestroy and onDetach.
     */
    public Activity activity;
    /**
     * Given to every page. The cancel case in onClick casts it to StickerEditorFragment.
     */
    public StickerEditorListener callback;
    public ImageView cancelButton;
    /**
     * This and the other landscape buttons are found only in the landscape layout and stay null in
     * portrait.
     */
    public LinearLayoutCompat controlArrowButton;
    public LinearLayoutCompat controlRotationButton;
    public LinearLayoutCompat controlZoomButton;
    public StickerPagerAdapter adapter;
    public LinearLayoutCompat editStickerButton;
    public LinearLayoutCompat landColorButton;
    public LinearLayoutCompat landOpacityButton;
    public TextView loadingIndicator;
    /**
     * Read in onCreate and nulled in onDestroy and onDetach, so code running after those must not
     * use it.
     */
    public StickerItem sticker;
    /**
     * Initialised from the sticker's own flag in onCreate. setStickerColorChanged compares against
     * it to decide whether to rebuild the tabs.
     */
    public boolean stickerColorChanged = false;
    public TabLayout tabLayout;
    public MyViewPager viewPager;

    /**
     * Serves pages and titles from two parallel lists, so each page must be added together with
     * its title at the same index; getPageTitle throws if titles is shorter.
     */
    public class StickerPagerAdapter extends FragmentStatePagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();
        public Fragment currentFragment;

        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
            // Tracks the page the pager shows, replacing the reference only when a different
            // object becomes primary.
            if (currentFragment != obj) {
                currentFragment = (Fragment) obj;
            }
            super.setPrimaryItem(viewGroup, i, obj);
        }

        /**
         * Empties the tabs, the pager views and both lists, then sets the adapter to null and back
         * so the pager drops cached pages and reads a count of 0. It uses the outer tabLayout and
         * viewPager, which are null in landscape and after onDestroyView, and then it throws
         * NullPointerException.
         */
        public void reset() {
            tabLayout.removeAllTabs();
            viewPager.removeAllViews();
            fragments.clear();
            titles.clear();
            viewPager.setAdapter(null);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Replaces the content of layoutTextFragment in the host activity's manager and adds the
     * transaction to the back stack. The fragment's class name is used as both the back-stack name
     * and the tag, and setStickerColorChanged relies on that tag. Nothing happens when the
     * activity is not valid.
     */
    public final void replaceFragment(Fragment fragment) {
        fragment.getClass().getName();
        if (ActivityUtils.isActivityValid(getLifecycleActivity())) {
            FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.addToBackStack(fragment.getClass().getName());
                beginTransaction.replace(R.id.layoutTextFragment, fragment, fragment.getClass().getName());
                // commit only schedules the transaction, so the new page appears after this method
                // returns.
                beginTransaction.commit();
            } else {
                throw null;
            }
        }
    }

    /**
     * Rebuilds the pager from scratch. reset must run first, or a second call would append another
     * five pages.
     */
    public final void setupTabs() {
        try {
            // In landscape this throws because tabLayout is null, and the catch below skips
            // everything else, leaving FontStateHolder unchanged.
            adapter.reset();

            // A missing or empty color falls back to white. A string that Color.parseColor cannot
            // read throws, and the rest is skipped.
            if (this.sticker != null && this.sticker.getColor() != null && !this.sticker.getColor().isEmpty()) {
                FontStateHolder.stickerColor = Color.parseColor(this.sticker.getColor());
            } else {
                FontStateHolder.stickerColor = Color.parseColor("#FFFFFF");
            }
            // Opacity defaults to 100 and rotation to 360 when absent; for example, an opacity of
            // 40 becomes 40.0f.
            FontStateHolder.stickerOpacity =
                    this.sticker != null && this.sticker.getOpacity() != null ? (float)this.sticker.getOpacity().intValue() : 100.0f;
            FontStateHolder.rotation =
                    this.sticker != null && this.sticker.getAngle() != null ? this.sticker.getAngle().floatValue() : 360;
            // Zoom is always reset to 15, whatever the sticker holds.
            FontStateHolder.stickerZoom = 15.0F;

            StickerOptionsFragment stickerOptionsFragment = new StickerOptionsFragment();
            stickerOptionsFragment.callback = this.callback;
            Bundle bundle = new Bundle();
            // Needs a non-null sticker whose flag is set. Otherwise unboxing throws, and the pager
            // keeps the empty state left by reset.
            bundle.putBoolean("isStickerColorChange", this.sticker.getStickerColorChange().booleanValue());
            stickerOptionsFragment.setArguments(bundle);
            this.adapter.fragments.add(stickerOptionsFragment);
            this.adapter.titles.add("Edit");
            RotationFragment rotationFragment = new RotationFragment();
            rotationFragment.listener = this.callback;
            this.adapter.fragments.add(rotationFragment);
            this.adapter.titles.add("Rotation");
            ZoomFragment zoomFragment = new ZoomFragment();
            zoomFragment.listener = this.callback;
            this.adapter.fragments.add(zoomFragment);
            this.adapter.titles.add("Zoom");
            StickerColorFragment colorFragment = new StickerColorFragment();
            colorFragment.listener = this.callback;
            this.adapter.fragments.add(colorFragment);
            this.adapter.titles.add("Color");

            // Same default of 100 as stickerOpacity, passed to the page as an int argument.
            int opacity = this.sticker.getOpacity() != null ? this.sticker.getOpacity().intValue() : 100;
            OpacityFragment opacityFragment = new OpacityFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("opacity", opacity);
            opacityFragment.setArguments(bundle2);
            opacityFragment.listener = this.callback;
            this.adapter.fragments.add(opacityFragment);
            this.adapter.titles.add("Opacity");

            // Setting the adapter after the lists are filled makes the pager build all five pages;
            // setupWithViewPager then creates one tab per page title.
            viewPager.setAdapter(this.adapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Rebuilds the tabs only when the flag really changes. Outside portrait it also shows the edit
     * and color buttons. While the flag is false, it refreshes a StickerColorFragment found under its
     * class-name tag.
     */
    public void setStickerColorChanged(boolean isStickerColorChangedNew) {
        if (this.stickerColorChanged != isStickerColorChangedNew) {
            // Runs before the field is updated, so during the rebuild stickerColorChanged still
            // holds the old value.
            setupTabs();
            this.stickerColorChanged = isStickerColorChangedNew;
        }
        // Outside portrait this branch handles the button layout.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Both buttons must be present; if either is null, neither is shown.
            if (!(editStickerButton == null || landColorButton == null)) {
                editStickerButton.setVisibility(View.VISIBLE);
                landColorButton.setVisibility(View.VISIBLE);
            }
            if (ActivityUtils.isActivityValid(getLifecycleActivity())) {
                FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
                if (!this.stickerColorChanged) {
                    // The lookup works only because replaceFragment tags each page with its class
                    // name, and it finds a page only while that page is in the activity's manager.
                    StickerColorFragment colorFragment = (StickerColorFragment) fragmentManager.findFragmentByTag(StickerColorFragment.class.getName());
                    if (colorFragment != null) {
                        colorFragment.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the activity from the inherited baseActivity field instead of the context passed
        // in.
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        // Every case except cancel builds a fresh page, gives it the shared callback and shows it
        // through replaceFragment, so each click adds a back-stack entry.
        switch (view.getId()) {
            case R.id.btnCancel:
                if (callback != null) {
                    ((StickerEditorFragment) callback).backStackPosition = -1;
                }
                // Pops one entry from the manager that holds this fragment. With no manager or an
                // empty back stack, the method returns with no change.
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager == null || fragmentManager.getBackStackEntryCount() <= 0) {
                    getChildFragmentManager().getBackStackEntryCount();
                    return;
                } else {
                    fragmentManager.popBackStack();
                    return;
                }
            case R.id.btnControlArrow:
                ArrowFragment arrowFragment = new ArrowFragment();
                arrowFragment.listener = callback;
                replaceFragment(arrowFragment);
                return;
            case R.id.btnControlRotation:
                RotationFragment rotationFragment = new RotationFragment();
                rotationFragment.listener = callback;
                Bundle bundle = new Bundle();
                // Falls back to 360 when the sticker or its angle is missing, the same default
                // setupTabs uses.
                bundle.putFloat("rotation",
                        sticker != null && sticker.getAngle() != null ? sticker
                                .getAngle().floatValue() : 360F);
                rotationFragment.setArguments(bundle);
                replaceFragment(rotationFragment);
                return;
            // The zoom page always opens at 15, the same value setupTabs puts in stickerZoom.
            case R.id.btnControlZoom:
                ZoomFragment zoomFragment = new ZoomFragment();
                zoomFragment.listener = callback;
                Bundle bundle2 = new Bundle();
                bundle2.putFloat("zoom", 15.0F);
                zoomFragment.setArguments(bundle2);
                replaceFragment(zoomFragment);
                return;
            case R.id.btnEditSticker:
                StickerOptionsFragment stickerOptionsFragment = new StickerOptionsFragment();
                stickerOptionsFragment.callback = callback;
                Bundle bundle3 = new Bundle();
                // Unboxes without a null check, so this case needs a sticker whose color-change
                // flag is set.
                bundle3.putBoolean("isStickerColorChange", sticker.getStickerColorChange());
                stickerOptionsFragment.setArguments(bundle3);
                replaceFragment(stickerOptionsFragment);
                return;
            case R.id.btnLandColor:
                StickerColorFragment colorFragment = new StickerColorFragment();
                colorFragment.listener = callback;
                // The color page receives no arguments.
                colorFragment.setArguments(null);
                replaceFragment(colorFragment);
                return;
            case R.id.btnLandOpacity:
                OpacityFragment opacityFragment = new OpacityFragment();
                opacityFragment.listener = callback;
                Bundle bundle4 = new Bundle();
                // Falls back to 100 when the sticker or its opacity is missing, matching
                // setupTabs.
                bundle4.putInt("opacity", sticker != null && sticker.getOpacity() != null ? sticker.getOpacity().intValue() : 100);
                opacityFragment.setArguments(bundle4);
                replaceFragment(opacityFragment);
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when the key is absent, and the null checks below then skip the flag.
            this.sticker = (StickerItem) arguments.getSerializable("logo_sticker");
            if (this.sticker != null) {
                // Auto-unboxing throws NullPointerException if the sticker's flag is null.
                this.stickerColorChanged = this.sticker.getStickerColorChange();
                this.sticker.toString();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflated = layoutInflater.inflate(R.layout.sticker_fragment_main_sub_new, viewGroup, false);
        // The adapter uses the child fragment manager, so its pages belong to this fragment. It is
        // created with each view, also one that comes back from the back stack, so setupTabs can
        // use it.
        adapter = new StickerPagerAdapter(getChildFragmentManager());
        // The inflated layout holds different views per orientation, so each branch looks up only
        // its own set and leaves the others null.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.viewPager = inflated.findViewById(R.id.viewpager);
            this.cancelButton = inflated.findViewById(R.id.btnCancel);
            this.tabLayout = inflated.findViewById(R.id.tabLayout);
            this.loadingIndicator = inflated.findViewById(R.id.loadingIndicator);
            // A limit of 10 is above the five pages, so every page stays alive while swiping.
            this.viewPager.setOffscreenPageLimit(10);
            // onDestroyView destroys the pages, so the pager saves no state that names them.
            this.viewPager.setSaveEnabled(false);
        } else {
            this.cancelButton = inflated.findViewById(R.id.btnCancel);
            this.controlArrowButton = inflated.findViewById(R.id.btnControlArrow);
            this.controlRotationButton = inflated.findViewById(R.id.btnControlRotation);
            this.controlZoomButton = inflated.findViewById(R.id.btnControlZoom);
            this.editStickerButton = inflated.findViewById(R.id.btnEditSticker);
            this.landColorButton = inflated.findViewById(R.id.btnLandColor);
            this.landOpacityButton = inflated.findViewById(R.id.btnLandOpacity);
        }
        return inflated;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both references are cleared again in onDetach.
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.sticker != null) {
            this.sticker = null;
        }
    }

    /**
     * Releases every view reference and click listener. The adapter is nulled as well and is
     * created again in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewPager != null) {
            // The pages are removed and the adapter detached before the reference is dropped, so
            // the pager no longer points at the adapter.
            this.viewPager.removeAllViews();
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }
        if (this.adapter != null) {
            this.adapter = null;
        }
        if (this.tabLayout != null) {
            this.tabLayout.removeAllTabs();
            this.tabLayout = null;
        }
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
        }
        if (this.editStickerButton != null) {
            this.editStickerButton.setOnClickListener(null);
            this.editStickerButton.removeAllViews();
            this.editStickerButton = null;
        }
        if (this.controlArrowButton != null) {
            this.controlArrowButton.setOnClickListener(null);
            this.controlArrowButton.removeAllViews();
            this.controlArrowButton = null;
        }
        if (this.controlRotationButton != null) {
            this.controlRotationButton.setOnClickListener(null);
            this.controlRotationButton.removeAllViews();
            this.controlRotationButton = null;
        }
        if (this.controlZoomButton != null) {
            this.controlZoomButton.setOnClickListener(null);
            this.controlZoomButton.removeAllViews();
            this.controlZoomButton = null;
        }
        if (this.landColorButton != null) {
            this.landColorButton.setOnClickListener(null);
            this.landColorButton.removeAllViews();
            this.landColorButton = null;
        }
        if (this.landOpacityButton != null) {
            this.landOpacityButton.setOnClickListener(null);
            this.landOpacityButton.removeAllViews();
            this.landOpacityButton = null;
        }
        if (this.loadingIndicator != null) {
            this.loadingIndicator = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            activity = null;
        }
        if (sticker != null) {
            sticker = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The cancel button exists in both layouts, so it is wired before the orientation check.
        cancelButton.setOnClickListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setupTabs();
        } else {
            // These buttons exist only in the landscape layout, so this check must match the one
            // in onCreateView.
            editStickerButton.setOnClickListener(this);
            controlArrowButton.setOnClickListener(this);
            controlRotationButton.setOnClickListener(this);
            controlZoomButton.setOnClickListener(this);
            landColorButton.setOnClickListener(this);
            landOpacityButton.setOnClickListener(this);
            // Passes the flag onCreate already stored, so setupTabs is skipped unless the field
            // changed in between, and only the button and color-page refresh run.
            setStickerColorChanged(sticker.getStickerColorChange());
        }
    }
}
