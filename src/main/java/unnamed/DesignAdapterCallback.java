package unnamed;

import android.view.View;

import com.alrebex.pregnancyphotoeditor.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Taps of MyDesignImageListFragment's list: the tapped design becomes the selected one and a
 * bottom sheet offers to edit it (after the interstitial, as the fragment decides), share or
 * print its preview.
 */
public class DesignAdapterCallback implements OnItemClickListener {
    public final MyDesignImageListFragment fragment;

    public DesignAdapterCallback(MyDesignImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object object) {
        // Only design rows open the sheet, and a finished activity gets no dialog.
        if (!(object instanceof DesignJson) || !ActivityUtils.isActivityValid(fragment.activity)) {
            return;
        }
        // Stored before the sheet opens, so edit, share and print all act on this design.
        fragment.selectedDesign = (DesignJson) object;
        final BottomSheetDialog dialog = new BottomSheetDialog(fragment.activity);
        dialog.setContentView(R.layout.sheet_my_design);
        dialog.findViewById(R.id.btnSheetEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the edit flow starts.
                dialog.dismiss();
                fragment.showAdThenEdit();
            }
        });
        dialog.findViewById(R.id.btnSheetShare).setOnClickListener(new ShareClickListener(fragment, dialog));
        dialog.findViewById(R.id.btnSheetPrint).setOnClickListener(new PrintClickListener(fragment, dialog));
        dialog.show();
    }

    /**
     * This list reports taps only through onItemClick(int, Object).
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemClick(int position, String text) {
    }

    @Override
    public void onItemChecked(int position, Boolean checked) {
    }
}
