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
 * Colour panel of the selected sticker: a row of the palette's colours (colors.json); a tapped
 * colour tints the sticker.
 */
public class ColorPickerPanel extends BaseFragment implements View.OnClickListener {
    public BackgroundEditorListener editorListener;
    public RecyclerView colorList;
    public ColorPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, container, false);
        colorList = view.findViewById(R.id.listColors);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ColorPickerAdapter(getActivity(), colorListener(), Color.TRANSPARENT, Color.rgb(33, 150, 243));
        colorList.setAdapter(adapter);
        View cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        return view;
    }

    /** What a tapped colour does. */
    public ColorPickerAdapter.OnColorPickedListener colorListener() {
        return new SliderChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        PanelUtils.close(this);
    }
}
