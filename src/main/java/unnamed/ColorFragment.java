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
 * Colour panel of the selected text: the palette (colors.json); a tapped colour becomes the
 * text's colour through actionHost, the editor this panel was given.
 */
public class ColorFragment extends BaseFragment implements View.OnClickListener {
    public BackgroundEditorListener editorListener;
    public BackgroundEditorListener actionHost;
    public RecyclerView colorList;
    public ColorPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (actionHost == null) {
            actionHost = editorListener;
        }
        View view = inflater.inflate(R.layout.color_fragment, container, false);
        colorList = view.findViewById(R.id.listColors);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ColorPickerAdapter(getActivity(), new ProxyListener(this), Color.TRANSPARENT, Color.rgb(33, 150, 243));
        adapter.selectColor(FontStateHolder.color);
        colorList.setAdapter(adapter);
        View cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        PanelUtils.close(this);
    }
}
