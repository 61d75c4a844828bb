/*
 * Sends any click on the view it is attached to on to the photo picker activity's onBackPressed,
 * so that view acts like the back key.
 */
package unnamed;

import android.view.View;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

public class NavigationClickListener implements View.OnClickListener {
    public final PhotoPickerActivity activity;

    public NavigationClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
