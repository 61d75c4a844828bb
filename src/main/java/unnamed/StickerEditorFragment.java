/*
 * Loads a design from the fragment arguments onto one StickerView inside a card sized to the
 * design's aspect ratio, lets the panels, the layers list and other screens change its stickers,
 * and saves it as an image plus a re-editable draft. onCreate reads the arguments, and
 * onViewCreated wires the buttons and the layers list before calling loadDesign. loadDesign
 * applies the background and frame, builds texts at once and starts Glide loads for images; each
 * load's callback slots its sticker into the design's drawing order through addInOrder and
 * loadOrder. Results from other screens come back through onActivityResult, which adds stickers or
 * replaces the selected one, and edits set isModified. saveDesign posts a StickerCaptureTask;
 * SaveBitmapTask then writes the PNG, builds the JSON with buildDesignJson, stores it with
 * saveDraft and clears isModified only when that succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.MyArtActivityLandscape;
import com.alrebex.pregnancyphotoeditor.ui.activity.MyArtActivityPortrait;
import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;
import com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui.BackgroundActivityLandscape;
import com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.alrebex.pregnancyphotoeditor.ui.fragment.sticker.new_ui.StickerActivityLandscape;
import com.alrebex.pregnancyphotoeditor.ui.fragment.sticker.new_ui.StickerActivityPortrait;
import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;
import com.alrebex.pregnancyphotoeditor.ui.view.MyCardView;
import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The editor that EditorActivity and LandScapEditorActivity host. It opens the design passed in
 * its arguments ("json_obj", with "orientation", "re_edit_id", "is_custom_design",
 * "is_come_from_my_design"), shows its background, frame, photos, stickers and texts on a card of
 * the design's aspect ratio, lets the user add and change them (the panels reach it as their
 * StickerEditorListener), and saves: the rendered image goes into My Art's folder and the
 * design JSON into tbl_re_edit, so the draft can be opened again.
 *
 * The canvas is one StickerView; imageStickerView and textStickerView are the names other parts
 * of the app use for it when they mean its photos or its texts.
 */
public class StickerEditorFragment extends Fragment implements StickerEditorListener, View.OnClickListener, StickerView.OnStickerChangeListener {

    /** Request codes of the pages opened through BaseFragmentActivity are the page numbers. */
    public static final int PAGE_TEXT = 4;
    /**
     * The quotes page; onActivityResult recognises its result by this number, as it does
     * PAGE_TEXT's.
     */
    public static final int PAGE_QUOTE = 8;
    /**
     * Request codes of the other screens. onActivityResult switches on them, so they must stay
     * distinct from each other and from the page numbers 4 and 8.
     */
    public static final int REQUEST_BACKGROUND = 1501;
    public static final int REQUEST_STICKER = 1502;
    public static final int REQUEST_PHOTO = 1503;
    public static final int REQUEST_ERASER = 1422;
    public static final int REQUEST_MY_ART = 1504;
    /**
     * The crop library's own request code, so startCrop and the REQUEST_CROP case of
     * onActivityResult use the same number.
     */
    public static final int REQUEST_CROP = UCrop.REQUEST_CROP;

    /**
     * Set in onAttach and cleared in onDetach; code that runs later, such as the save task's
     * onPostExecute, checks it before use.
     */
    public FragmentActivity activity;
    /** The design being edited. */
    public DesignJson editedDesign;
    /**
     * 1 means portrait. onClick opens the portrait variants of the background, sticker and My Art
     * screens for 1 and the landscape ones for any other value, and buildDesignJson writes it as
     * the design's isPortrait.
     */
    public int orientation = 1;
    /**
     * -1 until the design has a row in tbl_re_edit. saveDraft inserts a new row while it is -1 and
     * otherwise updates this row; a successful save stores the row id here, so later saves update
     * the same row.
     */
    public int reEditId = -1;
    public int isCustomDesign;
    public boolean cameFromMyDesign;

    /**
     * Holds the background, frame and sticker canvas; fitCard resizes it and saveDesign posts the
     * capture task to it.
     */
    public MyCardView cardView;
    public ImageView backgroundView;
    public ImageView frameView;
    /**
     * The one canvas. onDestroyView sets it to null, and the Glide callbacks and refreshLayers
     * test for that to notice a destroyed view.
     */
    public StickerView stickerView;
    public StickerView imageStickerView;
    public StickerView textStickerView;
    /**
     * The layers panel; the Layers button toggles it, and hidePanel and handleBack hide it.
     */
    public View layerPanel;
    public RecyclerView layerList;
    /**
     * Shows stickerView.getAllSticker() in canvas order; refreshLayers hands it the list again
     * after each change, and selectedId marks the selected sticker.
     */
    public LayerAdapter layerAdapter;
    /**
     * Fills all three of the adapter's listener slots; it gets this editor to act on.
     */
    public LayerListListener layerEditor;
    /**
     * Reorders layer rows by drag, up and down only.
     */
    public ItemTouchHelper layerTouchHelper;

    /**
     * Set by onStickerSelected and cleared by onStickerDeleted; the panel actions work on
     * current(), the canvas's own current sticker, instead.
     */
    public Sticker selectedSticker;
    /** Which panel is open: 1 sticker, 2 text, -1 none. */
    public int backStackPosition = -1;
    /** What a finished save does: 0 open the share screen, 1 close the editor, 2 stay. */
    public int exitMode;
    public int currentTab;
    public int activeStickerLayer;
    /**
     * Set by edits and cleared only by a finished save; handleBack asks about saving only while it
     * is true.
     */
    public boolean isModified;
    public boolean isEdited;
    public boolean alignLoaded;
    public boolean isLoading;
    /**
     * Makes saveDesign return at once while a capture or write is under way. It is cleared by
     * onCaptureFinished when no save task is running, or else by the task's onPostExecute.
     */
    public boolean isSaving;
    /** The last SaveBitmapTask started: isSaving stays true while it runs. */
    public SaveBitmapTask saveTask;
    /** While true, a text from the text page replaces the selected text instead of adding one. */
    public boolean isEditingText;
    /**
     * Image that startCrop crops: a value containing "://" is treated as a URI, anything else as a
     * file path.
     */
    public String currentImage;
    /** Pickers of the photo source dialog (PhotoSourceDialogListener) and who gets their pick. */
    public GalleryPicker galleryPicker;
    public CameraPicker cameraPicker;
    public ImagePickerCallback pickerCallback;
    /**
     * Absolute path of the last PNG the save task wrote.
     */
    public String savedImagePath;
    /** Images of the design still loading. */
    public int pendingLoads;
    /** Ids of the stickers that are the design's photos (image stickers). */
    public final HashSet<Integer> imageStickerIds = new HashSet<>();
    /** Place in the design's drawing order of stickers still loading. */
    public final HashMap<Sticker, Integer> loadOrder = new HashMap<>();

    // ---- life cycle ----

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // Kept so callbacks that run later can reach the activity; onDetach sets it back to null.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments editedDesign stays null, and loadDesign and fitCard then do nothing.
        Bundle args = getArguments();
        if (args != null) {
            // The design arrives as a Serializable and is changed in place: loadDesign rewrites
            // its image names and its offline flag.
            editedDesign = (DesignJson) args.getSerializable("json_obj");
            // Defaults apply to each missing key: portrait, no draft row (-1), not custom, not
            // from My Design.
            orientation = args.getInt("orientation", 1);
            reEditId = args.getInt("re_edit_id", -1);
            isCustomDesign = args.getInt("is_custom_design", 0);
            cameFromMyDesign = args.getBoolean("is_come_from_my_design", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_editor, container, false);
        cardView = view.findViewById(R.id.cardView);
        backgroundView = view.findViewById(R.id.bgImageView);
        frameView = view.findViewById(R.id.frameImageView);
        stickerView = view.findViewById(R.id.stickerView);
        // Both aliases point at the one canvas and are cleared together with it in onDestroyView.
        imageStickerView = stickerView;
        textStickerView = stickerView;
        layerPanel = view.findViewById(R.id.layoutLayers);
        layerList = view.findViewById(R.id.listLayers);
        // After every layout of the card area, its inner size (size minus padding) goes to
        // fitCard, which posts new parameters only when the card's size has to change.
        view.findViewById(R.id.layoutCardArea).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitCard(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), v.getHeight() - v.getPaddingTop() - v.getPaddingBottom());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All buttons go to onClick, which tells them apart by view id.
        view.findViewById(R.id.btnEditorBack).setOnClickListener(this);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        view.findViewById(R.id.btnSaveToGallery).setOnClickListener(this);
        view.findViewById(R.id.btnLayers).setOnClickListener(this);
        view.findViewById(R.id.btnBackground).setOnClickListener(this);
        view.findViewById(R.id.btnSticker).setOnClickListener(this);
        view.findViewById(R.id.btnPhoto).setOnClickListener(this);
        view.findViewById(R.id.btnText).setOnClickListener(this);
        view.findViewById(R.id.btnQuote).setOnClickListener(this);
        view.findViewById(R.id.btnMyArt).setOnClickListener(this);
        // The canvas reports selection, change and deletion back through this fragment's
        // OnStickerChangeListener methods.
        stickerView.stickerChangeListener = this;

        // The adapter is created before loadDesign runs, so stickers added by loads and callbacks
        // show up in the list.
        layerAdapter = new LayerAdapter(activity);
        layerEditor = new LayerListListener(this);
        layerAdapter.listener = layerEditor;
        layerAdapter.actionListener = layerEditor;
        layerAdapter.clickListener = layerEditor;
        layerList.setLayoutManager(new LinearLayoutManager(activity));
        layerList.setAdapter(layerAdapter);
        // Drag directions are UP | DOWN and swipe directions 0, so rows can only be dragged and
        // onSwiped is never called.
        layerTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Moves the row in the adapter; returning true tells the helper that the move was
                // made, so dragging goes on.
                layerAdapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // With long-press drag off, a drag starts only when startDrag is called on the
                // helper.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        layerTouchHelper.attachToRecyclerView(layerList);

        // Runs last, after the listeners and the layers adapter exist.
        loadDesign();
    }

    // ---- opening a design ----

    /** Shows the design: card ratio, background, frame, then its photos, stickers and texts. */
    public void loadDesign() {
        // Without a design there is nothing to show.
        DesignJson design = editedDesign;
        if (design == null) {
            return;
        }
        float width = design.getWidth();
        float height = design.getHeight();
        // A zero or negative size would make the ratio (width / height) meaningless and the card
        // sizeless, so loading stops with a message.
        if (width <= 0 || height <= 0) {
            showMessage(getString(R.string.editor_load_failed));
            return;
        }
        // The opened design is the user's own from here on and is saved as a local one (the drafts
        // page reopens it from its JSON): a catalog template's images keep their catalog address.
        if (design.getBackgroundJson() != null) {
            // catalogAddress rewrites a bare name to the catalog's base URL only while the design
            // is still marked online (isOffline 0), so this has to run before setIsOffline(1) at
            // the end; for an offline or local design the names come back unchanged.
            design.getBackgroundJson().setBackgroundImage(catalogAddress(design.getBackgroundJson().getBackgroundImage()));
        }
        if (design.getFrameJson() != null) {
            design.getFrameJson().setFrameImage(catalogAddress(design.getFrameJson().getFrameImage()));
        }
        // The card takes the ratio and the design size; fitCard later gives it a pixel size of
        // that ratio.
        cardView.setAspectRatio(width / height, width, height);
        // The canvas works in design units: sticker sizes, positions and matrices are all in these
        // units, not in pixels.
        stickerView.designWidth = width;
        stickerView.designHeight = height;
        // Clearing the canvas and both bookkeeping maps lets a reload start from nothing, without
        // old ids or orders mixing into addInOrder and buildDesignJson.
        stickerView.clear();
        imageStickerIds.clear();
        loadOrder.clear();
        applyBackground(design.getBackgroundJson());
        if (design.getFrameJson() != null && notEmpty(design.getFrameJson().getFrameImage())) {
            loadInto(frameView, design.getFrameJson().getFrameImage());
        }
        // One counter across photos, stickers and texts reserves each item's place before its load
        // finishes: photos first, then stickers, then texts, each in list order. Items skipped for
        // a null or blank image take no number. Example: two photos and one text get 0, 1 and 2.
        int order = 0;
        if (design.getImageStickerJson() != null) {
            for (ImageStickerItem item : design.getImageStickerJson()) {
                if (item != null && notEmpty(item.getImageStickerImage())) {
                    // The image name goes through catalogAddress here as well, and the sticker
                    // keeps that result as its imagePath, which is what a later save writes.
                    loadImageSticker(catalogAddress(item.getImageStickerImage()), order++, item.getWidth(), item.getHeight(), item.getXPos(),
                            item.getYPos(), item.getAngle(), item.getValues(), item.getOpacity(), null, true);
                }
            }
        }
        if (design.getStickerJson() != null) {
            for (StickerItem item : design.getStickerJson()) {
                if (item != null && notEmpty(item.getStickerImage())) {
                    loadImageSticker(catalogAddress(item.getStickerImage()), order++, item.getWidth(), item.getHeight(), item.getXPos(),
                            item.getYPos(), item.getAngle(), item.getValues(), item.getOpacity(), item.getColor(), false);
                }
            }
        }
        if (design.getTextJson() != null) {
            for (TextItem item : design.getTextJson()) {
                if (item != null && notEmpty(item.getText())) {
                    // Texts need no download, so they are built and added at once, before any
                    // image load can finish.
                    TextSticker sticker = buildTextSticker(item);
                    float[] values = item.getValues();
                    // A saved nine-value matrix wins; without one (null, wrong length or all
                    // zeros) the text is placed from its x, y and angle, missing values counting
                    // as 0.
                    if (hasMatrix(values)) {
                        sticker.matrix.setValues(values);
                        addInOrder(sticker, order++);
                    } else {
                        stickerView.place(sticker, value(item.getXPos()), value(item.getYPos()), width, height,
                                item.getAngle() != null ? item.getAngle() : 0);
                        addInOrder(sticker, order++);
                    }
                }
            }
        }
        // From here resolveModel counts the design as offline and no longer prefixes bare names
        // with the base URL.
        design.setIsOffline(1);
        // Shows the texts at once; images join the list as their loads finish, since each callback
        // refreshes it again.
        refreshLayers();
    }

    /** Gives the card the largest size of the design's ratio that fits the space around it. */
    public void fitCard(int availableWidth, int availableHeight) {
        // Does nothing until the card, a design of positive size and a non-empty space all exist,
        // which also keeps the division by the height safe.
        if (cardView == null || editedDesign == null || editedDesign.getWidth() <= 0 || editedDesign.getHeight() <= 0
                || availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        // Tries the full width first and falls back to the full height. Example: design 1080 x
        // 1920 (ratio 0.5625) in 1000 x 1500: height round(1000 / 0.5625) = 1778 is too tall, so
        // height becomes 1500 and width round(843.75) = 844.
        float ratio = editedDesign.getWidth() / editedDesign.getHeight();
        int width = availableWidth;
        int height = Math.round(width / ratio);
        if (height > availableHeight) {
            height = availableHeight;
            width = Math.round(height * ratio);
        }
        final ViewGroup.LayoutParams params = cardView.getLayoutParams();
        // Only a changed size is applied; setting the same parameters on every layout pass would
        // request layout over and over from onLayoutChange.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            // Applied in a post, so the new size is requested after the current layout pass and
            // not from inside it.
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    if (cardView != null) {
                        cardView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /** Colour or image of the background; a colour that does not parse leaves it white. */
    public void applyBackground(BackgroundJson background) {
        // A null background leaves the view as it is.
        if (background == null) {
            return;
        }
        // An image wins over a colour; the view's colour is set to transparent so an earlier
        // colour does not show behind the image.
        if (notEmpty(background.getBackgroundImage())) {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            loadInto(backgroundView, background.getBackgroundImage());
        } else if (notEmpty(background.getBackgroundColor())) {
            // Clearing the drawable removes an earlier background image, so only the colour shows.
            backgroundView.setImageDrawable(null);
            try {
                // parseColor throws IllegalArgumentException for text it cannot read; the error is
                // printed and loading goes on. With neither image nor colour nothing changes.
                backgroundView.setBackgroundColor(Color.parseColor(background.getBackgroundColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public final TextSticker buildTextSticker(TextItem item) {
        // Builds the text sticker from the saved model, filling defaults where values are missing.
        TextSticker sticker = new TextSticker(activity);
        sticker.text = item.getText();
        // One try covers both colours, so a colour that fails to parse also skips the shadow after
        // it.
        try {
            if (notEmpty(item.getColor())) {
                sticker.setTextColor(Color.parseColor(item.getColor()));
            }
            // A shadow needs both its distance and its colour.
            if (item.getShadowDistance() != null && notEmpty(item.getShadowColor())) {
                sticker.setShadow(item.getShadowDistance(), Color.parseColor(item.getShadowColor()));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (item.getOpacity() != null) {
            sticker.setOpacity(item.getOpacity());
        }
        // Alignment defaults to 2, the centre (1 left, 3 right, as setTextAlignment documents).
        sticker.setAlignment(item.getTextAlign() != null ? item.getTextAlign() : 2);
        if (notEmpty(item.getFontName())) {
            // createFromAsset throws when the font asset cannot be read; fontName is set only
            // after the typeface loads, so a failed font is not written back when the design is
            // saved.
            try {
                sticker.textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), item.getFontName()));
                sticker.fontName = item.getFontName();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // A missing or non-positive size falls back to defaultTextSize, a twelfth of the design
        // height, e.g. 160 for a 1920-high design.
        float size = item.getSize() != null && item.getSize() > 0 ? item.getSize() : defaultTextSize();
        sticker.setTextSize(size);
        if (item.getLetterSpacing() != null) {
            sticker.setLetterSpacing(item.getLetterSpacing());
        }
        if (item.getLineSpacing() != null) {
            sticker.setLineSpacing(item.getLineSpacing());
        }
        // Lays the text out with every setting above applied, before the caller reads its size or
        // places it.
        sticker.refresh();
        return sticker;
    }

    /**
     * Loads an image of the design and adds it as a sticker at its place in the drawing order:
     * by its saved matrix when it has one, else at (x, y) turned by angle.
     */
    public void loadImageSticker(final String image, final int order, final Float width, final Float height, final Float x, final Float y,
                                 final Double angle, final float[] values, final Integer opacity, final String color, final boolean isImageSticker) {
        // Counted before the request starts; each of onResourceReady and onLoadFailed counts it
        // off again.
        pendingLoads++;
        // Loads with the application context, so the request is not tied to this fragment; the
        // callbacks therefore check stickerView, which onDestroyView sets to null.
        Glide.with(activity.getApplicationContext()).load(resolveModel(image)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Counted off before the null check, so the count stays right when the view is
                // already gone.
                pendingLoads--;
                if (stickerView == null) {
                    return;
                }
                // A saved size of null or 0 falls back to the drawable's own size. Example: no
                // saved size and a 400 x 300 image gives a 400 x 300 box.
                float w = width != null && width > 0 ? width : resource.getIntrinsicWidth();
                float h = height != null && height > 0 ? height : resource.getIntrinsicHeight();
                DrawableSticker sticker = new DrawableSticker(resource, w, h);
                sticker.imagePath = image;
                if (opacity != null) {
                    sticker.setOpacity(opacity);
                }
                if (notEmpty(color)) {
                    try {
                        sticker.setColor(Color.parseColor(color));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // Same rule as for texts: a real saved matrix places the sticker, otherwise x, y
                // and angle do.
                if (hasMatrix(values)) {
                    sticker.matrix.setValues(values);
                } else {
                    stickerView.place(sticker, value(x), value(y), stickerView.designWidth, stickerView.designHeight, angle != null ? angle : 0);
                }
                // Uses the order reserved when the load started, so images that finish out of
                // order still land in the design's order.
                addInOrder(sticker, order);
                // Read after addInOrder, because the id comes from the canvas when the sticker is
                // added.
                if (isImageSticker) {
                    imageStickerIds.add(sticker.id);
                }
                refreshLayers();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed image is left out and a message is shown; the rest of the design still
                // loads.
                pendingLoads--;
                if (stickerView != null) {
                    showMessage(getString(R.string.editor_load_failed));
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Adds a sticker of the loaded design below the stickers that come later in its order. */
    public final void addInOrder(Sticker sticker, int order) {
        // The move below expects the new sticker to be the last entry of getAllSticker() after
        // this call.
        stickerView.addSticker(sticker, 0);
        // Recorded before counting, so later loads can place themselves against this sticker.
        loadOrder.put(sticker, order);
        List<Sticker> all = stickerView.getAllSticker();
        // The target index is the number of stickers with a smaller order. Example: stickers with
        // orders 0 and 3 present and a new one with order 2 gives index 1, so the list becomes 0,
        // 2, 3. Stickers without an order (added by the user) never count, so loaded stickers go
        // before them.
        int index = 0;
        for (Sticker other : all) {
            Integer otherOrder = loadOrder.get(other);
            if (other != sticker && otherOrder != null && otherOrder < order) {
                index++;
            }
        }
        // Moves the new sticker from the end to its index.
        stickerView.moveSticker(all.size() - 1, index);
    }

    public final void loadInto(ImageView view, String image) {
        // Loads straight into the view, with no pendingLoads count and no failure message.
        Glide.with(activity.getApplicationContext()).load(resolveModel(image)).into(view);
    }

    /**
     * What Glide loads for an image of a design: file paths and URIs as they are, other names
     * under the catalog's base URL for an online design, or from the app's assets.
     */
    public Object resolveModel(String image) {
        // An absolute path is loaded as a File.
        if (image.startsWith("/")) {
            return new File(image);
        }
        if (image.contains("://")) {
            return Uri.parse(image);
        }
        // Only a design explicitly marked online (isOffline 0) puts its names under BASE_URL; a
        // null flag counts as offline.
        if (editedDesign != null && editedDesign.getIsOffline() != null && editedDesign.getIsOffline() == 0) {
            return AppConstants.BASE_URL + image;
        }
        return Uri.parse("file:///android_asset/" + image);
    }

    /** The catalog address resolveModel gives an online design's image name; other names as they are. */
    public String catalogAddress(String image) {
        // Only the BASE_URL branch of resolveModel gives a String, so only then does the name
        // change; File and Uri models mean a path, URI or asset, and the name comes back as given,
        // as does a null or blank one.
        Object model = notEmpty(image) ? resolveModel(image) : null;
        return model instanceof String ? (String) model : image;
    }

    /** A local path for an image of a sticker (crop and eraser need a file). */
    public String resolvePath(String imagePath) {
        if (imagePath.startsWith("file://")) {
            return imagePath.substring("file://".length());
        }
        // Other values go through resolveModel and toString: a File gives its path, a Uri its
        // text, an online name its full address.
        return resolveModel(imagePath).toString();
    }

    // ---- adding ----

    /** Adds an image from a file, URI or name as a new selected sticker, a third of the design wide. */
    public void addStickerFromPath(final String path, final boolean isImageSticker) {
        // Counted like loadImageSticker's loads and counted off in both callbacks.
        pendingLoads++;
        Glide.with(activity.getApplicationContext()).load(resolveModel(path)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                pendingLoads--;
                if (stickerView == null) {
                    return;
                }
                // A third of the design wide, keeping the image's ratio. Example: design 1080 wide
                // and a 400 x 200 image give 360 x 180; a drawable without a positive width is
                // taken as square.
                float w = stickerView.designWidth / 3f;
                float ratio = resource.getIntrinsicWidth() > 0 ? resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth() : 1f;
                float h = w * ratio;
                DrawableSticker sticker = new DrawableSticker(resource, w, h);
                sticker.imagePath = path;
                // Centred on the design: with the numbers above, at x (1080 - 360) / 2 = 360.
                stickerView.place(sticker, (stickerView.designWidth - w) / 2f, (stickerView.designHeight - h) / 2f,
                        stickerView.designWidth, stickerView.designHeight, 0);
                stickerView.addSticker(sticker, 1);
                // Photos from the picker and My Art pass true and are saved as image stickers;
                // images from the sticker screen pass false.
                if (isImageSticker) {
                    imageStickerIds.add(sticker.id);
                }
                // An added sticker makes the design unsaved.
                isModified = true;
                refreshLayers();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                pendingLoads--;
                if (stickerView != null) {
                    showMessage(getString(R.string.editor_load_failed));
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** Adds a text in the middle of the design and selects it; a text wider than the design gets a smaller size. */
    public TextSticker addText(String text) {
        TextSticker sticker = new TextSticker(activity);
        sticker.text = text;
        // New texts start black at the default size.
        sticker.setTextColor(Color.BLACK);
        sticker.setTextSize(defaultTextSize());
        sticker.refresh();
        // Shrinks an overflowing text by the overflow ratio with 2% extra and checks again after
        // each layout. Example: design 1080 wide, text 1350 wide at size 90 gives 90 × 0.98 × 1080
        // / 1350 = 70.56. The textSize > 1 bound ends the loop for text that cannot fit.
        while (sticker.getWidth() > stickerView.designWidth && sticker.textSize > 1) {
            sticker.setTextSize(sticker.textSize * 0.98f * stickerView.designWidth / sticker.getWidth());
            sticker.refresh();
        }
        // Centred on the design at its final size.
        stickerView.place(sticker, (stickerView.designWidth - sticker.getWidth()) / 2f, (stickerView.designHeight - sticker.getHeight()) / 2f,
                stickerView.designWidth, stickerView.designHeight, 0);
        stickerView.addSticker(sticker, 1);
        isModified = true;
        refreshLayers();
        return sticker;
    }

    public final float defaultTextSize() {
        // A twelfth of the design height, e.g. 1920 gives 160; 48 until a design height is known.
        return stickerView != null && stickerView.designHeight > 0 ? stickerView.designHeight / 12f : 48f;
    }

    // ---- the canvas's events ----

    @Override
    public void onStickerSelected(Sticker sticker) {
        // A null sticker means the selection was cleared: the panels close. Otherwise the panel
        // that matches the sticker opens.
        selectedSticker = sticker;
        if (layerAdapter != null) {
            // The layers list marks the selected sticker's id, or 0 when nothing is selected.
            layerAdapter.selectedId = sticker != null ? sticker.id : 0;
            layerAdapter.notifyDataSetChanged();
        }
        if (sticker == null) {
            hidePanel();
        } else {
            showPanel(sticker);
        }
    }

    @Override
    public void onStickerChanged(Sticker sticker) {
        // A move, scale or rotation by touch on the canvas; the layers list is refreshed so its
        // rows match.
        isModified = true;
        refreshLayers();
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        // Removing the id keeps imageStickerIds to the stickers still on the canvas.
        imageStickerIds.remove(sticker.id);
        selectedSticker = null;
        isModified = true;
        hidePanel();
        refreshLayers();
    }

    /** A panel changed the sticker (kind tells what, e.g. 11 a font). */
    public void onStickerChanged(int kind, Sticker sticker) {
        // Redraws the canvas, since the panel changed the sticker's look directly.
        isModified = true;
        stickerView.invalidate();
        refreshLayers();
    }

    public void refreshLayers() {
        // Both guards matter: it is called from Glide callbacks that can finish after
        // onDestroyView has cleared stickerView.
        if (layerAdapter != null && stickerView != null) {
            layerAdapter.setStickers(stickerView.getAllSticker());
        }
    }

    // ---- panels ----

    /**
     * Opens the panel that edits the selected sticker (TextFragment for a text,
     * StickerPanelFragment for an image) in
     * R.id.layoutTextFragment, on the activity's back stack, tagged with its class name.
     */
    public void showPanel(Sticker sticker) {
        // No panel while the activity is closing or the fragment is not added.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // A commit after the state has been saved would throw, so no panel opens then.
        if (fm.isStateSaved()) {
            return;
        }
        // Pops every earlier panel at once, so only one panel is on the back stack and in the
        // container.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment panel;
        Bundle args = new Bundle();
        // The panel gets its sticker's look as a model item in its arguments; its changes come
        // back through the listener, which acts on current().
        if (sticker instanceof TextSticker) {
            TextFragment textPanel = new TextFragment();
            textPanel.editorListener = this;
            args.putSerializable("text_sticker", textItemOf((TextSticker) sticker));
            panel = textPanel;
            backStackPosition = 2;
        } else {
            StickerPanelFragment stickerPanel = new StickerPanelFragment();
            stickerPanel.callback = this;
            args.putSerializable("logo_sticker", stickerItemOf(sticker));
            panel = stickerPanel;
            backStackPosition = 1;
        }
        panel.setArguments(args);
        // Tagged and stacked under its class name; back then pops it like any other panel.
        fm.beginTransaction()
                .replace(R.id.layoutTextFragment, panel, panel.getClass().getName())
                .addToBackStack(panel.getClass().getName())
                .commit();
    }

    /** Closes the open panel and the layers list. */
    public void hidePanel() {
        // Reset first, so the field is right even when the pop below is skipped.
        backStackPosition = -1;
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // popBackStack after the state has been saved would throw, so the panels then stay.
            if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        if (layerPanel != null) {
            layerPanel.setVisibility(View.GONE);
        }
    }

    // ---- what the panels do to the selected sticker ----

    public final Sticker current() {
        // The canvas's own current sticker, on which every panel action works; null once the view
        // is gone.
        return stickerView != null ? stickerView.getCurrentSticker() : null;
    }

    public final void nudge(float dx, float dy) {
        Sticker sticker = current();
        // A locked sticker ignores the move buttons, as it ignores touch.
        if (sticker != null && !sticker.locked) {
            // The step grows with the design: 1080 wide gives 5.4 units per press, and never less
            // than 1.
            float step = Math.max(1f, stickerView.designWidth / 200f);
            // postTranslate moves along the design's axes, whatever the sticker's rotation.
            sticker.matrix.postTranslate(dx * step, dy * step);
            // Only redraws; onControlReleased marks the change when the user lets go of the
            // button.
            stickerView.invalidate();
        }
    }

    public void moveLeft() {
        nudge(-1, 0);
    }

    public void moveRight() {
        nudge(1, 0);
    }

    public void moveUp() {
        nudge(0, -1);
    }

    public void moveDown() {
        nudge(0, 1);
    }

    public void onControlReleased() {
        // Marks the design changed once a move button is released, if a sticker is selected.
        if (current() != null) {
            isModified = true;
        }
    }

    public final void rotateBy(float degrees) {
        Sticker sticker = current();
        if (sticker != null && !sticker.locked) {
            // Rotates about the sticker's centre on the design, so it turns in place.
            PointF center = sticker.getMappedCenter();
            sticker.matrix.postRotate(degrees, center.x, center.y);
            stickerView.invalidate();
        }
    }

    public void rotateClockwise() {
        rotateBy(1f);
    }

    public void rotateAntiClockwise() {
        rotateBy(-1f);
    }

    /** Turns the selected sticker to the angle (degrees) around its centre. */
    public void setStickerRotation(float angle) {
        Sticker sticker = current();
        if (sticker != null) {
            // Turns by the difference to the target. Example: at 30 degrees, a target of 45
            // rotates by 15. rotateBy still ignores a locked sticker.
            rotateBy(angle - sticker.getCurrentAngle());
        }
    }

    public void stopRotating() {
        // Marks the design changed when a rotation ends, if a sticker is selected.
        if (current() != null) {
            isModified = true;
        }
    }

    /** Scales the selected sticker by the factor around its centre. */
    public void zoomBy(float factor) {
        Sticker sticker = current();
        // A factor of 0 or less would collapse or mirror the sticker, so only positive factors are
        // applied.
        if (sticker != null && !sticker.locked && factor > 0) {
            PointF center = sticker.getMappedCenter();
            // Scales about the centre on the design, so the sticker grows in place.
            sticker.matrix.postScale(factor, factor, center.x, center.y);
            isModified = true;
            stickerView.invalidate();
        }
    }

    /** Changes the selected text's size by the factor, keeping its centre. */
    public void scaleTextSize(float factor) {
        Sticker sticker = current();
        // Changes the font size itself rather than the matrix, so the text is laid out again at
        // the new size.
        if (sticker instanceof TextSticker && factor > 0) {
            TextSticker text = (TextSticker) sticker;
            text.setTextSize(text.textSize * factor);
            relayoutText(text);
        }
    }

    /** Extra space between the selected text's lines, in design units. */
    public void setLineSpacing(float spacing) {
        Sticker sticker = current();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setLineSpacing(spacing);
            relayoutText((TextSticker) sticker);
        }
    }

    /** 1 left, 2 centre, 3 right. */
    public void setTextAlignment(int alignment) {
        Sticker sticker = current();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setAlignment(alignment);
            relayoutText((TextSticker) sticker);
        }
    }

    /** Lays a changed text out again with its centre where it was. */
    public final void relayoutText(TextSticker text) {
        // refresh can change the box size while the matrix keeps the box's top-left where it is,
        // so the text would grow to one side. Example: with no rotation or scale, a box widened by
        // 80 units moves the centre from (500, 300) to (540, 300), and the shift back is (-40, 0).
        PointF before = text.getMappedCenter();
        text.refresh();
        PointF after = text.getMappedCenter();
        text.matrix.postTranslate(before.x - after.x, before.y - after.y);
        isModified = true;
        stickerView.invalidate();
    }

    /** Colour of the selected sticker: a tint for an image, the text colour for a text. */
    public void setColor(int color) {
        // An image gets the colour as a tint, a text as its text colour; any other sticker is
        // unchanged but still marked and redrawn.
        Sticker sticker = current();
        if (sticker instanceof DrawableSticker) {
            ((DrawableSticker) sticker).setColor(color);
        } else if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setTextColor(color);
        }
        if (sticker != null) {
            isModified = true;
            stickerView.invalidate();
        }
    }

    public void setTextColor(int color) {
        // Only a text is coloured here; an image stays as it is.
        Sticker sticker = current();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setTextColor(color);
            isModified = true;
            stickerView.invalidate();
        }
    }

    /** Opacity 0-100 of the selected sticker. */
    public void setStickerOpacity(int opacity) {
        // The same 0-100 opacity goes to either kind of sticker.
        Sticker sticker = current();
        if (sticker instanceof DrawableSticker) {
            ((DrawableSticker) sticker).setOpacity(opacity);
        } else if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setOpacity(opacity);
        }
        if (sticker != null) {
            isModified = true;
            stickerView.invalidate();
        }
    }

    @Override
    public void onUpdateLetterSpacing(int spacing) {
        // Letter spacing changes the text's width, so it is laid out again around its centre.
        Sticker sticker = current();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setLetterSpacing(spacing);
            relayoutText((TextSticker) sticker);
        }
    }

    @Override
    public void onUpdateText() {
        // The text page reports a change; the selected text is laid out again.
        finalizeFontSizeChange();
    }

    /** Lays the selected text out again after a change of its size, spacing or shadow. */
    public void finalizeFontSizeChange() {
        // Refreshes the layers list too, since the text's row shows its new look.
        Sticker sticker = current();
        if (sticker instanceof TextSticker) {
            relayoutText((TextSticker) sticker);
            refreshLayers();
        }
    }

    /** Opens the text page with the selected text, to change its words. */
    public void refreshTextInput() {
        Sticker sticker = current();
        if (sticker instanceof TextSticker) {
            // Makes the PAGE_TEXT result replace this text rather than add a new one.
            isEditingText = true;
            Bundle bundle = new Bundle();
            bundle.putString("text", ((TextSticker) sticker).text);
            openEditorPage(PAGE_TEXT, bundle);
        }
    }

    // ---- other screens ----

    /** Opens a page of BaseFragmentActivity (4 text, 8 quotes ...); its result comes back with the page as request code. */
    public void openEditorPage(int page, Bundle bundle) {
        // EXTRA_FRAGMENT_SIGNUP tells BaseFragmentActivity which page to show; the optional bundle
        // travels under "bundle".
        Intent intent = new Intent(activity, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", page);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // Started from the activity, not the fragment, so the result arrives with the plain page
        // number as request code.
        activity.startActivityForResult(intent, page);
    }

    public final void openForResult(Class<?> screen, int requestCode) {
        Intent intent = new Intent(activity, screen);
        // Every screen opened this way gets the editor's orientation.
        intent.putExtra("orientation", orientation);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEditorBack) {
            handleBack();
        } else if (id == R.id.btnSave) {
            // 0 makes a finished save open the share screen.
            exitMode = 0;
            saveDesign();
        } else if (id == R.id.btnSaveToGallery) {
            // The save-to-gallery panel is opened like the sticker panels: earlier panels are
            // popped and this one is stacked under its class name.
            CameraMainFragment panel = new CameraMainFragment();
            panel.editorListener = this;
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.beginTransaction().replace(R.id.layoutTextFragment, panel, panel.getClass().getName())
                    .addToBackStack(panel.getClass().getName()).commit();
        } else if (id == R.id.btnLayers) {
            refreshLayers();
            // Refreshed before it is shown, so the list matches the canvas when it opens.
            layerPanel.setVisibility(layerPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.btnBackground) {
            // The background and sticker screens come in a portrait and a landscape variant,
            // chosen by orientation.
            openForResult(orientation == 1 ? BackgroundActivityPortrait.class : BackgroundActivityLandscape.class, REQUEST_BACKGROUND);
        } else if (id == R.id.btnSticker) {
            openForResult(orientation == 1 ? StickerActivityPortrait.class : StickerActivityLandscape.class, REQUEST_STICKER);
        } else if (id == R.id.btnPhoto) {
            // Picks a single photo; the picker also gets the design as it stands now and the draft
            // row id.
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra("PARAM_MODE", 1);
            intent.putExtra("PARAM_MAX_COUNT", 1);
            intent.putExtra("selected_json_obj", buildDesignJson());
            intent.putExtra("re_edit_id", reEditId);
            activity.startActivityForResult(intent, REQUEST_PHOTO);
        } else if (id == R.id.btnText) {
            // A new text, not a change to the selected one.
            isEditingText = false;
            openEditorPage(PAGE_TEXT, null);
        } else if (id == R.id.btnQuote) {
            // The chosen quote goes into the selected text, or becomes a new one.
            openEditorPage(PAGE_QUOTE, null);
        } else if (id == R.id.btnMyArt) {
            // My Art gets the orientation inside a nested bundle, unlike the plain extra
            // openForResult sends.
            Bundle bundle = new Bundle();
            bundle.putInt("orientation", orientation);
            Intent intent = new Intent(activity, orientation == 1 ? MyArtActivityPortrait.class : MyArtActivityLandscape.class);
            activity.startActivityForResult(intent.putExtra("bundle", bundle), REQUEST_MY_ART);
        }
    }

    /**
     * Results of the pages this editor opened. The activity forwards every result here; one
     * started by this fragment itself also arrives through FragmentActivity with its request code
     * cut to 16 bits, so the forwarded copy (upper bits set) is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a forwarded code such as 0x10004 shifts to 1 and is dropped, while the plain 4
        // shifts to 0 and is handled. Cancelled results, empty data and a destroyed view are
        // ignored too.
        if ((requestCode >> 16) != 0 || resultCode != Activity.RESULT_OK || data == null || stickerView == null) {
            return;
        }
        switch (requestCode) {
            case PAGE_TEXT: {
                // A blank text adds nothing; isEditingText is reset either way, so the next text
                // page adds a new text unless asked otherwise.
                String text = data.getStringExtra("text");
                if (notEmpty(text)) {
                    setOrAddText(text, isEditingText);
                }
                isEditingText = false;
                break;
            }
            case PAGE_QUOTE: {
                String quote = data.getStringExtra("selected_quote");
                if (notEmpty(quote)) {
                    setOrAddText(quote, true);
                }
                break;
            }
            case REQUEST_BACKGROUND: {
                // A picked image wins over a colour, and a result with neither leaves the
                // background as it is. The colour is stored as six hex digits without alpha, e.g.
                // 0xFFFF8800 becomes "#FF8800".
                BackgroundJson background = new BackgroundJson();
                String path = data.getStringExtra("img_path");
                if (notEmpty(path)) {
                    background.setBackgroundImage(path);
                } else if (data.hasExtra("bg_color")) {
                    background.setBackgroundColor(String.format("#%06X", 0xFFFFFF & data.getIntExtra("bg_color", Color.WHITE)));
                } else {
                    break;
                }
                // The design model gets the new background too, so buildDesignJson starts from it.
                if (editedDesign != null) {
                    editedDesign.setBackgroundJson(background);
                }
                applyBackground(background);
                isModified = true;
                break;
            }
            case REQUEST_STICKER: {
                String path = data.getStringExtra("img_path");
                if (notEmpty(path)) {
                    // Added as a plain sticker, saved as a StickerItem.
                    addStickerFromPath(path, false);
                }
                break;
            }
            case REQUEST_PHOTO: {
                // Every selected photo is added as an image sticker; a missing list adds nothing.
                ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                if (paths != null) {
                    for (String path : paths) {
                        addStickerFromPath(path, true);
                    }
                }
                break;
            }
            case REQUEST_CROP: {
                Uri output = UCrop.getOutput(data);
                if (output != null) {
                    // The cropped copy replaces the selected image, keeping its place.
                    replaceCurrentImage(output.toString());
                }
                break;
            }
            case REQUEST_MY_ART: {
                String path = data.getStringExtra("img_path");
                if (notEmpty(path)) {
                    // A picture from My Art is added as an image sticker.
                    addStickerFromPath(path, true);
                }
                break;
            }
            case REQUEST_ERASER: {
                String path = data.getStringExtra("img_path");
                if (notEmpty(path)) {
                    // The erased image replaces the selected one, keeping its place.
                    replaceCurrentImage(path);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Puts the words into the selected text when asked and one is selected, else adds a new text. */
    public final void setOrAddText(String text, boolean intoSelected) {
        Sticker sticker = current();
        // Words go into the selected text only when asked and a text is selected; otherwise a new
        // text is added.
        if (intoSelected && sticker instanceof TextSticker) {
            ((TextSticker) sticker).text = text;
            relayoutText((TextSticker) sticker);
            refreshLayers();
        } else {
            addText(text);
        }
    }

    /** Puts a new image (from the eraser or crop) into the selected image sticker, keeping its place, opacity and tint. */
    public void replaceCurrentImage(final String path) {
        // The sticker selected now is the one replaced, even if the selection changes while the
        // image loads; anything but an image sticker is left alone.
        final Sticker old = current();
        if (!(old instanceof DrawableSticker)) {
            return;
        }
        // This load is not counted in pendingLoads and shows no message on failure.
        Glide.with(activity.getApplicationContext()).load(resolveModel(path)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (stickerView == null) {
                    return;
                }
                DrawableSticker replaced = (DrawableSticker) old;
                // Keeps the old box size, so the sticker stays the same size on the design
                // whatever the new image's pixel size.
                DrawableSticker sticker = new DrawableSticker(resource, replaced.width, replaced.height);
                // The same id keeps it in imageStickerIds and in its layer row.
                sticker.id = replaced.id;
                sticker.imagePath = path;
                sticker.locked = replaced.locked;
                sticker.flipped = replaced.flipped;
                sticker.setOpacity(replaced.opacity);
                sticker.setColor(replaced.color);
                // Copies the matrix, so position, scale, rotation and flip stay as they were.
                sticker.matrix.set(replaced.matrix);
                List<Sticker> all = stickerView.getAllSticker();
                // If the old sticker was removed meanwhile, indexOf gives -1 and nothing is
                // changed.
                int index = all.indexOf(replaced);
                if (index >= 0) {
                    // Put at the old index, so the drawing order stays, then selected as the old
                    // one was.
                    all.set(index, sticker);
                    stickerView.select(sticker);
                    isModified = true;
                    refreshLayers();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Crops currentImage (set by the sticker panel) in the crop screen; the cropped copy comes back
     * with REQUEST_CROP and replaces the selected image.
     */
    public void startCrop() {
        if (notEmpty(currentImage)) {
            // A value with a scheme is parsed as a URI; a bare path becomes a file URI.
            Uri source = currentImage.contains("://") ? Uri.parse(currentImage) : Uri.fromFile(new File(currentImage));
            // A time-stamped name in the cache folder, so each crop writes a new file.
            Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".png"));
            // Started from the activity with REQUEST_CROP, so the result reaches onActivityResult
            // with that plain code.
            UCrop.of(source, destination).start(activity, REQUEST_CROP);
        }
    }

    public void showMessage(String message) {
        // Does nothing once the fragment is detached.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- back ----

    /**
     * Back closes an open panel or the layers list first. With unsaved changes it asks whether to
     * save the design as a draft; otherwise it closes the editor.
     */
    public void handleBack() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // An open panel is closed first, one back-stack entry per press.
        if (fm.getBackStackEntryCount() > 0) {
            backStackPosition = -1;
            fm.popBackStack();
            return;
        }
        // Then the layers list, if it is showing.
        if (layerPanel != null && layerPanel.getVisibility() == View.VISIBLE) {
            layerPanel.setVisibility(View.GONE);
            return;
        }
        // Save stores the draft and then closes; discard closes without saving; cancel only
        // dismisses the dialog.
        if (isModified) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.editor_unsaved_title)
                    .setMessage(R.string.editor_unsaved_message)
                    .setPositiveButton(R.string.editor_unsaved_save, (dialog, which) -> {
                        // 1 makes a finished save close the editor; a failed save shows its
                        // message and the editor stays open.
                        exitMode = 1;
                        saveDesign();
                    })
                    .setNegativeButton(R.string.editor_unsaved_discard, (dialog, which) -> activity.finish())
                    .setNeutralButton(R.string.editor_unsaved_cancel, null)
                    .show();
        } else {
            // Nothing unsaved, so the editor simply closes.
            activity.finish();
        }
    }

    // ---- saving ----

    /** Renders the card (after the current frame is drawn) and saves image and design. */
    public void saveDesign() {
        // A second tap during a save does nothing.
        if (isSaving || cardView == null) {
            return;
        }
        isSaving = true;
        // The StickerCaptureTask gets this editor and runs from the card's message queue.
        cardView.post(new StickerCaptureTask(this));
    }

    /** Turns the hardware layer of the card on or off (off while the card is captured). */
    public static void setLayerHardware(StickerEditorFragment editor, boolean on) {
        if (editor.cardView != null) {
            // With no card there is nothing to switch.
            editor.cardView.setLayerType(on ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * The capture ended (saved or failed): the canvas shows its handles again. A save still being
     * written keeps isSaving until its onPostExecute.
     */
    public void onCaptureFinished() {
        if (stickerView != null) {
            // The canvas leaves capture mode whether the capture worked or not.
            stickerView.setCaptureMode(false);
        }
        // A SaveBitmapTask still running keeps isSaving set until its onPostExecute; with no task,
        // or a finished one, it is cleared here.
        if (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED) {
            isSaving = false;
        }
    }

    /** The design as shown now, in the JSON model: every sticker with its matrix. */
    public DesignJson buildDesignJson() {
        // Starts from editedDesign.copy() when there is a design; the three sticker lists are
        // always set fresh below, whatever the starting design held.
        DesignJson design = editedDesign != null ? editedDesign.copy() : new DesignJson();
        // Orientation is written as the design's isPortrait.
        design.setIsPortrait(orientation);
        ArrayList<ImageStickerItem> images = new ArrayList<>();
        ArrayList<StickerItem> stickers = new ArrayList<>();
        ArrayList<TextItem> texts = new ArrayList<>();
        if (stickerView != null) {
            // The canvas's design size is written back, since positions and sizes below are in its
            // units.
            design.setWidth(stickerView.designWidth);
            design.setHeight(stickerView.designHeight);
            // Walks the canvas list in its order, so each kind's list keeps the canvas order.
            for (Sticker sticker : stickerView.getAllSticker()) {
                // The box is stored at its shown size, so the matrix is stored without its scale.
                float scale = sticker.getCurrentScale();
                // Example: a 200 x 100 box at scale 1.5 is stored as 300 x 150 with a matrix of
                // scale 1; loading that size with that matrix shows it as before. preScale keeps
                // the rotation and the translation.
                Matrix unscaled = new Matrix(sticker.matrix);
                // A scale of 0 would divide by zero, so such a matrix is stored as it is.
                if (scale > 0) {
                    unscaled.preScale(1 / scale, 1 / scale);
                }
                float[] values = new float[9];
                unscaled.getValues(values);
                // x and y are the top-left of an unrotated box of the shown size around the
                // sticker's centre. Example: centre (500, 400) and a shown 300 x 150 give (350,
                // 325). The loaders use them only when the matrix is missing.
                PointF center = sticker.getMappedCenter();
                float width = sticker.getWidth() * scale;
                float height = sticker.getHeight() * scale;
                float x = center.x - width / 2f;
                float y = center.y - height / 2f;
                double angle = sticker.getCurrentAngle();
                if (sticker instanceof TextSticker) {
                    TextItem item = textItemOf((TextSticker) sticker);
                    item.setXPos(x);
                    item.setYPos(y);
                    item.setValues(values);
                    texts.add(item);
                } else if (sticker instanceof DrawableSticker) {
                    DrawableSticker image = (DrawableSticker) sticker;
                    // Photos are told from other images only by imageStickerIds.
                    if (imageStickerIds.contains(sticker.id)) {
                        ImageStickerItem item = new ImageStickerItem(sticker.id);
                        item.setImageStickerImage(sticker.imagePath);
                        item.setXPos(x);
                        item.setYPos(y);
                        item.setWidth(width);
                        item.setHeight(height);
                        item.setAngle(angle);
                        item.setOpacity(image.opacity);
                        item.setValues(values);
                        images.add(item);
                    } else {
                        StickerItem item = new StickerItem();
                        item.setId(sticker.id);
                        item.setStickerImage(sticker.imagePath);
                        item.setXPos(x);
                        item.setYPos(y);
                        item.setWidth(width);
                        item.setHeight(height);
                        item.setAngle(angle);
                        item.setOpacity(image.opacity);
                        // A colour of 0 is treated as no tint and left out, so the loader applies
                        // none.
                        if (image.color != 0) {
                            item.setColor(String.format("#%06X", 0xFFFFFF & image.color));
                        }
                        item.setValues(values);
                        stickers.add(item);
                    }
                }
            }
        }
        // The three lists replace whatever the starting design held.
        design.setImageStickerJson(images);
        design.setStickerJson(stickers);
        design.setTextJson(texts);
        return design;
    }

    /** The text's look as the design model holds it (size as shown, angle in degrees). */
    public static TextItem textItemOf(TextSticker text) {
        TextItem item = new TextItem();
        item.setText(text.text);
        item.setFontName(text.fontName);
        // The font size times the matrix scale, to match the unscaled matrix buildDesignJson
        // stores: font 50 at scale 1.5 is saved as 75.
        item.setSize(text.textSize * text.getCurrentScale());
        // Colours are stored as "#RRGGBB", without alpha.
        item.setColor(String.format("#%06X", 0xFFFFFF & text.textColor));
        item.setOpacity(text.opacity);
        item.setShadowColor(String.format("#%06X", 0xFFFFFF & text.shadowColor));
        // Stored as the shadow distance that buildTextSticker passes back to setShadow.
        item.setShadowDistance(text.shadowRadius);
        item.setTextAlign(text.alignment);
        item.setLetterSpacing(text.letterSpacing);
        item.setLineSpacing(text.lineSpacing);
        item.setAngle((double) text.getCurrentAngle());
        return item;
    }

    /** The image sticker's look as the design model holds it. */
    public static StickerItem stickerItemOf(Sticker sticker) {
        StickerItem item = new StickerItem();
        // Used by showPanel to give the sticker panel the sticker's look; it carries no position
        // or size.
        item.setId(sticker.id);
        item.setStickerImage(sticker.imagePath);
        item.setAngle((double) sticker.getCurrentAngle());
        if (sticker instanceof DrawableSticker) {
            DrawableSticker image = (DrawableSticker) sticker;
            item.setOpacity(image.opacity);
            if (image.color != 0) {
                // Same tint rule as buildDesignJson: 0 is left out.
                item.setColor(String.format("#%06X", 0xFFFFFF & image.color));
            }
        }
        return item;
    }

    public static Gson gson() {
        // Only fields marked @Expose are written, and NaN or infinite floats are written rather
        // than making Gson throw.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeSpecialFloatingPointValues().create();
    }

    /** Stores the design in tbl_re_edit (a new row, or the row it was opened from); returns the row id or -1. */
    public int saveDraft(DesignJson design) {
        try {
            SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
            // Locale.US keeps the digits of the timestamp ASCII whatever the device language.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date());
            ContentValues values = new ContentValues();
            values.put("updated_time", now);
            int id = reEditId;
            // A new design is inserted first to learn its row id, then updated, so the stored JSON
            // carries that id as its re-edit id.
            if (id == -1) {
                values.put("json_data", gson().toJson(design));
                values.put("created_time", now);
                // insert returns -1 when the row could not be written, and the save then fails.
                id = (int) db.insert("tbl_re_edit", null, values);
                if (id == -1) {
                    return -1;
                }
                // After clear the update writes only the JSON; the insert has already set both
                // times.
                values.clear();
            }
            design.setReEdit_Id(id);
            values.put("json_data", gson().toJson(design));
            // For an existing row this writes the JSON and the new updated_time.
            db.update("tbl_re_edit", values, "id = ?", new String[]{String.valueOf(id)});
            return id;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** The folder My Art lists. */
    public static File myArtDirectory(android.content.Context context) {
        // A my_art folder inside the app's cache directory.
        return new File(context.getCacheDir().getAbsolutePath() + "/my_art");
    }

    /**
     * Writes the captured card into My Art's folder (in the background), then stores the design
     * as a draft with that image as its preview, and goes on as exitMode says.
     */
    public class SaveBitmapTask extends AsyncTask<Bitmap, Void, String> {
        public final String fileName;

        public SaveBitmapTask(String fileName) {
            this.fileName = fileName;
            // Registering itself lets onCaptureFinished see that a write is still running.
            saveTask = this;
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            File dir = myArtDirectory(activity);
            // Creates the folder on first use; mkdirs returns false but does no harm when it
            // already exists.
            dir.mkdirs();
            // Without a given name the file is "design_" plus the current time in milliseconds,
            // with ".png".
            File file = new File(dir, (fileName != null ? fileName : "design_" + System.currentTimeMillis()) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String path) {
            // Cleared first, so every outcome below allows another save.
            isSaving = false;
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A failed write stops here, before anything is stored in the database.
            if (path == null) {
                showMessage(getString(R.string.editor_save_failed));
                return;
            }
            savedImagePath = path;
            // The JSON is built now, on the UI thread, from the canvas as it is after the write.
            DesignJson design = buildDesignJson();
            // The written image becomes the draft's preview.
            design.setSampleImg(path);
            int id = saveDraft(design);
            if (id == -1) {
                showMessage(getString(R.string.editor_save_failed));
                return;
            }
            // From now on saves update this row, and the saved design is the base of the next
            // buildDesignJson.
            reEditId = id;
            editedDesign = design;
            isModified = false;
            // 1 closes the editor, 2 shows a message and stays, anything else opens the share
            // screen with the image.
            if (exitMode == 1) {
                activity.finish();
            } else if (exitMode == 2) {
                showMessage(getString(R.string.editor_saved));
            } else {
                Intent intent = new Intent(activity, ShareImgActivity.class);
                intent.putExtra("img_path", path);
                intent.putExtra("orientation", orientation);
                startActivity(intent);
            }
        }
    }

    // ---- small helpers ----

    public static boolean notEmpty(String s) {
        // A string of only whitespace counts as empty.
        return s != null && !s.trim().isEmpty();
    }

    public static float value(Float f) {
        // Missing positions count as 0.
        return f != null ? f : 0f;
    }

    public static boolean hasMatrix(float[] values) {
        // A missing array or one of the wrong length is not a matrix.
        if (values == null || values.length != 9) {
            return false;
        }
        // An all-zero array counts as no matrix, since setValues with it would shrink the sticker
        // to a point. Example: nine zeros give false, the identity gives true.
        for (float v : values) {
            if (v != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unhooks the canvas and drops every reference to it; Glide callbacks and refreshLayers
        // see the null and stop.
        if (stickerView != null) {
            stickerView.stickerChangeListener = null;
        }
        stickerView = null;
        imageStickerView = null;
        textStickerView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Code that runs after this sees a null activity and skips its work.
        activity = null;
    }
}
