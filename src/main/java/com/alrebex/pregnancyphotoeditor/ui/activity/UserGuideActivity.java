/*
 * Runs a three-page onboarding pager with a page indicator. It closes when the user taps Skip, or
 * taps Next while its label reads DONE; otherwise Next advances one page. Opening the guide
 * already clears the is_first_time preference, so the guide counts as seen even if the user leaves
 * early.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.MyViewPager;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;

import unnamed.GuidePageChangeListener;
import unnamed.PurchaseManager;
import unnamed.UserGuideOneFragment;
import unnamed.UserGuideThreeFragment;
import unnamed.UserGuideTwoFragment;

public class UserGuideActivity extends AppCompatActivity implements View.OnClickListener {

	public PageIndicatorView pageIndicator;
	public MyViewPager viewPager;
	public GuidePagerAdapter pagerAdapter;
	public Button nextButton, skipButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_user_guide );

		nextButton = findViewById( R.id.btnNext );
		skipButton = findViewById( R.id.btnSkip );
		pageIndicator = findViewById( R.id.circleAdvIndicator );
		viewPager = findViewById( R.id.viewpager );

		skipButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		pagerAdapter = new GuidePagerAdapter( getSupportFragmentManager() );

		// Each page adds an empty title so that titles stays the same length as fragments.
		pagerAdapter.fragments.add(new UserGuideOneFragment());
		pagerAdapter.titles.add("");
		pagerAdapter.fragments.add(new UserGuideTwoFragment());
		pagerAdapter.titles.add("");
		pagerAdapter.fragments.add(new UserGuideThreeFragment());
		pagerAdapter.titles.add("");

		viewPager.setAdapter( pagerAdapter );

		if (pageIndicator != null && viewPager != null) {
			pageIndicator.setViewPager( viewPager );
			pageIndicator.setAnimationType( AnimationType.SCALE );
		}

		viewPager.addOnPageChangeListener( new GuidePageChangeListener( UserGuideActivity.this ) );

		PurchaseManager purchaseManager = PurchaseManager.getInstance();
		purchaseManager.editor.putBoolean("is_first_time", false);
		purchaseManager.editor.commit();
	}

	/**
	 * Serves pre-built fragments by position. fragments and titles must be filled in step, because
	 * getPageTitle indexes titles with positions that getCount derives from fragments.
	 */
	public class GuidePagerAdapter extends FragmentPagerAdapter {
		public final ArrayList<Fragment> fragments = new ArrayList();
		public final ArrayList<String> titles = new ArrayList();
		public Fragment currentFragment;

		public GuidePagerAdapter(FragmentManager fragmentManager) {
			super( fragmentManager );
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int i) {
			return this.titles.get( i );
		}

		@Override
		public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
			// Remembers the fragment the pager reports as primary before handing off to the base
			// class; the reference check skips the cast when it is unchanged.
			if (this.currentFragment != obj) {
				this.currentFragment = (Fragment) obj;
			}
			super.setPrimaryItem( viewGroup, i, obj );
		}

		@Override
		public Fragment getItem(int i) {
			return this.fragments.get( i );
		}
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled while the guide is shown
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.btnNext:
				// Compares the label with the exact string DONE, so Next finishes only once the
				// label has been set to that value; any other label moves the pager one page
				// forward.
				if (nextButton.getText().equals( "DONE" )) {
					finish();
				} else {
					viewPager.setCurrentItem( viewPager.getCurrentItem() + 1 );
				}

				break;

			case R.id.btnSkip:
				finish();
				break;
		}

	}
}
