/*
 * Builds a five-star rating dialog entirely in code from the settings on FeedbackBuilder. Callers
 * fill the builder's public fields, call build(), then call show(). show() stacks an optional
 * logo, the stars and a hidden feedback box in a padded vertical layout. A listener on the stars
 * reveals the box only for low ratings. Submit reads the final star count and either opens the
 * store URL or hands the typed text to the submit listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * "Rate us" dialog: the app's logo and name over five stars. Four or five stars open the store
 * page; one to three stars show a box for written feedback, which goes to the submit listener.
 * Later, never and close buttons only dismiss it.
 */
public class FeedbackDialog {

    public enum AnimationType {
        LOTTIE
    }

    public final FeedbackBuilder builder;
    public AlertDialog dialog;

    public FeedbackDialog(FeedbackBuilder builder) {
        this.builder = builder;
    }

    /**
     * Shows the dialog. The logo stands in for the animation of the given type.
     */
    public void show(AnimationType animationType) {
        final Activity activity = builder.activity;
        // Without a valid activity nothing is built, so dialog keeps its previous value, which is
        // null before the first show.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px on every side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        // The logo is optional; without it the stars become the first row.
        if (builder.logo != null) {
            ImageView logoView = new ImageView(activity);
            logoView.setImageDrawable(builder.logo);
            content.addView(logoView);
        }
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // A step of 1 allows only whole stars, so getRating() returns 0 through 5 with no halves.
        ratingBar.setStepSize(1f);
        // Wrap-content params keep the bar at its natural five-star size instead of the full width
        // a vertical LinearLayout gives children by default.
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.addView(ratingBar, wrap);
        final TextView feedbackLabel = new TextView(activity);
        feedbackLabel.setText("Tell us what we can do better:");
        // The label and the box below stay hidden until a rating from one to three stars is
        // chosen.
        feedbackLabel.setVisibility(View.GONE);
        content.addView(feedbackLabel);
        final EditText feedbackText = new EditText(activity);
        feedbackText.setVisibility(View.GONE);
        content.addView(feedbackText);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Zero means no star is picked; for example, rating 3 gives VISIBLE and rating 4
                // gives GONE. Text typed before raising the rating stays in the box but is ignored
                // on Submit.
                int visibility = rating > 0 && rating <= 3 ? View.VISIBLE : View.GONE;
                feedbackLabel.setVisibility(visibility);
                feedbackText.setVisibility(visibility);
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(builder.title)
                .setView(content)
                .setCancelable(builder.cancelable)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The rating is read at click time, not taken from the change listener.
                        float rating = ratingBar.getRating();
                        // Four or five stars go to the store, and any typed feedback is dropped.
                        if (rating >= 4) {
                            // With no store URL, Submit only closes the dialog.
                            if (builder.storeUrl != null && !builder.storeUrl.isEmpty()) {
                                ActivityUtils.openUrl(activity, builder.storeUrl);
                            }
                        } else if (rating > 0 && builder.submitListener != null) {
                            // The text is trimmed, so input made only of spaces is never passed to
                            // the listener.
                            String text = feedbackText.getText().toString().trim();
                            if (!text.isEmpty()) {
                                builder.submitListener.onFeedbackText(text);
                            }
                        }
                    }
                });
        // With a null click listener, the button only closes the dialog.
        if (builder.showLaterButton) {
            dialogBuilder.setNeutralButton("Later", null);
        }
        // The dialog has a single negative slot, so Never takes precedence. With the defaults,
        // Close appears only when showNeverButton is false.
        if (builder.showNeverButton) {
            dialogBuilder.setNegativeButton("Never", null);
        } else if (builder.showCloseButton) {
            dialogBuilder.setNegativeButton("Close", null);
        }
        // Each call creates a new dialog; the field holds only the most recent one.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Settings are public fields set directly. By default all three extra buttons show and the
     * dialog can be cancelled.
     */
    public static class FeedbackBuilder {

        public interface OnFeedbackSubmitListener {
            void onFeedbackText(String feedbackText);
        }

        public final Activity activity;
        public Drawable logo;
        public String title;
        public String storeUrl;
        public boolean showCloseButton = true;
        public boolean showLaterButton = true;
        public boolean showNeverButton = true;
        /**
         * Passed to setCancelable; false stops the back key from closing the dialog.
         */
        public boolean cancelable = true;
        public OnFeedbackSubmitListener submitListener;

        public FeedbackBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The dialog keeps this builder and reads its fields in show(), so changes made before
         * show() still take effect.
         */
        public FeedbackDialog build() {
            return new FeedbackDialog(this);
        }
    }
}
