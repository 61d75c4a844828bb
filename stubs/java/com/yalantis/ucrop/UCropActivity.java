/*
 * STAND-IN for uCrop's crop screen (com.yalantis.ucrop.UCropActivity), which is not served here.
 * Shows the input image with "Crop" and "Cancel". Crop cuts the largest centred rectangle of the
 * requested aspect ratio (the whole image when no ratio is given), scales it down to fit the
 * maximum result size, writes it to the output Uri in the requested format and quality and
 * returns RESULT_OK with the output Uri and its size; a failure returns UCrop.RESULT_ERROR with
 * the error. Cancel (or back) returns RESULT_CANCELED.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public Button cropButton;
    public Button cancelButton;
    public ImageView preview;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Here the toolbar colour fills the whole screen; uCrop applies it to the toolbar only.
        root.setBackgroundColor(intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, Color.DKGRAY));
        LinearLayout bar = new LinearLayout(this);
        cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cropButton = new Button(this);
        cropButton.setText("Crop");
        bar.addView(cancelButton);
        bar.addView(cropButton);
        preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(bar);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        try {
            source = decode((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
            preview.setImageBitmap(source);
        } catch (Throwable t) {
            finishWithError(t);
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private Bitmap decode(Uri uri) throws Exception {
        if (uri == null) {
            throw new IllegalArgumentException("Input Uri is missing");
        }
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("Can't read an image from " + uri);
            }
            return bitmap;
        }
    }

    public void crop() {
        Intent intent = getIntent();
        try {
            int width = source.getWidth();
            int height = source.getHeight();
            // Free-style crop and hidden bottom controls are ignored here, while uCrop honours
            // both options.
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int cropWidth = width;
            int cropHeight = height;
            if (ratioX > 0 && ratioY > 0) {
                if (width * ratioY > height * ratioX) {
                    cropWidth = Math.round(height * ratioX / ratioY);
                } else {
                    cropHeight = Math.round(width * ratioY / ratioX);
                }
            }
            Bitmap result = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    Math.max(1, cropWidth), Math.max(1, cropHeight));
            int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            if (maxX > 0 && maxY > 0 && (result.getWidth() > maxX || result.getHeight() > maxY)) {
                float scale = Math.min(maxX / (float) result.getWidth(), maxY / (float) result.getHeight());
                result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)),
                        Math.max(1, Math.round(result.getHeight() * scale)), true);
            }
            String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
            Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
            int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
            Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (output == null) {
                throw new IllegalArgumentException("Output Uri is missing");
            }
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                result.compress(format, quality, out);
            }
            // Only the Uri and size are returned; uCrop also adds the crop aspect ratio and the
            // crop offsets.
            Intent data = new Intent();
            data.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            data.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, result.getWidth());
            data.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, result.getHeight());
            setResult(RESULT_OK, data);
            finish();
        } catch (Throwable t) {
            finishWithError(t);
        }
    }

    private void finishWithError(Throwable t) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
        finish();
    }
}
