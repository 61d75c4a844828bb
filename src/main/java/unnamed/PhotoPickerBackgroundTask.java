package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

public class PhotoPickerBackgroundTask implements Runnable {
	public final PhotoPickerActivity activity;

	public PhotoPickerBackgroundTask(final PhotoPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 0 is fully transparent, which clears the container background.
		activity.stickerContainer.setBackgroundColor(0);
	}
}
