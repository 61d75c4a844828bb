/*
 * Lets the user pick photos from a grid while a preview card above it draws a design taken from
 * the launching intent, then returns the picked paths to the caller. onCreate reads the extras and
 * starts ads for users who have not purchased. It wires the grid adapter to pickerHolder, which
 * also receives the callbacks of loader 1 for the recent album. It then draws the design's frame,
 * background, image stickers, logo stickers and text into three StickerView layers sized to the
 * design. Next reaches returnSelection directly for purchasers and otherwise through the
 * interstitial ad callbacks, while the system back press returns the selection with
 * RESULT_CANCELED. Both paths end in finishWithSelection, where an optional FileChooseInterceptor
 * can stop the finish.
 */
package com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.MyCardViewNew;
import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.InterstitialAdHandler;
import unnamed.AdManager;
import unnamed.Album;
import unnamed.AppConstants;
import com.bumptech.glide.load.DataSource;
import unnamed.ImageLoader;
import unnamed.DesignJson;
import unnamed.DrawableSticker;
import unnamed.FileChooseInterceptor;
import unnamed.FilePathUtils;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.ImageLoadListener;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ImageStickerFileCallback;
import unnamed.ImageStickerFileErrorListener;
import unnamed.ImageStickerItem;
import unnamed.ImageStickerNetCallback;
import unnamed.ImageStickerNetErrorListener;
import com.bumptech.glide.Priority;
import unnamed.NavigationClickListener;
import unnamed.PhotoPickerAdapter;
import unnamed.PhotoPickerBackgroundTask;
import unnamed.PickerContract;
import unnamed.PickerSessionHolder;
import unnamed.PurchaseManager;
import unnamed.SelectedItem;
import unnamed.Sticker;
import unnamed.StickerFileErrorListener;
import unnamed.StickerItem;
import unnamed.StickerNetCallback;
import unnamed.StickerNetErrorListener;
import unnamed.TextItem;
import unnamed.TextSticker;
import unnamed.ToolbarStyle;
import unnamed.ToolbarStyleProvider;

/**
 * Acts as the adapter host, the click handler for both bottom buttons, and the interstitial ad
 * callback that decides when the selection is returned.
 */
public class PhotoPickerActivity extends BasePickerActivity implements PickerContract, View.OnClickListener, InterstitialAdHandler.AdCallback
{

  public Toolbar toolbar;

  public Button backButton;
  /**
   * Declared as a TextView although used as the Next button; onCreate makes it visible and routes
   * its clicks to onClick.
   */
  public TextView nextButton;

  public RecyclerView photoGrid;
  public LinearLayout emptyView;
  /**
   * Preview card whose aspect ratio follows the design size; it also anchors every error snackbar.
   */
  public MyCardViewNew cardFrontLayout;
  /**
   * Layer for the design's image stickers, filled in onCreate and again by addImageStickers; it is
   * also the view that flashes after the design is drawn.
   */
  public StickerView stickerContainer;
  /**
   * Layer for the design's plain sticker list (StickerItem entries), kept apart from the image
   * stickers.
   */
  public StickerView logoContainer;

  /**
   * Comes from PARAM_MODE, default 1, and is only handed to the adapter constructor.
   */
  public int mode;
  public int minCount = -1;
  /**
   * Comes from PARAM_MAX_COUNT, default 1, and becomes the adapter's maxPhotoCount.
   */
  public int maxCount;
  /**
   * Comes from PARAM_ROW_COUNT, default 4; used as the grid span count and also passed to the
   * adapter.
   */
  public int rowCount;
  public boolean showCamera = false;

  /**
   * Shared picker session: it holds this activity, the loader manager, the selection listener and
   * the adapter, serves as the callbacks for loader 1, and supplies getSelection when the activity
   * returns a result.
   */
  public final PickerSessionHolder pickerHolder = new PickerSessionHolder();

  public GridLayoutManager gridManager;
  public FileChooseInterceptor fileChooser;
  /**
   * Design passed in as "selected_json_obj"; may be null, in which case no design is drawn.
   * finishWithSelection sends it back unchanged under "bg_image_res".
   */
  public DesignJson selectedJson;
  /**
   * Independent copy of selectedJson made by a Gson round trip in onCreate; null when selectedJson
   * is null or when copying throws.
   */
  public DesignJson editedJson;
  /**
   * Top layer for text stickers; onCreate gives it a transparent background so the layers under it
   * stay visible.
   */
  public StickerView textContainer;

  public ImageView bgImageView;
  public ImageView frameImageView;
  /**
   * Wraps image loading for the frame, the background and every remote or file sticker.
   */
  public ImageLoader imageLoader;
  public AssetManager assetManager;
  /**
   * Screen density from the default display, for example 3.0 on a 3x screen; passed to addSticker
   * and used to rescale text sizes in buildTextSticker.
   */
  public float density;

  /**
   * After onCreate this is the design's own image sticker list, not a copy, and addImageStickers
   * walks it again later.
   */
  public ArrayList<ImageStickerItem> imageStickers = new ArrayList<>();
  /**
   * From "re_edit_id", default -1. At -1 stickers and text are placed from x, y and angle; any
   * other value skips image and logo stickers and rebuilds text from a stored matrix.
   */
  public int reEditId = -1;
  public FrameLayout adContainer;
  /**
   * Created on first use by showProgressDialog and kept for reuse; onDestroy dismisses it.
   */
  public ProgressDialog loadingDialog;


  /**
   * Built once per activity and handed to the adapter through pickerHolder.selectionListener in
   * onCreate.
   */
  public final PhotoPickerAdapter.PhotoSelectionListener adapterListener = new PhotoPickerCallback(this);

  /**
   * The adapter's selection listener: gives the adapter the activity, whose image stickers take
   * the picked photos.
   */
  public static class PhotoPickerCallback implements PhotoPickerAdapter.PhotoSelectionListener
  {
    public final PhotoPickerActivity activity;

    public PhotoPickerCallback(PhotoPickerActivity activity)
    {
      this.activity = activity;
    }
  }

  /**
   * The order matters: extras must be read before the grid and design code use them, and views
   * must be found before the loader, selection and design steps touch them. An early return inside
   * the design block also skips the flash animation and the delayed task at the end.
   */
  @Override public void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);


    // Init the vars...
    mode = getIntent().getIntExtra("PARAM_MODE", 1);
    // The -1 default is used when the caller passes no minimum.
    minCount = getIntent().getIntExtra("PARAM_MIN_COUNT", -1);
    maxCount = getIntent().getIntExtra("PARAM_MAX_COUNT", 1);
    rowCount = getIntent().getIntExtra("PARAM_ROW_COUNT", 4);
    showCamera = getIntent().getBooleanExtra("PARAM_SHOW_CAMERA", false);
    // Unchecked cast from the serializable extra; a missing extra gives null and skips the whole
    // design block below.
    selectedJson = (DesignJson) getIntent().getSerializableExtra("selected_json_obj");
    // Read before the design is drawn because every sticker and text branch tests it.
    reEditId = getIntent().getIntExtra("re_edit_id", -1);


    // Application context is used so the loader and asset manager do not hold this activity.
    imageLoader = new ImageLoader(getApplicationContext());
    assetManager = this.getApplicationContext().getAssets();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    density = displayMetrics.density;
    adContainer = findViewById(R.id.bannerAdView);
    // Ads run only for users without a purchase. The banner needs its container and a valid
    // activity, and the interstitial is requested now so it can be ready when Next is pressed.
    if(!PurchaseManager.getInstance().isPurchased()){


        if (adContainer != null && ActivityUtils.isActivityValid(this)) {

            AdManager.getInstance().loadAdaptiveBannerAd(adContainer, this, true, AdManager.BannerPosition.TOP,null);
        }

        if(AdManager.getInstance() != null) {
            AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
        }
    }



    // Find views by ids
    toolbar = findViewById(R.id.toolbar);

    // A zero colour or icon in the style means keep the layout's default; any exception falls back
    // to a white title and the white back icon.
    try {
        if(ToolbarStyleProvider.getStyle() != null) {
            ToolbarStyle style = ToolbarStyleProvider.getStyle();
            int backgroundColor = style.backgroundColor;

            if(style.titleColor !=  0) {
                toolbar.setTitleTextColor(style.titleColor);
            }

            if(style.navigationIcon !=  0) {
                toolbar.setNavigationIcon(style.navigationIcon);
            }
        }
    } catch (Throwable e) {
        e.printStackTrace();
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_editor_back_white);
    }

    // The toolbar's navigation click goes to NavigationClickListener, not to onBackPressed or the
    // btnBack branch of onClick.
    toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

    emptyView = findViewById(R.id.emptyView);
    backButton = findViewById(R.id.btnBack);
    nextButton = findViewById(R.id.btnNext);
    photoGrid = findViewById(R.id.recycler_view);
    cardFrontLayout = findViewById(R.id.layoutFHostFront);
    stickerContainer = findViewById(R.id.stickerContainer);
    logoContainer = findViewById(R.id.logoContainer);
    textContainer = findViewById(R.id.textContainer);
    bgImageView = findViewById(R.id.bgImageView);
    frameImageView = findViewById(R.id.frameImageView);

    // Next is always visible, even before any photo is picked.
    nextButton.setVisibility(View.VISIBLE);

    // Bind views...
    nextButton.setOnClickListener(this);
    backButton.setOnClickListener(this);

    // Set up the photo grid
    gridManager = new GridLayoutManager(this, rowCount);
    // rowCount becomes the span count, so the default gives 4 columns.
    photoGrid.setLayoutManager(gridManager);
    photoGrid.addItemDecoration(new GridSpacingDecoration());

    // pickerHolder.loaderManager and pickerHolder.adapter are set only here, whatever showCamera
    // says (the grid has no camera cell), as initLoader and the preselection code below read them.
    pickerHolder.activity = this;
    pickerHolder.loaderManager = getLoaderManager();
    pickerHolder.selectionListener = adapterListener;
    // Created with null as its second argument; rows only arrive through the loader started below.
    PhotoPickerAdapter adapter = new PhotoPickerAdapter(this, null, mode, rowCount);
    pickerHolder.adapter = adapter;
    adapter.listener = pickerHolder.selectionListener;
    adapter.maxPhotoCount = maxCount;
    photoGrid.setAdapter(adapter);

    // Load the "recent" album
    Album recentAlbum = new Album("-1", -1L, getString(R.string.obgallerylib_album_recent), 0L, "", "");
    Bundle loaderArgs = new Bundle();
    loaderArgs.putParcelable("ARGS_ALBUM", recentAlbum);
    // Loader id 1 must match destroyLoader(1) in onDestroy; pickerHolder receives the loader
    // callbacks.
    pickerHolder.loaderManager.initLoader(1, loaderArgs, pickerHolder);

    // Optional; when absent, finishWithSelection sets the result and finishes at once.
    fileChooser = getIntent().getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");

    // Setup the selection
    ArrayList<String> alreadySelected = getIntent().getStringArrayListExtra("PARAM_SELECTED");
    // Paths passed in PARAM_SELECTED replace the adapter's selection before the grid is shown; an
    // empty or missing list leaves it untouched.
    if(alreadySelected != null && alreadySelected.size() > 0) {
        alreadySelected.size();
        PhotoPickerAdapter pickerAdapter = pickerHolder.adapter;
        pickerAdapter.selectedItems.clear();
        for (String path : alreadySelected) {
            pickerAdapter.selectedItems.add(new SelectedItem(path, 1));
        }
        pickerAdapter.notifyDataSetChanged();
    }

    // The grid is shown and the empty view hidden whatever the loader later returns.
    emptyView.setVisibility(View.GONE);
    photoGrid.setVisibility(View.VISIBLE);

    // Serialising to JSON and back yields a DesignJson that shares no objects with selectedJson.
    try {
        Gson gson = new Gson();
        String json = gson.toJson(selectedJson);
        editedJson = gson.fromJson(json,DesignJson.class);
    } catch (Throwable e) {
        e.printStackTrace();
        editedJson = null;
    }
    DesignJson design = this.selectedJson;


    // Each layer is cleared, flagged and invalidated in both ways, then refreshed, so nothing from
    // an earlier draw stays before the design's items are added.
    logoContainer.clear();
    logoContainer.needsPostInvalidate=true;
    logoContainer.postInvalidate();
    logoContainer.needsInvalidate=true;
    logoContainer.invalidate();
    logoContainer.refresh();

    stickerContainer.clear();
    stickerContainer.needsPostInvalidate=true;
    stickerContainer.postInvalidate();
    stickerContainer.needsInvalidate=true;
    stickerContainer.invalidate();
    stickerContainer.refresh();

    textContainer.clear();
    // Only the text layer gets an explicit transparent background.
    textContainer.setBackgroundColor(Color.TRANSPARENT);
    textContainer.needsPostInvalidate=true;
    textContainer.postInvalidate();
    textContainer.needsInvalidate=true;
    textContainer.invalidate();
    textContainer.refresh();

    // The whole design is drawn inside one try, so an exception partway leaves the earlier layers
    // drawn, skips the rest and shows the error snackbar.
    if(design != null) {
        try {
            if(design.getFrameJson() != null && design.getFrameJson().getFrameImage() != null && design.getFrameJson().getFrameImage().length() > 0) {
                // With isOffline 0 the stored path is relative to BASE_URL, so "frames/a.png"
                // becomes BASE_URL + "frames/a.png"; otherwise the path is passed to the loader as
                // it is.
                if(design.getIsOffline() ==  0) {
                    loadImageInto(frameImageView,AppConstants.BASE_URL+ design.getFrameJson().getFrameImage());
                } else {
                    loadImageInto(frameImageView,design.getFrameJson().getFrameImage());
                }
            }

            if(design.getBackgroundJson() != null && design.getBackgroundJson().getBackgroundImage() != null && design.getBackgroundJson().getBackgroundImage().length() > 0) {
                if(design.getIsOffline() ==  0) {
                    loadImageInto(bgImageView,AppConstants.BASE_URL + design.getBackgroundJson().getBackgroundImage());
                } else {
                    loadImageInto(bgImageView,design.getBackgroundJson().getBackgroundImage());

                }

            }

            // A zero width or height cannot give an aspect ratio, so onCreate shows the error and
            // returns here; that also skips the flash and the delayed task.
            final float width = design.getWidth();
            final float height = design.getHeight();
            if(width ==  0 || height ==  0) {
                showErrorSnackbar(R.string.err_process_img);
                return;
            }
            // All three layers get the same design size so positions given in design units map the
            // same way on each.
            stickerContainer.designWidth = width;
            stickerContainer.designHeight = height;

            logoContainer.designWidth = width;
            logoContainer.designHeight = height;

            textContainer.designWidth = width;
            textContainer.designHeight = height;

            // A 1080 by 1920 design gives a ratio of 0.5625.
            cardFrontLayout.setAspectRatio(width / height, width, height);

            // Clearing first matters only when no new list follows; when the design has one, the
            // field then points at that list, which addImageStickers reads later.
            imageStickers.clear();
            if (design.getImageStickerJson() != null) {
                imageStickers = design.getImageStickerJson();
                if (imageStickers != null && imageStickers.size() > 0) {
                    imageStickers.toString();
                    for (final ImageStickerItem item : imageStickers) {
                        if (item != null && item.getImageStickerImage() != null && item.getImageStickerImage().length() > 0) {
                            final float itemWidth = item.getWidth();
                            final float itemHeight = item.getHeight();
                            if (reEditId == -1) {
                                String url = null;
                                final float x = item.getXPos();
                                final float y = item.getYPos();
                                final double angle = item.getAngle();
                                if(item.getImageStickerImage().startsWith("file://")) {
                                    ImageStickerFileCallback fileCallback = new ImageStickerFileCallback(this, itemWidth, itemHeight, x, y, width, height, angle);
                                    imageLoader.loadImageSized(null, FilePathUtils.toFileUri(item.getImageStickerImage()), itemWidth, itemHeight, fileCallback, new ImageStickerFileErrorListener(this), Priority.IMMEDIATE);
                                } else {
                                    if(design.getIsOffline() ==  0) {
                                        url = AppConstants.BASE_URL + item.getImageStickerImage();
                                        ImageStickerNetCallback loadListener = new ImageStickerNetCallback(this, itemWidth, itemHeight, x, y, width, height, angle);
                                        ImageStickerNetErrorListener loadTarget = new ImageStickerNetErrorListener(this);
                                        imageLoader.loadImage(null, url, loadListener, loadTarget, Priority.IMMEDIATE);
                                    } else {
                                        // The asset stream is closed once decoded. An exception
                                        // while opening it aborts every remaining sticker and text
                                        // item through the outer catch.
                                        InputStream drawableStream = getAssets().open(item.getImageStickerImage());
                                        Drawable drawable = Drawable.createFromStream(drawableStream, null);
                                        drawableStream.close();
                                        final DrawableSticker drawableSticker = new DrawableSticker(drawable,itemWidth,itemHeight);
                                        // Asset stickers are added at once, before any file or
                                        // network sticker from the same list.
                                        stickerContainer.addSticker(drawableSticker, 0, x, y, width, height, density, angle,true);
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // Same three-way source choice as the image stickers, but these stickers go to
            // logoContainer and use their own callback and error classes.
            ArrayList<StickerItem> stickerJson = null;
            if (design.getStickerJson() != null) {
                stickerJson = design.getStickerJson();
                if (stickerJson != null && stickerJson.size() > 0) {
                    stickerJson.toString();
                    for (final StickerItem item : stickerJson) {
                        if (item != null && item.getStickerImage() != null && item.getStickerImage().length() > 0) {
                            final float itemWidth = item.getWidth();
                            final float itemHeight = item.getHeight();
                            if (reEditId == -1) {
                                String url = null;
                                final float x = item.getXPos();
                                final float y = item.getYPos();
                                final double angle = item.getAngle();
                                // File stickers here are handed to ImageLoadListener rather than a
                                // sticker-specific file callback.
                                if(item.getStickerImage().startsWith("file://")) {
                                    ImageLoadListener imageLoadListener = new ImageLoadListener(this, itemWidth, itemHeight, x, y, width, height, angle);
                                    imageLoader.loadImageSized(null, FilePathUtils.toFileUri(item.getStickerImage()), itemWidth, itemHeight, imageLoadListener, new StickerFileErrorListener(this), Priority.IMMEDIATE);
                                } else {
                                    if(design.getIsOffline() ==  0) {
                                        url = AppConstants.BASE_URL + item.getStickerImage();
                                        StickerNetCallback loadListener = new StickerNetCallback(this, itemWidth, itemHeight, x, y, width, height, angle);
                                        StickerNetErrorListener loadTarget = new StickerNetErrorListener(this);
                                        imageLoader.loadImage(null, url, loadListener, loadTarget, Priority.IMMEDIATE);
                                    } else {
                                        InputStream drawableStream = getAssets().open(item.getStickerImage());
                                        Drawable drawable = Drawable.createFromStream(drawableStream, null);
                                        drawableStream.close();
                                        final DrawableSticker drawableSticker = new DrawableSticker(drawable,itemWidth,itemHeight);
                                        // The final true argument matches the asset path for image
                                        // stickers; the network callbacks in addImageStickers pass
                                        // false.
                                        logoContainer.addSticker(drawableSticker, 0, x, y, width, height, density, angle,true);
                                    }
                                }
                            }

                        }

                    }
                }
            }


            // Text items without text are skipped. A fresh design places each sticker from x, y
            // and angle against the design size; a re-edit copies the item's stored matrix values
            // into the sticker's matrix and adds it without coordinates.
            if (design.getTextJson() != null) {

                for (final TextItem item : design.getTextJson()) {
                    if (item != null && item.getText() != null && item.getText().length() > 0) {
                        if (reEditId == -1) {
                            item.toString();
                            TextSticker textSticker = buildTextSticker(item);
                            float x = item.getXPos();
                            float y = item.getYPos();
                            double angle = item.getAngle();
                            textContainer.addTextSticker(textSticker, 0, x, y, width, height, angle);


                        } else {
                            Sticker sticker = buildTextSticker(item);
                            Matrix matrix = new Matrix();
                            // Android's Matrix.setValues reads nine values, so an item without a
                            // full stored matrix throws here and lands in the outer catch.
                            matrix.setValues(item.getValues());
                            // The values are copied into the sticker's own matrix, so the local
                            // Matrix is not kept.
                            sticker.matrix.set(matrix);
                            textContainer.addSticker(sticker, 0);
                            matrix.toString();
                        }

                    }
                }


            }

        } catch (Throwable e) {
            e.printStackTrace();
            showErrorSnackbar(R.string.err_process_img);
        }

        // Flashes the image sticker layer for 700 ms, repeated twice; animation errors are only
        // logged.
        try {
            final View animateView = stickerContainer;
            YoYo.with(Techniques.Flash)
                    .duration(700)
                    .repeat(2)
                    .playOn(animateView);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

      // Runs PhotoPickerBackgroundTask 1.4 s after onCreate on this thread's looper; it is posted
      // when there is no design, and when the design block ends normally or through its catch.
      new Handler().postDelayed(new PhotoPickerBackgroundTask(this), 1400L);
  }

  /**
   * A null or empty url is ignored. Both listener methods return false, which in Glide's
   * RequestListener contract leaves the normal target handling in place, so the loader still puts
   * the image into imageView.
   */
  public final void loadImageInto(ImageView imageView, String url) {
    if (url != null && url.length() != 0) {
      RequestListener imageListener = new RequestListener() {
        public boolean onLoadFailed(GlideException e, Object o, Target target, boolean isFirstResource) {
          return false;
        }

        public boolean onResourceReady(Object object, Object o, Target target, DataSource dataSource, boolean isFirstResource) {
          Drawable d = (Drawable) object;

          return false;
        }
      };
      imageLoader.loadImage(imageView, url, imageListener);
    }
  }

  /**
   * Builds a text sticker from a stored item. Colour, shadow and opacity share one try, so a bad
   * colour string also skips the shadow and opacity. A missing alignment becomes 2, and a font
   * that fails to load keeps the default typeface.
   */
  public final TextSticker buildTextSticker(TextItem item)
  {
    TextSticker textSticker = null;
    textSticker = new TextSticker(this);
    textSticker.text = item.getText();


    try {
      textSticker.setTextColor(Color.parseColor(ActivityUtils.normalizeColor(item.getColor())));
      textSticker.setShadow(item.getShadowDistance(),
                   Color.parseColor(ActivityUtils.normalizeColor(item.getShadowColor())));
      textSticker.setOpacity(item.getOpacity());
    } catch (Throwable e) {
      item.getColor();
      e.printStackTrace();
    }


    textSticker.setAlignment(item.getTextAlign() != null?item.getTextAlign():2);

    if (item.getFontName() != null && item.getFontName().length() > 0) {
      try {
        String fontFileFullName = item.getFontName();
        Typeface typeface =
            Typeface.createFromAsset(assetManager, item.getFontName().replace("TTF", "ttf").replace("OTF", "otf"));
        textSticker.textView.setTypeface(typeface);
        textSticker.fontName = fontFileFullName;
      } catch (Throwable e) {
        item.getFontName();
        e.printStackTrace();
      }
    }
    // The stored size is in pixels. Dividing by density and then applying the dp conversion gives
    // back roughly the same pixel count. For example, 48 at density 3 gives 16 dp, which becomes
    // 48 px. That value is then passed to setTextSize as pixels.
    float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(item.getSize()/density),getResources().getDisplayMetrics());
    item.getSize();

    textSticker.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    // The sticker keeps the stored size as is, while its TextView gets the converted pixel size.
    textSticker.textSize = item.getSize();

    // Refreshing first gives the sticker the width and height that size the transparent
    // background; the second refresh runs after that background is set.
    textSticker.refresh();
    textSticker.getWidth();
    textSticker.getHeight();
    ShapeDrawable background = new ShapeDrawable(new RectShape());
    background.setIntrinsicWidth(textSticker.getWidth());
    background.setIntrinsicHeight(textSticker.getHeight());
    background.getPaint().setColor(Color.TRANSPARENT);
    textSticker.setBackgroundDrawable(background);

    textSticker.refresh();
    textSticker.getWidth();
    textSticker.getHeight();
    return textSticker;
  }

  /**
   * Pausing and resuming the ad manager's timer keep it in step with the screen being visible.
   */
  @Override public void onPause()
  {
    super.onPause();
    if(AdManager.getInstance() != null) {
      AdManager.getInstance().pauseTimer();
    }
  }

  @Override public void onResume()
  {
    super.onResume();
    if(AdManager.getInstance() != null) {
      AdManager.getInstance().resumeTimer();
    }

    // A purchase made while the activity was in the background hides the banner on return.
    if(PurchaseManager.getInstance().isPurchased()) {
      if(adContainer != null) {
        adContainer.setVisibility(View.GONE);
      }

    }
  }

  /**
   * The loader is destroyed before super.onDestroy, and a showing ad-loading dialog is dismissed.
   */
  @Override public void onDestroy()
  {
    if (pickerHolder.loaderManager != null) {
      pickerHolder.loaderManager.destroyLoader(1);
    }
    hideProgressDialog();
    super.onDestroy();
  }


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Goes through finishWithSelection, so the current selection is returned with RESULT_CANCELED
   * and the interceptor can still stop the finish.
   */
  @Override public void onBackPressed()
  {
    finishWithSelection(pickerHolder.getSelection(),false,Activity.RESULT_CANCELED);
  }

  public final void addImageStickers(DesignJson design) {
      stickerContainer.refresh();
      if (design != null) {
          try {
              final float width = design.getWidth();
              final float height = design.getHeight();
              if(width ==  0 || height ==  0) {
                  showErrorSnackbar(R.string.err_process_img);
                  return;
              }

              try {
                  imageStickers.toString();
                      RequestListener loadListener;
                      SimpleTarget loadTarget;
                      for (final ImageStickerItem item : imageStickers) {
                              if (item != null && item.getImageStickerImage() != null && item.getImageStickerImage().length() > 0) {
                                  final float itemWidth = item.getWidth();
                                  final float itemHeight = item.getHeight();
                                  if (reEditId == -1) {
                                      String url = null;
                                      final float x = item.getXPos();
                                      final float y = item.getYPos();
                                      final double angle = item.getAngle();
                                      item.getImageStickerImage();

                                      if(item.getImageStickerImage().startsWith("content://")) {
                                          loadListener = new RequestListener<Drawable>() {
                                              @Override
                                              public boolean onLoadFailed(GlideException e, Object o, Target target, boolean isFirstResource) {
                                                  return false;
                                              }

                                              @Override
                                              public boolean onResourceReady(Drawable d, Object o, Target target, DataSource dataSource, boolean isFirstResource) {
                                                  final Drawable resource = d;
                                                  try {
                                                      DrawableSticker drawableSticker = new DrawableSticker(resource,itemWidth,itemHeight);
                                                      stickerContainer.addSticker(drawableSticker, 0, x, y, width, height, density, angle,false);

                                                  } catch (Throwable e) {
                                                      e.printStackTrace();
                                                  }

                                                  return false;
                                              }
                                          };
                                          loadTarget = new SimpleTarget<Drawable>() {
                                              @Override
                                              public void onResourceReady(Drawable d, final Transition<? super Drawable> animation) {
                                                  final Drawable resource = d;

                                              }
                                          };

                                          imageLoader.loadImage(null, item.getImageStickerImage(), loadListener, loadTarget, Priority.IMMEDIATE);
                                      } else {

                                          if(design.getIsOffline() ==  0) {
                                              url = AppConstants.BASE_URL + item.getImageStickerImage();

                                              loadListener = new RequestListener<Drawable>() {
                                                  @Override
                                                  public boolean onLoadFailed(GlideException e, Object o, Target target, boolean isFirstResource) {
                                                      return false;
                                                  }

                                                  @Override
                                                  public boolean onResourceReady(Drawable d, Object o, Target target, DataSource dataSource, boolean isFirstResource) {
                                                      final Drawable resource = d;
                                                      try {
                                                          DrawableSticker drawableSticker = new DrawableSticker(resource, itemWidth, itemHeight);
                                                          stickerContainer.addSticker(drawableSticker, 0, x, y, width, height, density, angle, false);

                                                      } catch (Throwable e) {
                                                          e.printStackTrace();
                                                      }

                                                      return false;
                                                  }
                                              };
                                              loadTarget = new SimpleTarget<Drawable>() {
                                                  @Override
                                                  public void onResourceReady(Drawable d, final Transition<? super Drawable> animation) {
                                                      final Drawable resource = d;

                                                  }
                                              };

                                              // Asset stickers in this loop are added before the
                                              // async ones that came earlier in the list.
                                              imageLoader.loadImage(null, url, loadListener, loadTarget, Priority.IMMEDIATE);
                                          } else {
                                              InputStream drawableStream = getAssets().open(item.getImageStickerImage());
                                              Drawable drawable = Drawable.createFromStream(drawableStream, null);
                                              drawableStream.close();
                                              final DrawableSticker drawableSticker = new DrawableSticker(drawable,itemWidth,itemHeight);
                                              stickerContainer.addSticker(drawableSticker, 0, x, y, width, height, density, angle,true);
                                          }

                                      }

                                  }
                              }
                      }

              } catch (Throwable e) {
                  e.printStackTrace();
                  showErrorSnackbar(R.string.err_process_img);
              }


          } catch (Throwable e) {
              e.printStackTrace();
              showErrorSnackbar(R.string.err_process_img);
          }

      }
  }

  /**
   * btnBack simply finishes, so unlike onBackPressed it sets no result and skips the interceptor.
   */
  @Override public void onClick(View v)
  {
    switch (v.getId()) {
      case R.id.btnBack:
        finish();
        break;

      case R.id.btnNext:
          // Non-purchasers get the interstitial with this activity as its callback, and the
          // selection is returned later from onAdClosed or notLoadedYetGoAhead. If the activity is
          // not valid, nothing happens on this tap.
          if (!PurchaseManager.getInstance().isPurchased()) {
              if (ActivityUtils.isActivityValid(this)) {
                  AdManager.getInstance().showInterstitialAd(this, this, InterstitialAdHandler.AdPlacement.CARD_CLICK, false);
              }
          } else {
              returnSelection();
          }
        break;
    }
  }

  /**
   * Creates the non-cancelable spinner on first call; later calls reset the message and show it
   * again if it was hidden. Errors, such as showing while the window is going away, are only
   * logged.
   */
  @Override
  public void showProgressDialog() {
      try {
          if (ActivityUtils.isActivityValid(this)) {
              String message = getString(R.string.loading_ad);


              if (loadingDialog == null) {
                  loadingDialog = new ProgressDialog(this, R.style.RoundedProgressDialog);
                  loadingDialog.setMessage(message);
                  loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                  loadingDialog.setIndeterminate(true);
                  loadingDialog.setCancelable(false);
                  loadingDialog.show();
              } else {
                  if (loadingDialog.isShowing()) {
                      loadingDialog.setMessage(message);
                  } else if (!loadingDialog.isShowing()) {
                      loadingDialog.setMessage(message);
                      loadingDialog.show();
                  }
              }

          }
      } catch (Throwable e) {
          e.printStackTrace();
      }
  }

  @Override
  public void hideProgressDialog() {

      // Only dismisses, so the same dialog can be shown again by showProgressDialog.
      if (loadingDialog != null) {
          loadingDialog.dismiss();
      }
  }

  /**
   * Called when no ad is ready, so the selection is returned without one.
   */
  @Override
  public void notLoadedYetGoAhead() {
      returnSelection();
  }

  @Override
  public void onAdClosed() {

      returnSelection();
  }

    @Override
    public void onAdFailedToLoad()
    {

    }

    /**
     * Returns the session's current selection with RESULT_OK and the original flag set to false.
     */
    public final void returnSelection() {

            ArrayList<String> selection = pickerHolder.getSelection();
            selection.size();


        finishWithSelection(selection,false,Activity.RESULT_OK);
    }

  /**
   * If an interceptor is set and its intercept returns false, the method returns without setting a
   * result or finishing. Otherwise the intent carries the selection, selectedJson and the original
   * flag, and the activity finishes with a transition on API 21 and above.
   */
  public final void finishWithSelection(ArrayList<String> selection, boolean original, int resultCode) {
      if(fileChooser!=null) {
          if(!fileChooser.intercept(this, selection, original, resultCode,this))
              return;
      }
      Intent data = new Intent();
      data.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selection);
      data.putExtra("bg_image_res", selectedJson);
      data.putExtra("EXTRA_RESULT_ORIGINAL", original);
      setResult(resultCode, data);
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          finishAfterTransition();
      } else {
          finish();
      }
  }

  /**
   * The snackbar is skipped when the card was not found or the activity is no longer valid, so it
   * can be called from late load callbacks.
   */
  public final void showErrorSnackbar(int resId) {
      if (cardFrontLayout != null && ActivityUtils.isActivityValid(this)) {
          final Snackbar snackbar = Snackbar.make(cardFrontLayout, getString(resId), Snackbar.LENGTH_LONG);
          snackbar.show();
      }
  }
}
