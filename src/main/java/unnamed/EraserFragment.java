package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.eraser.EraserActivity;
import com.alrebex.pregnancyphotoeditor.ui.eraser.view.BrushView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The eraser canvas: shows the image passed as "img_path" and makes it transparent along the
 * finger's path (the brush cursor of BrushView sits "offset" pixels above the finger, and that is
 * where it erases), with the brush size of the slider. Each stroke is one entry of the four undo
 * stacks (path, start point, width and whether the finger moved, all in image pixels); the activity
 * moves entries between the undo and redo stacks and calls refresh. saveImage writes the result as
 * a PNG and returns its path to the editor as "img_path".
 */
public class EraserFragment extends Fragment implements EditorListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Caps bitmap memory: one 2048x2048 ARGB_8888 copy is 16 MB, and refresh holds the original
     * and the erased copy together.
     */
    public static final int MAX_IMAGE_SIDE = 2048;
    /**
     * With the 20 px added in onProgressChanged, the cursor radius stays between 20 and 120 px.
     */
    public static final int MAX_BRUSH_SIZE = 100;

    public EraserActivity activity;
    /**
     * True while new strokes follow each other; undo and redo set it false, and the next stroke
     * then drops the redo entries.
     */
    public boolean isEditing;

    /**
     * The four undo lists run in parallel: index i of each describes the same stroke, so entries
     * are added and removed in all four together.
     */
    public final ArrayList<Path> undoStack = new ArrayList<>();
    public final ArrayList<PointF> undoPointStack = new ArrayList<>();
    public final ArrayList<Float> undoSizeStack = new ArrayList<>();
    public final ArrayList<Boolean> undoStateStack = new ArrayList<>();
    /**
     * Parallel in the same way as the undo lists.
     */
    public final ArrayList<Path> redoStack = new ArrayList<>();
    public final ArrayList<PointF> redoPointStack = new ArrayList<>();
    public final ArrayList<Float> redoSizeStack = new ArrayList<>();
    public final ArrayList<Boolean> redoStateStack = new ArrayList<>();

    public String imagePath;
    public Bitmap originalBitmap;
    public Bitmap erasedBitmap;
    public ImageView imageView;
    public BrushView brushView;
    public SeekBar brushSizeBar;

    public Path currentPath;
    public PointF currentPoint;
    public float currentSize;
    public boolean currentMoved;

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserFragment() {
        // Round caps and joins keep a stroke's ends and corners as round as the brush.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.TRANSPARENT);
        // With CLEAR the colour does not matter; every pixel the paint covers becomes transparent.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.TRANSPARENT);
        dotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be EraserActivity, or the cast throws. Registering here lets the activity
        // reach this fragment for undo and redo.
        activity = (EraserActivity) context;
        activity.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eraser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.eraserImage);
        brushView = view.findViewById(R.id.brushView);
        brushSizeBar = view.findViewById(R.id.brushSizeBar);

        imagePath = getArguments() != null ? getArguments().getString("img_path") : null;
        brushSizeBar.setMax(MAX_BRUSH_SIZE);
        brushSizeBar.setProgress(PurchaseManager.getInstance().getBrushSize());
        brushSizeBar.setOnSeekBarChangeListener(this);
        brushView.setOnTouchListener(this);

        // Both buttons start at 0.5 with no strokes; a finished stroke raises undo to 1.0.
        activity.setUndoEnabled(0.5F);
        activity.setRedoEnabled(0.5F);
        activity.updateCounts(0, 0);
        loadImage();
    }

    /**
     * Loads the image (a file path, a content/file/asset uri or a server url), no side longer than
     * MAX_IMAGE_SIDE; a failed load tells the user and closes the eraser.
     */
    public void loadImage() {
        // With no path there is nothing to erase, so the eraser closes at once.
        if (imagePath == null || imagePath.length() == 0) {
            onImageFailed();
            return;
        }
        // The longest side is at most 2048 and the aspect ratio is kept, e.g. 4000x3000 loads at
        // about 2048x1536. Smaller images are not enlarged.
        Glide.with(this).asBitmap().load(imagePath)
                .override(MAX_IMAGE_SIDE)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Glide may reuse the bitmap it delivered once the target is cleared, so a
                        // private copy is kept. ARGB_8888 gives the alpha channel that erasing
                        // needs.
                        originalBitmap = resource.copy(Bitmap.Config.ARGB_8888, false);
                        refresh(false);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        onImageFailed();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public void onImageFailed() {
        // The load can finish after the activity has gone; then there is no toast.
        if (ActivityUtils.isActivityValid(activity)) {
            Toast.makeText(activity, getString(R.string.err_process_img), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    /**
     * Redraws the image. While a stroke is drawn (drawing true) only that stroke is erased from the
     * current image; otherwise the image starts again from the original and every undo entry is
     * erased from it, in order.
     */
    public void refresh(boolean drawing) {
        // Nothing can be drawn until the image has loaded.
        if (originalBitmap == null) {
            return;
        }
        if (drawing && currentPath != null && erasedBitmap != null) {
            // The whole path so far is erased again on every move; clearing pixels that are
            // already clear changes nothing.
            drawStroke(new Canvas(erasedBitmap), currentPath, currentPoint, currentSize, currentMoved);
        } else {
            // Each full redraw starts from a fresh mutable copy, so strokes moved to the redo
            // stack disappear. Only the strokes left on the undo stack are erased again.
            erasedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(erasedBitmap);
            for (int i = 0; i < undoStack.size(); i++) {
                drawStroke(canvas, undoStack.get(i), undoPointStack.get(i), undoSizeStack.get(i), undoStateStack.get(i));
            }
        }
        imageView.setImageBitmap(erasedBitmap);
        imageView.invalidate();
    }

    public void drawStroke(Canvas canvas, Path path, PointF point, float size, boolean moved) {
        if (moved) {
            strokePaint.setStrokeWidth(size);
            canvas.drawPath(path, strokePaint);
        } else {
            // A tap without movement erases a dot of the brush diameter, because a path with only
            // a moveTo draws nothing.
            canvas.drawCircle(point.x, point.y, size / 2F, dotPaint);
        }
    }

    /**
     * Maps a point of the canvas view to image pixels.
     */
    public PointF toImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Inverting the image matrix undoes the view's scaling and centring. Padding is removed
        // first because the image matrix is relative to the content area. For example, with scale
        // 0.5, no offset and no padding, view point (100, 40) maps to image pixel (200, 80).
        imageView.getImageMatrix().invert(inverse);
        float[] point = {x - imageView.getPaddingLeft(), y - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches are ignored until the image is ready.
        if (erasedBitmap == null) {
            return false;
        }
        float x = event.getX();
        // The erase point is shifted up by offset, while the cursor centre gets the raw finger
        // position.
        float y = event.getY() - brushView.offset;
        brushView.centerX = event.getX();
        brushView.centerY = event.getY();
        PointF point = toImage(x, y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first stroke after an undo or redo drops the redo entries, because they no
                // longer follow from the current strokes.
                if (!isEditing) {
                    redoStack.clear();
                    redoPointStack.clear();
                    redoSizeStack.clear();
                    redoStateStack.clear();
                    isEditing = true;
                }
                Matrix inverse = new Matrix();
                imageView.getImageMatrix().invert(inverse);
                // The brush diameter in view pixels is scaled into image pixels, e.g. radius 40 at
                // a display scale of 0.5 gives a 160-pixel stroke.
                currentSize = inverse.mapRadius(brushView.brushRadius * 2F);
                currentPoint = point;
                currentPath = new Path();
                currentPath.moveTo(point.x, point.y);
                currentMoved = false;
                brushView.path.reset();
                brushView.path.moveTo(x, y);
                brushView.setMode(BrushView.MODE_DRAW);
                refresh(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke started, e.g. a touch that began before the image was
                // ready, is ignored.
                if (currentPath != null) {
                    currentPath.lineTo(point.x, point.y);
                    currentMoved = true;
                    brushView.path.lineTo(x, y);
                    refresh(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled touch is also kept as a stroke, since its pixels are already erased from
            // the bitmap.
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    undoStack.add(currentPath);
                    undoPointStack.add(currentPoint);
                    undoSizeStack.add(currentSize);
                    undoStateStack.add(currentMoved);
                    currentPath = null;
                    // A new stroke leaves nothing to redo.
                    activity.setUndoEnabled(1.0F);
                    activity.setRedoEnabled(0.5F);
                    activity.updateCounts(undoStack.size(), redoStack.size());
                }
                brushView.path.reset();
                brushView.setMode(BrushView.MODE_HOVER);
                break;
        }
        brushView.invalidate();
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The stored size plus 20 px is the cursor radius, as BrushView reads it.
        PurchaseManager.getInstance().setBrushSize(progress);
        brushView.brushRadius = progress + 20;
        brushView.setMode(BrushView.MODE_HOVER);
        brushView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Writes the erased image as a PNG (transparency kept) under the app's files and returns its
     * path to the editor as "img_path".
     */
    public void saveImage() {
        if (erasedBitmap == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        File dir = new File(activity.getFilesDir(), "eraser");
        // The timestamp gives each save its own file name.
        File file = new File(dir, "erased_" + System.currentTimeMillis() + ".png");
        try {
            // Failing to create the directory is reported to the user the same way as a failed
            // write.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                erasedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally, so a failed compress does not leave the stream open.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.err_process_img), Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("img_path", file.getAbsolutePath());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (brushView != null) {
            // Removes the touch listener, so the old brush view no longer calls into this fragment
            // once its view is gone.
            brushView.setOnTouchListener(null);
        }
    }
}
