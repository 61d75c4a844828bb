/*
 * Runs once when the app process starts and sets up shared state before any screen opens. It
 * copies server settings from native getters into static ServerConfig fields and derives two name
 * labels from the app-name resource. It then starts the helpers in a fixed order, ending with a
 * category import and a catalog sync. PurchaseManager is started before initPrivacySdk because
 * that method reads the purchase state to decide whether ads are turned off.
 */
package com.alrebex.pregnancyphotoeditor.ui;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.alrebex.pregnancyphotoeditor.R;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.AdsContextHolder;
import unnamed.VolleySingleton;
import unnamed.AppConstants;
import unnamed.AppInitializer;
import unnamed.CatalogSyncManager;
import unnamed.DbHelper;
import unnamed.PurchaseManager;
import unnamed.ServerConfig;

public class BusinessCardApplication extends MultiDexApplication {


    /**
     * Placeholder until onCreate replaces it with the app name stripped of whitespace.
     */
    public static String appNameSpaceless = "All";
    /**
     * Replaced in onCreate by appNameSpaceless plus an underscore.
     */
    public static String allImagesLabel = "AllImages";
    /**
     * Null until onCreate creates it, so reading it before onCreate finishes gives null.
     */
    public CatalogSyncManager catalogSyncManager;

    /**
     * These native getters bind to the library loaded in the static block below, which runs when
     * the class is first loaded and so before onCreate calls them.
     */
    public native String getServiceName();

    public native String getBaseUrl();

    public native String getBucketName();

    public native String getAdvBaseUrl();

    public native String getImageBucketName();

    public native String getTutorialVideoUrl();


    // Native library that provides the server configuration getters above
    static {
        // If the library cannot be found, loading throws UnsatisfiedLinkError and the class never
        // finishes initializing.
        System.loadLibrary("server_config");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String serviceName = getServiceName();
        String baseUrl = getBaseUrl();
        String bucketName = getBucketName();
        String advBaseUrl = getAdvBaseUrl();
        String tutorialVideoUrl = getTutorialVideoUrl();
        String imageBucketName = getImageBucketName();
        ServerConfig.serviceName = serviceName;
        // The base URL is the service name followed by the native base URL string, for example "a"
        // and "b/" become "ab/". The service name is also stored on its own.
        ServerConfig.baseUrl = serviceName + baseUrl;
        ServerConfig.bucketName = bucketName;
        ServerConfig.advBaseUrl = advBaseUrl;
        ServerConfig.tutorialVideoUrl = tutorialVideoUrl;
        ServerConfig.imageBucketName = imageBucketName;

        // Every run of whitespace is removed, so an app name of "My App" gives "MyApp" and makes
        // allImagesLabel "MyApp_".
        appNameSpaceless = getString(R.string.app_name).replaceAll("\\s+", "");
        allImagesLabel = appNameSpaceless + "_";
        // Integer.parseInt throws NumberFormatException if any of these string resources is not a
        // plain integer, and that stops startup.
        int bgSubCatId = Integer.parseInt(getString(R.string.bg_sub_cat_id));
        int stickerSubCatId = Integer.parseInt(getString(R.string.sticker_sub_cat_id));
        int frameSubCatId = Integer.parseInt(getString(R.string.frame_sub_cat_id));

        FirebaseApp.initializeApp(this);
        DbHelper.init(getApplicationContext());
        DbHelper.getInstance();
        // Must run before initPrivacySdk, which asks PurchaseManager whether the ad-free purchase
        // was made.
        PurchaseManager.getInstance().init(getApplicationContext());
        AdsContextHolder.init(getApplicationContext());
        initPrivacySdk();
        VolleySingleton.init(getApplicationContext());
        AppInitializer.getInstance().init(getApplicationContext());
        catalogSyncManager = new CatalogSyncManager(this);
        // Categories are imported from the local file before the sync starts.
        catalogSyncManager.importCategoriesFromFile();
        catalogSyncManager.startSync(1);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    /**
     * Sets up the AdManager singleton: first init with the application context, then the settings,
     * and the banner, interstitial and rewarded handlers last. The ad-free flag is read from
     * PurchaseManager only once, here.
     */
    public void initPrivacySdk() {
        // Device IDs handed to setTestDeviceList. The consent test ID set below is the same string
        // as the first entry.
        ArrayList<String> adIds = new ArrayList<>();
        adIds.add("E596FC720618153F2B6DED9829A0A512");
        adIds.add("796F7ED903BCC796F1C625A83CCE8BF8");
        adIds.add("3E87C883EDB13FADA576316F3EC490E5");
        adIds.add("D80FF17C5AC0E76BE48432BD88382445");
        AdManager adManager = AdManager.getInstance();
        adManager.init(getApplicationContext());
        adManager.initInHouseAdLibrary(R.color.textColor, R.font.cooper_black);
        adManager.setForceEnableConsentForm(AppConstants.forceEnableConsentForm);
        adManager.setConsentTestId("E596FC720618153F2B6DED9829A0A512");
        adManager.setPrivacyPolicyLink("https://studio.example/privacy-policy/");
        adManager.setTestDeviceList(adIds);
        adManager.setTestAdEnabled(AppConstants.testAdEnabled);
        adManager.setPurchaseAdFree(PurchaseManager.getInstance().isPurchased());
        adManager.setRetryRewardedAd(false);
        adManager.initBannerAdHandler();
        adManager.initInterstitialHandler(AdManager.InterstitialType.THREE);
        adManager.initRewardedHandler();


    }


}
