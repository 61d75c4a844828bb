/*
 * Shows a timed loading screen and then, for users without a purchase, a full-screen ad for one
 * randomly chosen app before moving on to the next screen. onCreate fills the ad views from the
 * first entry of a shuffled ad list and starts a loading countdown. When that countdown finishes
 * it calls startSplashFlow, which either leaves at once or swaps in the ad view and starts a
 * second countdown. proceedToNextScreen is the single exit; the loading timer, the skip button and
 * onResume all call it, and it acts only when timerFinished and isResumed are both true.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActivityUtils;
import unnamed.AdCountDownTimer;
import unnamed.AdsManager;
import unnamed.AppInfo;
import unnamed.SplashImageListener;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.LogoImageListener;
import unnamed.NativeAd;
import unnamed.PurchaseManager;
import unnamed.StartupHelper;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

	public static String TAG = "SplashActivity";
	public ImageLoader imageLoader;
	public CountDownTimer countDownTimer, loadingTimer;
	public LinearLayout adContainer, skipAdLayout;
	public TextView countDownText, appNameText, appDetailText;
	public RelativeLayout splashView, launcherAdView, installLayout;
	public ImageView curveAppImage, bannerImage;
	public Button installButton;
	public ProgressBar progressBar;
	/**
	 * Shuffled copy of the ads from AdsManager. Only index 0 is shown, and the install click reads
	 * the same index, so it opens the ad that is on screen.
	 */
	public ArrayList<NativeAd> ads = new ArrayList<>();
	/**
	 * Gate for proceedToNextScreen. The loading timer's finish and a skip tap that cancels the ad
	 * timer set it to true; starting the ad view and beginning navigation reset it to false.
	 */
	public boolean timerFinished = false;
	/**
	 * Cleared in onPause and set again in onResume, so navigation is held while the activity is in
	 * the background.
	 */
	public boolean isResumed = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getContentResolver();
		imageLoader = new ImageLoader(getApplicationContext());

		setContentView(R.layout.activity_splash);

		launcherAdView = findViewById(R.id.launcherAdView);
		splashView = findViewById(R.id.splashView);
		TextView appVersion, loadingCounter;
		loadingCounter = findViewById(R.id.loadingCounter);
		ProgressBar progress = findViewById(R.id.horizontal_progress);
		appVersion = findViewById(R.id.appVersion);

		new StartupHelper(this).start(333);

		PurchaseManager purchaseManager = PurchaseManager.getInstance();
		String useDate = DateUtils.now();
		// Records the current time as the app's use date each time the splash is created; commit
		// writes it synchronously.
		purchaseManager.editor.putString("app_use_date", useDate);
		purchaseManager.editor.commit();

		adContainer = findViewById(R.id.adContainer);
		skipAdLayout = findViewById(R.id.btnSkipAd);
		ImageView skipAdLoader = findViewById(R.id.skipAdLoader);
		countDownText = findViewById(R.id.countDown);
		progressBar = findViewById(R.id.progressBar);
		curveAppImage = findViewById(R.id.curveAppImageView);
		bannerImage = findViewById(R.id.imgBanner);
		appNameText = findViewById(R.id.txtAppName);
		appDetailText = findViewById(R.id.txtAppSubDetail);
		installLayout = findViewById(R.id.btnLayInstall);
		installButton = findViewById(R.id.btnInstall);

		appVersion.setText(new AppInfo( SplashActivity.this ).getVersionText());

		skipAdLayout.setOnClickListener(this);
		installLayout.setOnClickListener(this);
		installButton.setOnClickListener(this);

		// The drawable is cast to Animatable and started only on API 21 and later; on older
		// versions it stays static.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Animatable drawable = (Animatable) skipAdLoader.getDrawable();
			drawable.start();
		}

		// The plain splash shows first; startSplashFlow reveals the ad view later.
		if (splashView != null) {
			splashView.setVisibility( View.VISIBLE );
		}
		if (launcherAdView != null) {
			launcherAdView.setVisibility( View.GONE );
		}

		if (!PurchaseManager.getInstance().isPurchased()) {
			ads.clear();
			ads.addAll(AdsManager.getInstance().getAds());
			Collections.shuffle(ads);

			if (ads != null && ads.size() != 0 && ads.get(0) != null) {

				appNameText.setText(ads.get(0).getName());
				appDetailText.setText(ads.get(0).getAppDescription());
				// Each CTA field falls back to a default when the ad leaves it null. A malformed
				// colour string makes Color.parseColor throw, and a background that is not a
				// GradientDrawable makes the cast throw. The catch keeps either failure from
				// crashing onCreate, but any step applied before the failing one stays applied.
				try {

					String ctaTextColor = "#FFFFFF";
					if (ads.get(0).getCtaTextColor() != null) {
						ctaTextColor = ads.get(0).getCtaTextColor();
					}
					String ctaText = "Install";
					if (ads.get(0).getCtaText() != null) {
						ctaText = ads.get(0).getCtaText();
					}
					String ctaBgColor = "#5FCE4E";
					if (ads.get(0).getCtaBgColor() != null) {
						ctaBgColor = ads.get(0).getCtaBgColor();
					}

					installButton.setTextColor(Color.parseColor(ctaTextColor));
					installButton.setText(ctaText);
					((GradientDrawable) installButton.getBackground().getCurrent()).setColor(Color.parseColor(ctaBgColor));


				} catch (Throwable e) {
					e.printStackTrace();
				}


				if (progressBar != null) {
					progressBar.setVisibility( View.VISIBLE );
				}

				imageLoader.loadImage( curveAppImage, ads.get( 0 ).getAppLogoThumbnailImg(), new LogoImageListener( this ) );

				// Stays null when the chosen field is empty, in which case the banner load
				// receives a null path.
				String featureGraphicPath = null;

				// Content type 2 shows the animated feature graphic, anything else the compressed image
				if (ads.get(0).getContentType() != null && ads.get(0).getContentType() == 2) {
					if (ads.get(0).getFeatureGraphicGif() != null && ads.get(0).getFeatureGraphicGif().length() > 0) {
						featureGraphicPath = ads.get(0).getFeatureGraphicGif();
					}
				} else {
					if (ads.get(0).getFgCompressedImg() != null && ads.get(0).getFgCompressedImg().length() > 0) {
						featureGraphicPath = ads.get(0).getFgCompressedImg();
					}
				}

				imageLoader.loadImage( bannerImage, featureGraphicPath, new SplashImageListener( this ) );
			}
		}

		// Returning users (is_login already true) get a 5-second countdown and first-time users
		// get 10 seconds. The bar tracks whole seconds elapsed: with 2,000 ms left on the short
		// timer, a tick sets 5 - 2000/1000 = 3 of 4.
		if (PurchaseManager.getInstance().preferences.getBoolean("is_login", false)) {
			progress.setMax(4);
			loadingTimer = new CountDownTimer(5000, 1000) {

				public void onTick(long millisUntilFinished) {
					timerFinished = false;
					progress.setProgress(5 - (int) millisUntilFinished / 1000);
				}

				public void onFinish() {
					loadingCounter.setText("Let's Go...");
					timerFinished = true;
					startSplashFlow(SplashActivity.this);
				}
			}.start();
		} else {
			progress.setMax(9);
			loadingTimer = new CountDownTimer(10000, 1000) {

				public void onTick(long millisUntilFinished) {
					timerFinished = false;
					progress.setProgress(10 - (int) millisUntilFinished / 1000);
				}

				public void onFinish() {
					loadingCounter.setText("Let's Go...");
					timerFinished = true;
					// is_login is set only when the full long countdown completes, so leaving
					// before then means the long countdown runs again on the next launch.
					PurchaseManager loginManager = PurchaseManager.getInstance();
					loginManager.editor.putBoolean("is_login", true);
					loginManager.editor.commit();
					startSplashFlow(SplashActivity.this);
				}
			}.start();
		}
	}

	/**
	 * Called from the loading timer's onFinish, with timerFinished already true. With no purchase
	 * and at least one ad, it clears timerFinished, slides the ad view up and starts a 10-second
	 * AdCountDownTimer, so proceedToNextScreen stays blocked until the flag is set again. In every
	 * other case it tries to leave at once.
	 */
	public static void startSplashFlow(SplashActivity splashActivity) {

		PurchaseManager.getInstance().isPurchased();
		if (PurchaseManager.getInstance().isPurchased()) {
			splashActivity.proceedToNextScreen();
		} else {
			if (splashActivity.ads != null && splashActivity.ads.size() > 0) {
				splashActivity.timerFinished = false;
				if (splashActivity.splashView != null) {
					splashActivity.splashView.setVisibility( View.GONE );
				}
				if (splashActivity.launcherAdView != null) {
					Animation startAnimation = AnimationUtils.loadAnimation(splashActivity, R.anim.slide_up);
					splashActivity.launcherAdView.startAnimation(startAnimation);
					splashActivity.launcherAdView.setVisibility( View.VISIBLE );
				}
				splashActivity.countDownTimer = new AdCountDownTimer( splashActivity,10000, 1000 ).start();
			} else {
				splashActivity.proceedToNextScreen();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSkipAd:
				// Skip only marks the timer finished when the ad timer exists, once. Tapping skip
				// before the ad appears, or again, does nothing beyond the guard in proceedToNextScreen.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
					timerFinished = true;
				}
				proceedToNextScreen();
				break;
			case R.id.btnInstall:
			case R.id.btnLayInstall: {

				// Ignores a tap when no ad was loaded, for example for purchasers, or when
				// onDestroy has already nulled the list.
				if (ads == null || ads.size() == 0 || ads.get( 0 ) == null) {
					return;
				}
				ActivityUtils.openUrl(SplashActivity.this,
						ads.get( 0 ).getUrl() );

				AdsManager.getInstance().logAdEvent(
						ads.get( 0 ).getAdsId(),
						6,
						false );

			}
		}
	}

	public final void proceedToNextScreen() {
		// Leave the splash only once the timer is done and the activity is in the foreground
		if (!timerFinished || !isResumed) {
			return;
		}
		// One pass only: a call before the posted switch below runs (a second skip tap) goes no further.
		timerFinished = false;
		// is_first_time defaults to true, so a fresh install goes to the signup fragment host and
		// the flag is cleared on that path. Launches with the flag already false take the posted
		// switch to the main screen.
		boolean firstLaunch = PurchaseManager.getInstance().preferences.getBoolean("is_first_time", true);

		if (!firstLaunch) {
			// The switch is posted to the current thread's looper instead of running inline, so it
			// happens after the calling callback returns.
			new Handler().post( new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent( SplashActivity.this, NEWBusinessCardMainActivity.class );
					startActivity(intent);
					finish();
				}
			} );

			return;
		}

		Intent intent = new Intent( this, BaseFragmentActivity.class );
		intent.putExtra( "EXTRA_FRAGMENT_SIGNUP", 11 );
		startActivity( intent );
		PurchaseManager purchaseManager = PurchaseManager.getInstance();
		purchaseManager.editor.putBoolean("is_first_time", false);
		purchaseManager.editor.commit();
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;

		// Retries navigation that was held back while paused: a timer that finished in the
		// background leaves timerFinished true, so returning to the app moves on here.
		proceedToNextScreen();
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (splashView != null) {
			splashView.removeAllViews();
			splashView = null;
		}
		if (launcherAdView != null) {
			launcherAdView.removeAllViews();
			launcherAdView = null;
		}

		if (skipAdLayout != null) {
			skipAdLayout.setOnClickListener(null);
			skipAdLayout.removeAllViews();
			skipAdLayout = null;
		}

		// Cancels the ad countdown and the loading countdown so neither can fire navigation after
		// destroy.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (loadingTimer != null) {
			loadingTimer.cancel();
			loadingTimer = null;
		}

		if (countDownText != null) {
			countDownText = null;
		}

		if (curveAppImage != null) {
			curveAppImage.setOnClickListener(null);
			// Each clear call needs imageLoader, so these run before imageLoader is nulled further
			// down.
			imageLoader.clear(curveAppImage);
		}

		if (bannerImage != null) {
			bannerImage.setOnClickListener(null);
			imageLoader.clear(bannerImage);
		}

		if (appNameText != null) {
			appNameText = null;
		}


		if (appDetailText != null) {
			appDetailText = null;
		}

		if (installLayout != null) {
			installLayout.removeAllViews();
			installLayout = null;
		}

		if (progressBar != null) {
			progressBar = null;
		}

		if (installButton != null) {
			installButton = null;
		}

		if (imageLoader != null) {
			imageLoader = null;
		}


		if (TAG != null) {
			TAG = null;
		}

		if (ads != null) {
			ads.clear();
			ads = null;
		}

		// Both flags end false, so any late call to proceedToNextScreen returns at its guard.
		timerFinished = false;
		isResumed = false;
	}
}
