/*
 * Text-sticker editing panel whose layout depends on orientation. In portrait it seeds
 * FontStateHolder's static fields from the sticker and fills a tab pager with ten editor
 * fragments. In landscape it wires a row of buttons; each opens one editor fragment, with the
 * sticker's current value in its arguments, in place of R.id.layoutTextFragment and on the back
 * stack. Lifecycle order matters: onAttach sets the activity and the tab adapter, onCreate reads
 * the sticker, onCreateView looks up one layout's views, and onViewCreated wires them. Opening the
 * color editor runs checkHighContrast, which can show a settings dialog at most once per fragment
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.MyViewPager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TextFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Copied from baseActivity in onAttach; checkHighContrast uses it for the system service and
     * the dialog.
     */
    public Activity activity;
    /**
     * Handed to every editor fragment; wherever this class casts it, it must be a
     * StickerEditorFragment or null.
     */
    public StickerEditorListener editorListener;
    public TabAdapter tabAdapter;
    public TabLayout tabLayout;
    public TextView loadingIndicator;
    public MyViewPager viewPager;
    public ImageView closeButton;
    public LinearLayoutCompat editTextButton, controlArrowButton, controlRotationButton, controlZoomButton, fontButton, colorButton,
    shadowButton, alignmentButton, opacityButton, letterSpacingButton, lineSpacingButton;
    /**
     * Null when no "text_sticker" argument was given; every read below checks for null and falls
     * back to a default.
     */
    public TextItem textSticker;
    /**
     * Starts true and is cleared the first time high contrast is found, so the dialog appears at
     * most once per fragment instance.
     */
    public boolean highContrastEnabled = true;

    /**
     * Does nothing when the lifecycle activity is not valid. The fragment goes into the activity's
     * container through the activity's manager, not this fragment's child manager, and its class
     * name serves as both the back stack entry name and the tag.
     */
    public final void showFragment(Fragment fragment) {
        if (ActivityUtils.isActivityValid(getLifecycleActivity())) {
            fragment.getClass().getName();
            FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.addToBackStack(fragment.getClass().getName());
            beginTransaction.replace(R.id.layoutTextFragment, fragment, fragment.getClass().getName());
            beginTransaction.commit();

        }
    }

    // Shows a dialog (once) when the system's high text contrast setting is turned on.
    public final void checkHighContrast() {
        boolean highContrast = false;
        // Build.VERSION_CODES.O is 26, so the check runs only from API 27 up, and only while
        // highContrastEnabled is still true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && this.highContrastEnabled) {
            if (ActivityUtils.isActivityValid(this.activity)) {
                AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (accessibilityManager != null) {
                    Method method = null;
                    try {
                        // The setting is read through reflection; when the method is absent,
                        // highContrast stays false and no dialog is shown.
                        method = accessibilityManager.getClass().getMethod("isHighTextContrastEnabled");
                    } catch (NoSuchMethodException e) {
                        // hidden API not available on this device
                    }
                    if (method != null) {
                        try {
                            Object invoke = method.invoke(accessibilityManager);
                            // A non-Boolean result or a failed invoke returns early and leaves
                            // highContrastEnabled true, so a later call tries again.
                            if (invoke instanceof Boolean) {
                                highContrast = ((Boolean) invoke).booleanValue();
                            } else {
                                return;
                            }
                        } catch (Exception e2) {
                            e2.getMessage();
                            return;
                        }
                    }
                }
            }
            if (highContrast) {
                // If the activity has become invalid, no dialog is shown, but the flag below is
                // still cleared, so the dialog is not offered again.
                if (ActivityUtils.isActivityValid(activity)) {
                    final View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.high_contrast_dialog, null);
                    TextView cancelButton = dialogView.findViewById(R.id.btn_cancel);
                    TextView openSettings = dialogView.findViewById(R.id.btn_open_setting);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.ThemeOverlay_App_MaterialAlertDialog);
                    builder.setView(dialogView);
                    // Back presses and outside taps do not close the dialog; its two buttons get
                    // listeners that receive this fragment and the dialog.
                    builder.setCancelable(false);
                    builder.create();
                    final AlertDialog dialog = builder.show();
                    cancelButton.setOnClickListener(new HighContrastCancelListener(this, dialog));

                    openSettings.setOnClickListener(new AccessibilityClickListener(this, dialog));
                }
                this.highContrastEnabled = false;
                // The editor's alignLoaded flag is cleared whenever high contrast was found; the
                // cast requires editorListener to be a StickerEditorFragment.
                StickerEditorFragment editor = (StickerEditorFragment) this.editorListener;
                if (editor != null) {
                    editor.alignLoaded = false;
                }
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity is read after super.onAttach, which is where the base class
        // sets it.
        this.activity = baseActivity;
        // Built here with the child fragment manager so that it exists before onViewCreated fills
        // it; the tab fragments therefore live in this fragment's child manager.
        this.tabAdapter = new TabAdapter(getChildFragmentManager());
    }

    @Override
    public void onClick(View view) {
        // Every branch returns. Ids not listed here fall through to the inner switch, and unknown
        // ids do nothing.
        switch (view.getId()) {
            case R.id.btnCancel:
                // When a listener is set, the editor's backStackPosition is reset to -1 before the
                // pop.
                if (this.editorListener != null) {
                    ((StickerEditorFragment) this.editorListener).backStackPosition = -1;
                }
                FragmentManager fragmentManager = getFragmentManager();
                // Pops one entry from the manager that holds this fragment; when there is no
                // manager or its back stack is empty, nothing happens.
                if (fragmentManager == null || fragmentManager.getBackStackEntryCount() <= 0) {
                    getChildFragmentManager().getBackStackEntryCount();
                    return;
                } else {
                    fragmentManager.popBackStack();
                    return;
                }
            case R.id.btnControlArrow:
                ArrowFragment arrowFragment = new ArrowFragment();
                arrowFragment.editorListener = this.editorListener;
                showFragment(arrowFragment);
                return;
            case R.id.btnControlRotation:
                RotationFragment rotationFragment = new RotationFragment();
                rotationFragment.listener = this.editorListener;
                Bundle bundle = new Bundle();
                // A missing sticker or angle gives a rotation of 360, the same default that the
                // portrait path puts into FontStateHolder.
                bundle.putFloat("rotation", this.textSticker != null && this.textSticker.getAngle() != null ? this.textSticker.getAngle().floatValue() : 360.0f);
                rotationFragment.setArguments(bundle);
                showFragment(rotationFragment);
                return;
            case R.id.btnControlZoom:
                SizeFragment zoomFragment = new SizeFragment();
                zoomFragment.editorListener = this.editorListener;
                Bundle zoomArgs = new Bundle();
                // Zoom is always 15, whatever the sticker holds.
                zoomArgs.putFloat("zoom", 15.0f);
                zoomFragment.setArguments(zoomArgs);
                showFragment(zoomFragment);
                return;
            case R.id.btnEditText:
                // Without a listener the edit-text button does nothing.
                if (this.editorListener != null) {
                    ((StickerEditorFragment) this.editorListener).refreshTextInput();
                    return;
                }
                return;
            default:
                // Shared default of 0 for the spacing and shadow cases; each case returns, so no
                // value carries over from one to another.
                float value = 0.0f;
                switch (view.getId()) {
                    case R.id.btnLandAlignment:
                        AlignmentFragment alignmentFragment = new AlignmentFragment();
                        alignmentFragment.editorListener = this.editorListener;
                        alignmentFragment.setArguments(null);
                        showFragment(alignmentFragment);
                        return;
                    case R.id.btnLandColor:
                        // The high contrast check runs before the color editor opens, as it does
                        // for the portrait Color tab.
                        checkHighContrast();
                        ColorFragment colorFragment = new ColorFragment();
                        colorFragment.editorListener = this.editorListener;
                        colorFragment.setArguments(null);
                        showFragment(colorFragment);
                        return;
                    case R.id.btnLandFont:
                        FontListFragment fontFragment = new FontListFragment();
                        fontFragment.editorListener = this.editorListener;
                        Bundle fontArgs = new Bundle();
                        // An empty string is passed when there is no sticker or it has no font
                        // name.
                        fontArgs.putString("font_path", this.textSticker != null && this.textSticker.getFontName() != null ? this.textSticker.getFontName() : "");
                        fontFragment.setArguments(fontArgs);
                        showFragment(fontFragment);
                        return;
                    case R.id.btnLandLatterSpacing:
                        LetterSpacingFragment letterSpacingFragment = new LetterSpacingFragment();
                        letterSpacingFragment.listener = this.editorListener;
                        Bundle letterArgs = new Bundle();
                        if (this.textSticker != null && this.textSticker.getLetterSpacing() != null) {
                            value = this.textSticker.getLetterSpacing().floatValue();
                        }
                        letterArgs.putFloat("latter_spacing", value);
                        letterSpacingFragment.setArguments(letterArgs);
                        showFragment(letterSpacingFragment);
                        return;
                    case R.id.btnLandLineSpacing:
                        LineSpacingFragment lineSpacingFragment = new LineSpacingFragment();
                        lineSpacingFragment.editorListener = this.editorListener;
                        Bundle lineArgs = new Bundle();
                        if (this.textSticker != null && this.textSticker.getLineSpacing() != null) {
                            value = this.textSticker.getLineSpacing().floatValue();
                        }
                        lineArgs.putFloat("line_spacing", value);
                        lineSpacingFragment.setArguments(lineArgs);
                        showFragment(lineSpacingFragment);
                        return;
                    case R.id.btnLandOpacity:
                        OpacityFragment opacityFragment = new OpacityFragment();
                        opacityFragment.editorListener = this.editorListener;
                        Bundle opacityArgs = new Bundle();
                        // Opacity is passed as an int and defaults to 100; a sticker opacity of 60
                        // passes 60.
                        opacityArgs.putInt("opacity", this.textSticker != null && this.textSticker.getOpacity() != null ? this.textSticker.getOpacity().intValue() : 100);
                        opacityFragment.setArguments(opacityArgs);
                        showFragment(opacityFragment);
                        return;
                    case R.id.btnLandShadow:
                        ShadowFragment shadowFragment = new ShadowFragment();
                        shadowFragment.listener = this.editorListener;
                        Bundle shadowArgs = new Bundle();
                        if (this.textSticker != null && this.textSticker.getShadowDistance() != null) {
                            value = this.textSticker.getShadowDistance().floatValue();
                        }
                        shadowArgs.putFloat("shadow", value);
                        shadowFragment.setArguments(shadowArgs);
                        showFragment(shadowFragment);
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            // The argument is cast to TextItem; if the key is absent, textSticker stays null.
            this.textSticker = (TextItem) args.getSerializable("text_sticker");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.text_fragment_main_new, viewGroup, false);
        // Only the views of the current layout are looked up, so the fields of the other layout
        // stay null.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait looks up only the pager, the tabs, the loading indicator and the close
            // button.
            this.viewPager = rootView.findViewById(R.id.viewpager);
            this.closeButton = rootView.findViewById(R.id.btnCancel);
            this.tabLayout = rootView.findViewById(R.id.tabLayout);
            this.loadingIndicator = rootView.findViewById(R.id.loadingIndicator);
            // onViewCreated adds ten tabs, so a limit of 10 keeps every tab page alive instead of
            // destroying and recreating its fragment.
            this.viewPager.setOffscreenPageLimit(10);
        } else {
            // Every landscape button must exist in that layout, because onViewCreated sets their
            // listeners without null checks.
            this.closeButton = rootView.findViewById(R.id.btnCancel);
            this.editTextButton = rootView.findViewById(R.id.btnEditText);
            this.controlArrowButton = rootView.findViewById(R.id.btnControlArrow);
            this.controlRotationButton = rootView.findViewById(R.id.btnControlRotation);
            this.controlZoomButton = rootView.findViewById(R.id.btnControlZoom);
            this.fontButton = rootView.findViewById(R.id.btnLandFont);
            this.colorButton = rootView.findViewById(R.id.btnLandColor);
            this.shadowButton = rootView.findViewById(R.id.btnLandShadow);
            this.alignmentButton = rootView.findViewById(R.id.btnLandAlignment);
            this.opacityButton = rootView.findViewById(R.id.btnLandOpacity);
            this.letterSpacingButton = rootView.findViewById(R.id.btnLandLatterSpacing);
            this.lineSpacingButton = rootView.findViewById(R.id.btnLandLineSpacing);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // closeButton is looked up in both orientations, so it is wired before the orientation
        // branch.
        this.closeButton.setOnClickListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                // The landscape path sends each value in a Bundle, but the tab fragments here get
                // no arguments; instead the sticker's values go into FontStateHolder's static
                // fields with the same defaults: 0 for shadow and spacing, an empty font name, 100
                // opacity, 360 rotation and a fixed zoom of 15.
                FontStateHolder.shadowRadius = this.textSticker == null || this.textSticker.getShadowDistance() == null ? 0.0f : this.textSticker.getShadowDistance().floatValue();
                FontStateHolder.fontName = this.textSticker == null || this.textSticker.getFontName() == null ? "" : this.textSticker.getFontName();
                // Defaults to white; an unparsable color string throws, and the catch below then
                // skips the whole tab setup, leaving the pager without an adapter.
                FontStateHolder.color = Color.parseColor(this.textSticker == null || this.textSticker.getColor() == null ? "#FFFFFF" : this.textSticker.getColor());
                FontStateHolder.opacity = this.textSticker == null || this.textSticker.getOpacity() == null ? 100.0f : (float) this.textSticker.getOpacity().intValue();
                FontStateHolder.letterSpacing = this.textSticker == null || this.textSticker.getLetterSpacing() == null ? 0.0f : this.textSticker.getLetterSpacing().floatValue();
                FontStateHolder.lineSpacing = this.textSticker == null || this.textSticker.getLineSpacing() == null ? 0.0f : this.textSticker.getLineSpacing().floatValue();
                FontStateHolder.rotation = this.textSticker == null || this.textSticker.getAngle() == null ? 360.0f : this.textSticker.getAngle().floatValue();
                FontStateHolder.zoom = 15.0f;
                // The order of the adds fixes the tab positions: 0 Edit, 1 Rotation, 2 Size, 3
                // Color, and so on. The tab listener's Color check relies on index 3, so inserting
                // a tab before Color would move it.
                ArrowFragment arrowFragment = new ArrowFragment();
                arrowFragment.editorListener = this.editorListener;
                // fragments and titles are parallel lists: every add to one needs a matching add
                // to the other, because getPageTitle indexes titles with the pager position.
                this.tabAdapter.fragments.add(arrowFragment);
                this.tabAdapter.titles.add("Edit");
                RotationFragment rotationFragment = new RotationFragment();
                rotationFragment.listener = this.editorListener;
                this.tabAdapter.fragments.add(rotationFragment);
                this.tabAdapter.titles.add("Rotation");
                SizeFragment zoomFragment = new SizeFragment();
                zoomFragment.editorListener = this.editorListener;
                this.tabAdapter.fragments.add(zoomFragment);
                this.tabAdapter.titles.add("Size");
                ColorFragment colorFragment = new ColorFragment();
                colorFragment.editorListener = this.editorListener;
                this.tabAdapter.fragments.add(colorFragment);
                this.tabAdapter.titles.add("Color");
                FontListFragment fontFragment = new FontListFragment();
                fontFragment.editorListener = this.editorListener;
                this.tabAdapter.fragments.add(fontFragment);
                this.tabAdapter.titles.add("Font");
                ShadowFragment shadowFragment = new ShadowFragment();
                shadowFragment.listener = this.editorListener;
                this.tabAdapter.fragments.add(shadowFragment);
                this.tabAdapter.titles.add("Shadow");
                AlignmentFragment alignmentFragment = new AlignmentFragment();
                alignmentFragment.editorListener = this.editorListener;
                this.tabAdapter.fragments.add(alignmentFragment);
                this.tabAdapter.titles.add("Style");
                OpacityFragment opacityFragment = new OpacityFragment();
                opacityFragment.editorListener = this.editorListener;
                this.tabAdapter.fragments.add(opacityFragment);
                this.tabAdapter.titles.add("Opacity");
                LetterSpacingFragment letterSpacingFragment = new LetterSpacingFragment();
                letterSpacingFragment.listener = this.editorListener;
                this.tabAdapter.fragments.add(letterSpacingFragment);
                this.tabAdapter.titles.add("Letter Spacing");
                LineSpacingFragment lineSpacingFragment = new LineSpacingFragment();
                lineSpacingFragment.editorListener = this.editorListener;
                this.tabAdapter.fragments.add(lineSpacingFragment);
                this.tabAdapter.titles.add("Vertical Spacing");
                this.viewPager.setAdapter(this.tabAdapter);
                // Creates one tab per pager page, titled from getPageTitle.
                this.tabLayout.setupWithViewPager(this.viewPager);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // tabLayout is null only if the lookup failed; the listener is still added when the
            // setup above threw.
            if (this.tabLayout != null) {
                this.tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        tab.getPosition();
                        // position 3 is the "Color" tab
                        if (tab.getPosition() == 3) {
                            TextFragment.this.checkHighContrast();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }
                });
                return;
            }
            return;
        }
        // Landscape only: every button sends its clicks to onClick.
        this.editTextButton.setOnClickListener(this);
        this.controlArrowButton.setOnClickListener(this);
        this.controlRotationButton.setOnClickListener(this);
        this.controlZoomButton.setOnClickListener(this);
        this.fontButton.setOnClickListener(this);
        this.colorButton.setOnClickListener(this);
        this.shadowButton.setOnClickListener(this);
        this.alignmentButton.setOnClickListener(this);
        this.opacityButton.setOnClickListener(this);
        this.letterSpacingButton.setOnClickListener(this);
        this.lineSpacingButton.setOnClickListener(this);
    }


    /**
     * Serves a fixed list of fragments built in onViewCreated; getItem returns those same
     * instances rather than creating new ones.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {
        public Fragment currentFragment;
        public final ArrayList<Fragment> fragments = new ArrayList();
        public final ArrayList<String> titles = new ArrayList();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object object) {
            // Records the fragment the pager currently shows, updating it only when it changes.
            if (this.currentFragment != object) {
                this.currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(viewGroup, i, object);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }
    }

}
