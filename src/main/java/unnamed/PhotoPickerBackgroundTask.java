/*
 * Runnable that, when run, sets the sticker container of the photo picker activity it was built
 * with to a transparent background.
 */
package unnamed;

import android.graphics.Color;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

public class PhotoPickerBackgroundTask implements Runnable {
	public final PhotoPickerActivity activity;

	public PhotoPickerBackgroundTask(final PhotoPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Transparent clears the container background.
		activity.stickerContainer.setBackgroundColor(Color.TRANSPARENT);
	}
}
