/*
 * Lets a view hand a drag gesture over to a popup's list, either when the pointer leaves the
 * view's bounds widened by the touch slop or when a delayed long-press callback fires. On
 * ACTION_DOWN, two delayed callbacks are posted: one stops the parent from intercepting touches,
 * and one may start forwarding. A move outside the widened bounds cancels both and asks the
 * subclass, through onForwardingStarted, to begin. While forwarding is set, each event is moved
 * into the list's coordinates and passed to the list until the gesture ends or the list declines
 * it. The forwarding flag, activePointerId and the two callbacks are shared between onTouch, the
 * callbacks and the detach handler.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    public final View view;
    @Nullable
    public Runnable disallowRunnable;
    @Nullable
    public Runnable longPressRunnable;
    public int activePointerId;
    public boolean forwarding;
    public final int[] locationOnScreen = new int[2];

    public ForwardingTouchListener(@NonNull View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Takes the integer midpoint of the system long-press and tap timeouts, so forwarding can
        // start sooner than a normal long press; with 500 and 100 ms this gives (500 + 100) / 2 =
        // 300 ms.
        longPressTimeout = ((ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Do nothing.
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clears the gesture state so the next touch sequence after reattaching begins in the
        // non-forwarding branch, and drops a pending disallow callback so it does not run against
        // a detached view.
        forwarding = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (disallowRunnable != null) {
            view.removeCallbacks(disallowRunnable);
        }
    }

    /**
     * Returns whether forwarding started successfully.
     */
    public abstract boolean onForwardingStarted();

    /**
     * Called when forwarding would like to stop. Returning true will stop forwarding. Returning false will not stop forwarding.
     */
    public boolean dismissPopup() {
        // The default way of stopping dismisses the popup only if it is showing, and always
        // returns true, so onTouch ends forwarding.
        final ListPopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    public abstract ListPopup getPopup();

    @SuppressWarnings("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Kept so the return value still reports the event as consumed when that event is the one
        // that ends forwarding.
        final boolean wasForwarding = forwarding;
        final boolean forwarding;

        if (wasForwarding) {
            final View srcView = view;
            final ListPopup popup = getPopup();
            final boolean handled;

            if (popup != null && popup.isShowing()) {
                final DropDownListView listView = (DropDownListView) popup.getListView();
                if (listView != null && listView.isShown()) {
                    // Convert event to the list's coordinates and let the list handle it.
                    final MotionEvent eventCopy = MotionEvent.obtainNoHistory(event);
                    srcView.getLocationOnScreen(locationOnScreen);
                    // Shifts from source-local to screen to list-local coordinates: with the
                    // source at (100, 200), the list at (40, 500) and a touch at (10, 5), the copy
                    // becomes (110, 205) and then (70, -295).
                    eventCopy.offsetLocation(locationOnScreen[0], locationOnScreen[1]);
                    listView.getLocationOnScreen(locationOnScreen);
                    eventCopy.offsetLocation(-locationOnScreen[0], -locationOnScreen[1]);
                    final boolean eventHandled = listView.onForwardedEvent(eventCopy, activePointerId);
                    eventCopy.recycle();

                    final int action = event.getActionMasked();
                    // Up and cancel end the gesture, so forwarding stops even when the list
                    // handled that final event.
                    final boolean keepForwarding = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;

                    handled = eventHandled && keepForwarding;
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }

            // When the list did not take the event, forwarding stops only if dismissPopup returns
            // true; a subclass returning false keeps forwarding on.
            forwarding = handled || !dismissPopup();
        } else {
            final View srcView = view;

            final boolean enabled = srcView.isEnabled();
            if (enabled) {
                boolean started = false;

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The first pointer's id is tracked so later moves follow the same finger
                        // even if its index changes.
                        activePointerId = event.getPointerId(0);
                        if (disallowRunnable == null) {
                            disallowRunnable = new DisallowInterceptRunnable();
                        }
                        // After the tap timeout, the parent is told not to intercept, so a
                        // scrolling container cannot take the press from this view.
                        srcView.postDelayed(disallowRunnable, tapTimeout);
                        if (longPressRunnable == null) {
                            longPressRunnable = new LongPressRunnable();
                        }
                        srcView.postDelayed(longPressRunnable, longPressTimeout);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // findPointerIndex returns -1 once that pointer is gone, and such moves
                        // are ignored.
                        final int activePointerIndex = event.findPointerIndex(activePointerId);
                        if (activePointerIndex >= 0) {
                            final float x = event.getX(activePointerIndex);
                            final float y = event.getY(activePointerIndex);

                            // Has the pointer has moved outside of the expanded (tappable)
                            // bounds?
                            final float slop = touchSlop;
                            // Bounds are in view-local coordinates widened by the slop on every
                            // side; with a slop of 8 and a width of 100, x from -8 up to but not
                            // including 108 counts as inside.
                            if (!(x >= -slop && y >= -slop && x < srcView.getRight() - srcView.getLeft() + slop && y < srcView.getBottom() - srcView
                                    .getTop() + slop)) {
                                // Outside! Cancel pending long press.
                                cancelPendingPress();
                                srcView.getParent().requestDisallowInterceptTouchEvent(true);
                                started = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelPendingPress();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Don't invoke forwarding
                        cancelPendingPress();
                        break;
                    default:
                        break;
                }
                // onForwardingStarted is asked only after a move outside the bounds; on success a
                // synthetic ACTION_CANCEL is sent to the view so it drops its own press handling.
                if (started && onForwardingStarted()) {
                    final long now = SystemClock.uptimeMillis();
                    final MotionEvent event2 = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    view.onTouchEvent(event2);
                    event2.recycle();
                    forwarding = true;
                } else {
                    forwarding = false;
                }
            } else {
                forwarding = false;
            }
        }
        this.forwarding = forwarding;
        // True while forwarding and also for the single event that turned forwarding off.
        return forwarding || wasForwarding;
    }

    /**
     * Posted on ACTION_DOWN with the tap timeout; it checks the parent for null because the view
     * may have been detached by the time it runs.
     */
    public class DisallowInterceptRunnable implements Runnable {
        @Override
        public void run() {
            final ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Runs after longPressTimeout if the pointer has not left the bounds. It starts forwarding
     * only when the view is enabled and not long-clickable. Setting forwarding here sends the
     * following touch events down the forwarding branch of onTouch.
     */
    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            cancelPendingPress();
            final View srcView = view;
            if (srcView.isEnabled() && !srcView.isLongClickable()) {
                if (onForwardingStarted()) {
                    srcView.getParent().requestDisallowInterceptTouchEvent(true);
                    final long now = SystemClock.uptimeMillis();
                    final MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    srcView.onTouchEvent(event);
                    event.recycle();
                    forwarding = true;
                }
            }
        }
    }

    /**
     * Removes whichever of the two delayed callbacks has been created; a callback that is not
     * pending is simply not removed.
     */
    public final void cancelPendingPress() {
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
        }
        if (disallowRunnable != null) {
            view.removeCallbacks(disallowRunnable);
        }
    }
}
