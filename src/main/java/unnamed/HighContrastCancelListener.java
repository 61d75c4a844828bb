package unnamed;

import android.view.View;

    public class HighContrastCancelListener implements View.OnClickListener {
        public final AlertDialog2 dialog;

        public HighContrastCancelListener(TextFragment fragment, AlertDialog2 dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            // A null dialog makes the click do nothing.
            if (this.dialog != null) {
                dialog.dismiss();
            }
        }

    }
