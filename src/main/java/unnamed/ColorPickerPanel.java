package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Colour panel: a row of the palette's colours (colors.json); a tapped colour goes to
 * colorListener(), which here tints the selected sticker.
 */
public class ColorPickerPanel extends PanelFragment {
    public RecyclerView colorList;
    public ColorPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.color_fragment);
        colorList = view.findViewById(R.id.listColors);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // colorListener() is called while the view is being created, so an override sees only
        // fields set before this. Color.rgb(33, 150, 243) equals 0xFF2196F3.
        adapter = new ColorPickerAdapter(getActivity(), colorListener(), Color.TRANSPARENT, Color.rgb(33, 150, 243));
        colorList.setAdapter(adapter);
        return view;
    }

    /** What a tapped colour does. */
    public ColorPickerAdapter.OnColorPickedListener colorListener() {
        return new StickerColorListener(this);
    }
}
