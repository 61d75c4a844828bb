/*
 * Pushes the red, green, blue and alpha fields of a ColorPickerDialog into its colour preview and
 * shows it when clicked.
 */
package unnamed;

import android.view.View;

public class FormClickListener implements View.OnClickListener {
    public final ColorPickerDialog owner;

    public FormClickListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // Each field goes through ColorPickerDialog.readText, and alpha is then parsed with
            // Integer.parseInt. A non-numeric alpha throws NumberFormatException, which is caught
            // and printed, and the preview is not shown.
            this.owner.colorPreview.setColor(1, ColorPickerDialog.readText(this.owner, this.owner.redInput.getText().toString()), ColorPickerDialog.readText(this.owner, this.owner.greenInput.getText().toString()), ColorPickerDialog.readText(this.owner, this.owner.blueInput.getText().toString()), Integer.parseInt(ColorPickerDialog.readText(this.owner, this.owner.alphaInput.getText().toString())));
            this.owner.colorPreview.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
