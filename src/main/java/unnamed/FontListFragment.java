/*
 * Shows a horizontal strip of the fonts found in the app's assets when the adapter is created.
 * onCreate picks the asset path to mark, either from the arguments or from FontStateHolder.
 * onCreateView builds the adapter and finds the item whose path equals that value. It stores that
 * index as selectedPosition before attaching the adapter. Binding colours the marked item with the
 * accent colour and gives each row a FontItemClickListener tied to this adapter and that row's
 * holder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Font panel of the selected text: every font in the app's assets/fonts, each name shown in its
 * own font; a tapped font goes to the text (FontItemClickListener). The "font_path" argument (or
 * the font the text panel left in FontStateHolder) is marked.
 */
public class FontListFragment extends PanelFragment {
    public static final String FONT_DIR = "fonts";

    public RecyclerView fontList;
    public FontAdapter adapter;
    public String fontPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // If the key is present with a null value, fontPath becomes null and no item matches, so
        // no item is marked.
        fontPath = args != null && args.containsKey("font_path") ? args.getString("font_path") : FontStateHolder.fontName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.font_list_fragment);
        fontList = view.findViewById(R.id.listFonts);
        fontList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FontAdapter(this, getActivity());
        // Asset names in one folder are distinct, so at most one item matches. If none matches,
        // selectedPosition stays at -1.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).fontName.equals(fontPath)) {
                adapter.selectedPosition = i;
            }
        }
        // The adapter is attached after selectedPosition is set, so the first bind already shows
        // the highlight.
        fontList.setAdapter(adapter);
        return view;
    }

    /** The fonts of assets/fonts, as TextStyles (asset path, typeface, shown name). */
    public static class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        public final FontListFragment host;
        public final Context context;
        public final ArrayList<TextStyle> items = new ArrayList<>();
        /**
         * -1 means no font is marked.
         */
        public int selectedPosition = -1;

        public FontAdapter(FontListFragment host, Context context) {
            this.host = host;
            this.context = context;
            try {
                // Every entry in the folder is treated as a font file.
                String[] names = context.getAssets().list(FONT_DIR);
                if (names != null) {
                    for (String name : names) {
                        TextStyle style = new TextStyle();
                        style.fontName = FONT_DIR + "/" + name;
                        // createFromAsset throws a RuntimeException for a file it cannot read. The
                        // catch below ends the loop, so fonts listed after a failing one are not
                        // added, while earlier ones stay.
                        style.typeface = Typeface.createFromAsset(context.getAssets(), style.fontName);
                        // Drops the extension for display, so "Roboto-Bold.ttf" shows as
                        // "Roboto-Bold". A name with no dot, or whose only dot is the first
                        // character, is shown whole.
                        style.text = name.substring(0, name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length());
                        items.add(style);
                    }
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of item_font must be a TextView, since it is cast directly.
            return new FontViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            TextStyle style = items.get(position);
            holder.nameView.setText(style.text);
            holder.nameView.setTypeface(style.typeface);
            // The marked row uses the accent colour; every other row uses opaque dark grey
            // 0xFF212121.
            holder.nameView.setTextColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.colorAccent) : 0xFF212121);
            // A new listener is attached on every bind, holding this adapter and the bound holder.
            holder.nameView.setOnClickListener(new FontItemClickListener(this, holder));
        }

        public static class FontViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;

            public FontViewHolder(TextView nameView) {
                super(nameView);
                this.nameView = nameView;
            }
        }
    }
}
