/*
 * Click listener that dismisses the AlertDialog given at construction when the view is clicked,
 * and does nothing if that dialog is null.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

    public class HighContrastCancelListener implements View.OnClickListener {
        public final AlertDialog dialog;

        public HighContrastCancelListener(TextFragment fragment, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            if (this.dialog != null) {
                dialog.dismiss();
            }
        }

    }
