/*
 * Checks the width and height typed into a dialog and, when both lie in range, either creates a
 * design of that size on CustomRatioFragment or, when nothing is purchased, opens the sign-up
 * screen instead.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;

/**
 * Dialog Click listener for goto custom ratio fragment.
 */
public class SizeDialogClickListener implements View.OnClickListener {

    public final EditText heightInput;
    public final EditText widthInput;
    public final AlertDialog dialog;
    public final CustomRatioFragment owner;

    public SizeDialogClickListener(CustomRatioFragment owner, EditText heightInput, EditText widthInput, AlertDialog dialog) {
        this.owner = owner;
        this.heightInput = heightInput;
        this.widthInput = widthInput;
        this.dialog = dialog;
    }

    /**
     * Validates both sizes, showing every field error at once, before acting. A text of more than
     * 9 digits, too long for an int, is out of range too.
     */
    @Override
    public void onClick(View v) {
        String height = heightInput.getText().toString().trim();
        String width = widthInput.getText().toString().trim();
        boolean failure = false;

        // Bounds are inclusive: "100" and "2048" pass, while "99" and "2049" get the invalid-width
        // error; the length test runs first, so parseInt never sees more than 9 digits.
        if (width.isEmpty()) {
            widthInput.setError("Please enter width");
            failure = true;
        } else if (width.length() > 9 || Integer.parseInt(width) < 100 || Integer.parseInt(width) > 2048) {
            widthInput.setError("Please enter valid\nwidth.");
            failure = true;
        }

        if (height.isEmpty()) {
            heightInput.setError("Please enter height");
            failure = true;
        } else if (height.length() > 9 || Integer.parseInt(height) < 100 || Integer.parseInt(height) > 2048) {
            heightInput.setError("Please enter valid\nheight.");
            failure = true;
        }

        if (!failure) {

            if (PurchaseManager.getInstance().isPurchased()) {
                // Both texts already parsed as ints in range, so these conversions give whole
                // values such as 640.0.
                float wVal = Float.parseFloat(width);
                float hVal = Float.parseFloat(height);
                owner.createDesignWithSize(wVal, hVal);
                // The dialog is closed only on this path; on the sign-up path it stays open.
                dialog.dismiss();

            } else {
                // Not purchased: open the sign-up screen.
                if (ActivityUtils.isActivityValid(owner.activity)) {
                    Intent upgradeIntent = new Intent(owner.activity, BaseFragmentActivity.class);
                    upgradeIntent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
                    owner.startActivity(upgradeIntent);
                }
            }
        }
    }
}
