/*
 * Supplies a RecyclerView with one row per color swatch. The colors come from the "colors" array
 * of the colors.json asset, and each entry's "rgb" string is parsed with Color.parseColor.
 * selectColor records which index is highlighted. onBindViewHolder then paints that row's border
 * card with selectedColor and every other row's border with defaultColor. Each bound row gets a
 * CardClickListener built from this adapter and its holder.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public RecyclerView recyclerView;
  public int defaultColor;
  public int selectedColor;
  /**
   * Filled once in the constructor. The exception is caught outside the loop, so if parsing fails
   * midway, the colors read before the failure stay and the rest are dropped.
   */
  public ArrayList<Integer> colors = new ArrayList<>();
  public View lastSelectedView;
  /**
   * -1 means no row is highlighted; no position equals it, so every border gets defaultColor.
   */
  public int selectedIndex = -1;
  public OnColorPickedListener listener;

  public ColorPickerAdapter(Context context, OnColorPickedListener listener, int defaultColor, int selectedColor) {
    this.listener = listener;
    this.defaultColor = defaultColor;
    this.selectedColor = selectedColor;

    try {
      JSONArray items = new JSONObject(ErrorHandler.readAsset(context, "colors.json")).getJSONArray("colors");
      if (items != null) {
        for (int i = 0; i < items.length(); i++) {
          String code = items.getJSONObject(i).getString("rgb");
          colors.add(Color.parseColor(code));
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the first index of color in colors, or -1 when it is absent. For example, with colors
   * [red, blue, blue], selecting blue gives 1. It does not notify the adapter, so the border
   * change shows only after rows are rebound.
   */
  public int selectColor(int color) {
    lastSelectedView = null;
    selectedIndex = colors.indexOf(color);
    return selectedIndex;
  }

  @Override
  public int getItemCount() {
    return colors.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coll_card_color_picker, null);
    return new ColorViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ColorViewHolder viewHolder = (ColorViewHolder) holder;
    final int color = colors.get(position);
    // Stores the bound color on the holder, which is passed to CardClickListener below.
    viewHolder.color = color;
    viewHolder.colorView.setCardBackgroundColor(color);
    if (selectedIndex == position) {
      viewHolder.borderView.setCardBackgroundColor(selectedColor);
    } else {
      viewHolder.borderView.setCardBackgroundColor(defaultColor);
    }

    viewHolder.itemView.setOnClickListener(new CardClickListener(this, viewHolder));
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    // Holds the RecyclerView this adapter is attached to; it stays null until attachment.
    this.recyclerView = recyclerView;
  }

  public interface OnColorPickedListener {
    void onColorPicked(int index, int color);
  }

  public static class ColorViewHolder extends RecyclerView.ViewHolder {
    public int color;
    public CardView colorView, borderView;

    public ColorViewHolder(View itemView) {
      super(itemView);
      this.colorView = itemView.findViewById(R.id.color_picker_view);
      this.borderView = itemView.findViewById(R.id.layColor);
    }
  }
}
