package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * RGB(A) colour dialog: four number fields (0-255), a swatch showing the colour, "Update" (shows
 * the typed colour in the swatch) and "OK" (hands the colour to colorCallback and closes).
 * presetColors is the row of ready-made colours, which a caller may hide before initViews().
 */
public class ColorPickerDialog extends AppCompatDialog {
    public static final int THEME = R.style.BgColorPickerDialog;

    public final EditText redInput;
    public final EditText greenInput;
    public final EditText blueInput;
    public final EditText alphaInput;
    public final View presetColors;
    public final View swatch;
    public final TextView hexText;
    public final Button updateButton;
    public final Button okButton;
    public final ColorPreview colorPreview = new ColorPreview();
    public ColorDialogCallback colorCallback;
    /**
     * Starts white. initViews fills the fields from it, and Update or a preset replaces it.
     */
    public int color = Color.WHITE;

    public ColorPickerDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.bg_color_picker_dialog);
        redInput = findViewById(R.id.editRed);
        greenInput = findViewById(R.id.editGreen);
        blueInput = findViewById(R.id.editBlue);
        alphaInput = findViewById(R.id.editAlpha);
        presetColors = findViewById(R.id.layoutPresetColors);
        swatch = findViewById(R.id.viewColorSwatch);
        hexText = findViewById(R.id.txtColorHex);
        updateButton = findViewById(R.id.btnColorUpdate);
        okButton = findViewById(R.id.btnColorOk);
    }

    /** Fills the fields with the current colour and wires the buttons and preset colours. */
    public void initViews() {
        setTitle("Choose Colour");
        redInput.setText(String.valueOf(Color.red(color)));
        greenInput.setText(String.valueOf(Color.green(color)));
        blueInput.setText(String.valueOf(Color.blue(color)));
        alphaInput.setText(String.valueOf(Color.alpha(color)));
        // The swatch shows the stored colour, not the typed one, until Update is pressed.
        colorPreview.show();
        updateButton.setOnClickListener(new FormClickListener(this));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed values count even without "Update" first.
                updateButton.performClick();
                dismiss();
                if (colorCallback != null) {
                    colorCallback.onColorSelected(color);
                }
            }
        });
        // Presets are wired only when the row is visible, so hiding it before initViews turns them
        // off.
        if (presetColors.getVisibility() == View.VISIBLE) {
            int[] presets = {R.id.btnPresetWhite, R.id.btnPresetBlack, R.id.btnPresetPink, R.id.btnPresetBlue};
            // Matched to presets by index, so both arrays keep the same length and order.
            int[] colors = {Color.WHITE, Color.BLACK, 0xFFFF4081, 0xFF2196F3};
            for (int i = 0; i < presets.length; i++) {
                // Copied to a final local so each listener keeps its own colour.
                final int presetColor = colors[i];
                findViewById(presets[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        color = presetColor;
                        // Re-running initViews refills the fields and swatch with the preset. It
                        // also sets the button listeners again, replacing the earlier ones.
                        initViews();
                    }
                });
            }
        }
    }

    /** A field's text for the colour: trimmed, "0" when empty. */
    public static String readText(ColorPickerDialog dialog, String text) {
        // E.g. " 12 " gives "12", and null or "  " gives "0", so parseInt never sees an empty
        // string.
        String value = text == null ? "" : text.trim();
        return value.isEmpty() ? "0" : value;
    }

    /** Keeps the dialog's colour and shows it in the swatch and the hex label. */
    public class ColorPreview {
        /** Sets the colour from the fields (source 1) or, for any other source, from nothing. */
        public void setColor(int source, String red, String green, String blue, int alpha) {
            if (source == 1) {
                // Each channel is clamped, e.g. red "300" becomes 255 and "-5" becomes 0. Text
                // that is not an integer makes parseInt throw.
                color = Color.argb(clamp(alpha), clamp(Integer.parseInt(red)),
                        clamp(Integer.parseInt(green)), clamp(Integer.parseInt(blue)));
            }
        }

        public void show() {
            swatch.setBackgroundColor(color);
            // Eight hex digits, alpha first: opaque white is "#FFFFFFFF". %X prints a negative int
            // as its unsigned bits.
            hexText.setText(String.format("#%08X", color));
        }
    }

    /**
     * Keeps a channel within 0..255, e.g. 256 becomes 255 and -1 becomes 0.
     */
    public static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
