/*
 * Keeps an ordered list of stickers, each placed by its own matrix in design units, and draws them
 * scaled by the view-to-design ratio. Touches are divided by that ratio into touchPoint, so drags,
 * pinches and handle drags work in design units, while handle hit tests compare in view pixels. A
 * gesture saves the sticker's matrix at its start, and each move rebuilds from that copy.
 * Selection, deletion and changes go to OnStickerChangeListener; flips go to flipListener.
 */
package com.alrebex.pregnancyphotoeditor.ui.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawableSticker;
import unnamed.Sticker;
import unnamed.StickerFlipListener;
import unnamed.StickerTouchListener;
import unnamed.TextSticker;

/**
 * The editor's sticker canvas. Stickers are kept in design units (designWidth x designHeight);
 * the view scales the design to its own size when drawing and maps touches back. One finger
 * selects and moves a sticker, two fingers scale and rotate it; the selected sticker shows a
 * border and three handles: delete (top left), flip (top right) and scale/rotate (bottom right).
 * Locked stickers can be selected but not changed; hidden ones are neither drawn nor touched.
 */
public class StickerView extends View {

    /** Told when a sticker is selected (null: none), changed by touch, or deleted. */
    public interface OnStickerChangeListener {
        void onStickerSelected(Sticker sticker);

        /**
         * Sent on finger up, once per gesture, and only when the gesture moved, scaled or turned
         * the sticker.
         */
        void onStickerChanged(Sticker sticker);

        /**
         * Sent after the sticker has already left the list and the selection.
         */
        void onStickerDeleted(Sticker sticker);
    }

    /**
     * NONE between gestures, DRAG for one finger on a sticker, ZOOM once a second finger lands,
     * ICON when the gesture began on a handle.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_ICON = 3;

    /**
     * Indexes into findIcon's handle array, so they must match its corner order.
     */
    public static final int ICON_DELETE = 0;
    public static final int ICON_FLIP = 1;
    public static final int ICON_ZOOM = 2;

    /** Ids are unique across every canvas of the process. */
    public static int nextId = 1;

    /**
     * Set by the first place call that finds either side unset, then kept.
     */
    public float designWidth;
    public float designHeight;
    public boolean needsInvalidate;
    public boolean needsPostInvalidate;
    /**
     * Besides hiding the border and handles, it makes onTouchEvent ignore touches and findIcon
     * report no handle.
     */
    public boolean captureMode;
    public Sticker selectedSticker;
    /** Scratch point: touch positions in design units, and the pivot of a flip. */
    public final PointF touchPoint = new PointF();
    public OnStickerChangeListener stickerChangeListener;
    /**
     * Gets the down and up of every touch on the flip handle; onFlip only for a tap on an unlocked
     * sticker.
     */
    public StickerTouchListener flipListener = new StickerFlipListener();

    /**
     * Drawing order: index 0 is drawn first, so hit tests walk the list from the end.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels: 12 dp. A touch within 1.5 times this hits a handle, and a handle touch that
     * strays further than this no longer counts as a tap.
     */
    public final float iconRadius;

    public int mode = MODE_NONE;
    public int activeIcon = -1;
    /**
     * On up, this decides between a tap action (delete, flip) and a change report.
     */
    public boolean moved;
    /**
     * The selected sticker's matrix at gesture start. Each move resets to it and applies the whole
     * offset, so small steps don't pile up.
     */
    public final Matrix downMatrix = new Matrix();
    public final PointF downPoint = new PointF();
    public final PointF midPoint = new PointF();
    /**
     * Finger distance and angle (in degrees) at gesture start. A move scales by its distance over
     * downDistance and turns by its angle minus downRotation.
     */
    public float downDistance;
    public float downRotation;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.rgb(33, 150, 243));
        iconPaint.setColor(Color.rgb(33, 150, 243));
        iconTextPaint.setColor(Color.WHITE);
        iconTextPaint.setTextAlign(Paint.Align.CENTER);
        iconTextPaint.setTextSize(11 * density);
        iconTextPaint.setFakeBoldText(true);
    }

    // ---- adding and removing ----

    /**
     * Adds an image sticker whose box's top-left corner sits at (x, y) of a design of
     * designWidth x designHeight, turned by angle degrees around its centre. mode 0 adds it as
     * part of a loaded design; any other mode also selects it. The density and the last flag are
     * accepted for the callers' sake: the canvas works in design units.
     */
    public void addSticker(DrawableSticker sticker, int mode, float x, float y, float designWidth, float designHeight, float density, double angle, boolean fromAssets) {
        place(sticker, x, y, designWidth, designHeight, angle);
        addSticker(sticker, mode);
    }

    /** Adds a text sticker, placed as addSticker(DrawableSticker, ...) places an image. */
    public void addTextSticker(TextSticker sticker, int mode, float x, float y, float designWidth, float designHeight, double angle) {
        // refresh runs before place, which reads the sticker's width and height for the rotation
        // centre.
        sticker.refresh();
        place(sticker, x, y, designWidth, designHeight, angle);
        addSticker(sticker, mode);
    }

    /** Adds a sticker with the matrix it already has. */
    public void addSticker(Sticker sticker, int mode) {
        // A non-zero id is kept, so re-adding a sticker doesn't renumber it.
        if (sticker.id == 0) {
            sticker.id = nextId++;
        }
        stickers.add(sticker);
        // Mode 0 changes no selection and fires no onStickerSelected.
        if (mode != 0) {
            select(sticker);
        }
        invalidate();
    }

    public final void place(Sticker sticker, float x, float y, float designWidth, float designHeight, double angle) {
        // The first design size wins: with 1080x1920 stored, a later 720x1280 is ignored.
        if (this.designWidth <= 0 || this.designHeight <= 0) {
            this.designWidth = designWidth;
            this.designHeight = designHeight;
        }
        // Reset, translate to (x, y), then rotate about the box centre: a 200x100 sticker at (50,
        // 60) turns about (150, 110).
        sticker.matrix.reset();
        sticker.matrix.postTranslate(x, y);
        sticker.matrix.postRotate((float) angle, x + sticker.getWidth() / 2f, y + sticker.getHeight() / 2f);
    }

    public boolean remove(Sticker sticker) {
        // Returns false if the sticker wasn't listed. A dropped selection is not reported to
        // onStickerSelected; clear doesn't report it either.
        boolean removed = stickers.remove(sticker);
        if (sticker == selectedSticker) {
            selectedSticker = null;
        }
        invalidate();
        return removed;
    }

    public void clear() {
        stickers.clear();
        selectedSticker = null;
        invalidate();
    }

    public List<Sticker> getAllSticker() {
        // The live list, not a copy: changes made through it affect drawing and hit tests.
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return selectedSticker;
    }

    /** Selects the sticker (null: none) and tells the listener. */
    public void select(Sticker sticker) {
        selectedSticker = sticker;
        if (stickerChangeListener != null) {
            stickerChangeListener.onStickerSelected(sticker);
        }
        invalidate();
    }

    /** Applies a changed isVisible: a hidden sticker is no longer selected. */
    public void setStickerVisibility(Sticker sticker) {
        if (!sticker.isVisible && sticker == selectedSticker) {
            select(null);
        }
        invalidate();
    }

    /** Moves the sticker from one place of the drawing order to another (0 is drawn first). */
    public void moveSticker(int from, int to) {
        // Out-of-range indices are ignored. Moving 0 to 2 in [A, B, C] gives [B, C, A].
        if (from < 0 || to < 0 || from >= stickers.size() || to >= stickers.size()) {
            return;
        }
        stickers.add(to, stickers.remove(from));
        invalidate();
    }

    /** While on, the border and handles are not drawn, so a capture shows just the design. */
    public void setCaptureMode(boolean captureMode) {
        this.captureMode = captureMode;
        invalidate();
    }

    public void refresh() {
        needsInvalidate = false;
        needsPostInvalidate = false;
        invalidate();
    }

    // ---- drawing ----

    public float scaleX() {
        // View pixels per design unit, or 1 until both sizes are known, so touch maths never
        // divides by zero. X and Y are scaled separately.
        return designWidth > 0 && getWidth() > 0 ? getWidth() / designWidth : 1f;
    }

    public float scaleY() {
        return designHeight > 0 && getHeight() > 0 ? getHeight() / designHeight : 1f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sx = scaleX();
        float sy = scaleY();
        canvas.save();
        canvas.scale(sx, sy);
        for (Sticker sticker : stickers) {
            if (sticker.isVisible) {
                canvas.save();
                canvas.concat(sticker.matrix);
                sticker.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
        // The border and handles are drawn after the restore, in view pixels, so their size
        // doesn't follow the scale; the corners are scaled by hand instead.
        Sticker selected = selectedSticker;
        // The contains check skips a selection that points to a sticker no longer in the list.
        if (!captureMode && selected != null && selected.isVisible && stickers.contains(selected)) {
            float[] c = selected.getMappedCorners();
            for (int i = 0; i < 8; i += 2) {
                c[i] *= sx;
                c[i + 1] *= sy;
            }
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            drawIcon(canvas, c[0], c[1], "X");
            drawIcon(canvas, c[2], c[3], "F");
            drawIcon(canvas, c[6], c[7], "S");
            // The lock badge sits on the fourth corner, which findIcon doesn't test, so it is not
            // a handle.
            if (selected.locked) {
                drawIcon(canvas, c[4], c[5], "L");
            }
        }
    }

    public final void drawIcon(Canvas canvas, float x, float y, String label) {
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        // Moving the baseline by half of ascent plus descent centres the label on (x, y).
        canvas.drawText(label, x, y - (iconTextPaint.ascent() + iconTextPaint.descent()) / 2f, iconTextPaint);
    }

    // ---- touch ----

    /** The handle of the selected sticker under the view point, or -1. */
    public int findIcon(float viewX, float viewY) {
        Sticker selected = selectedSticker;
        if (selected == null || !selected.isVisible || captureMode) {
            return -1;
        }
        float[] c = selected.getMappedCorners();
        float sx = scaleX();
        float sy = scaleY();
        // Only three handles, in ICON_ order; where they overlap, the first one in range wins.
        float[][] icons = {{c[0], c[1]}, {c[2], c[3]}, {c[6], c[7]}};
        for (int i = 0; i < icons.length; i++) {
            // With a radius of 36 px, a touch 50 px from a handle still hits it, since the limit
            // is 54.
            if (Math.hypot(icons[i][0] * sx - viewX, icons[i][1] * sy - viewY) <= iconRadius * 1.5f) {
                return i;
            }
        }
        return -1;
    }

    /** The top-most visible sticker under the design point, or null. */
    public Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.isVisible && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (captureMode) {
            return false;
        }
        float sx = scaleX();
        float sy = scaleY();
        // Holds the first pointer only; MODE_ZOOM reads both pointers itself.
        touchPoint.set(event.getX() / sx, event.getY() / sy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downPoint.set(touchPoint);
                // Handles are checked before stickers, so a handle lying over another sticker
                // wins.
                activeIcon = findIcon(event.getX(), event.getY());
                if (activeIcon >= 0) {
                    mode = MODE_ICON;
                    // selectedSticker is non-null here, because findIcon returns -1 without a
                    // selection.
                    downMatrix.set(selectedSticker.matrix);
                    PointF center = selectedSticker.getMappedCenter();
                    // The centre-to-finger distance and angle drive the bottom-right handle's
                    // scale and turn.
                    downDistance = distance(center.x, center.y, touchPoint.x, touchPoint.y);
                    downRotation = rotation(center.x, center.y, touchPoint.x, touchPoint.y);
                    if (activeIcon == ICON_FLIP && flipListener != null) {
                        flipListener.onDown(this, event);
                    }
                    return true;
                }
                Sticker hit = findSticker(touchPoint.x, touchPoint.y);
                if (hit == null) {
                    mode = MODE_NONE;
                    if (selectedSticker != null) {
                        select(null);
                    }
                    // Returning false on empty space gives up the rest of this touch.
                    return false;
                }
                // Touching the already selected sticker doesn't fire onStickerSelected again.
                if (hit != selectedSticker) {
                    select(hit);
                }
                mode = MODE_DRAG;
                downMatrix.set(hit.matrix);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selectedSticker != null && event.getPointerCount() >= 2) {
                    mode = MODE_ZOOM;
                    downMatrix.set(selectedSticker.matrix);
                    float x0 = event.getX(0) / sx, y0 = event.getY(0) / sy, x1 = event.getX(1) / sx, y1 = event.getY(1) / sy;
                    downDistance = distance(x0, y0, x1, y1);
                    downRotation = rotation(x0, y0, x1, y1);
                    // The pivot is fixed where the fingers' midpoint was at the pinch start.
                    midPoint.set((x0 + x1) / 2f, (y0 + y1) / 2f);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                handleMove(event, sx, sy);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the gesture; the remaining finger doesn't resume
                // dragging.
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                Sticker sticker = selectedSticker;
                if (mode == MODE_ICON && sticker != null) {
                    // Delete only on a tap: straying more than iconRadius from the handle cancels
                    // it.
                    if (activeIcon == ICON_DELETE && !moved) {
                        remove(sticker);
                        if (stickerChangeListener != null) {
                            stickerChangeListener.onStickerDeleted(sticker);
                        }
                        // Set to null so no change report follows the delete.
                        sticker = null;
                    } else if (activeIcon == ICON_FLIP && flipListener != null) {
                        flipListener.onUp(this, event);
                        if (!moved && !sticker.locked) {
                            flipListener.onFlip(this, event);
                        }
                    }
                }
                if (moved && sticker != null && stickerChangeListener != null) {
                    stickerChangeListener.onStickerChanged(sticker);
                }
                mode = MODE_NONE;
                activeIcon = -1;
                return true;
            // A cancel ends the gesture without a change report, even if the sticker already
            // moved.
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                activeIcon = -1;
                return true;
        }
        return true;
    }

    public final void handleMove(MotionEvent event, float sx, float sy) {
        Sticker sticker = selectedSticker;
        // A locked sticker ignores every move, so moved stays false and handle taps still count as
        // taps.
        if (sticker == null || sticker.locked) {
            return;
        }
        if (mode == MODE_DRAG) {
            sticker.matrix.set(downMatrix);
            // The total offset since down: from (100, 100) to (130, 90) the sticker moves by (30,
            // -10).
            sticker.matrix.postTranslate(touchPoint.x - downPoint.x, touchPoint.y - downPoint.y);
            moved = true;
        } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2 && downDistance > 0) {
            float x0 = event.getX(0) / sx, y0 = event.getY(0) / sy, x1 = event.getX(1) / sx, y1 = event.getY(1) / sy;
            // Fingers 100 apart at the start and 150 now give a scale of 1.5.
            float scale = distance(x0, y0, x1, y1) / downDistance;
            sticker.matrix.set(downMatrix);
            sticker.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
            sticker.matrix.postRotate(rotation(x0, y0, x1, y1) - downRotation, midPoint.x, midPoint.y);
            moved = true;
        } else if (mode == MODE_ICON && activeIcon == ICON_ZOOM && downDistance > 0) {
            sticker.matrix.set(downMatrix);
            // The centre comes from the restored matrix, so the pivot stays at the centre the
            // sticker had at gesture start.
            PointF center = sticker.getMappedCenter();
            float scale = distance(center.x, center.y, touchPoint.x, touchPoint.y) / downDistance;
            sticker.matrix.postScale(scale, scale, center.x, center.y);
            sticker.matrix.postRotate(rotation(center.x, center.y, touchPoint.x, touchPoint.y) - downRotation, center.x, center.y);
            moved = true;
        } else if (mode == MODE_ICON && distance(downPoint.x, downPoint.y, touchPoint.x, touchPoint.y) * sx > iconRadius) {
            moved = true;
        }
        invalidate();
    }

    public static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    public static float rotation(float x0, float y0, float x1, float y1) {
        // The angle lies in -180..180 degrees; a difference that jumps by 360 across that boundary
        // turns the sticker the same way.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
