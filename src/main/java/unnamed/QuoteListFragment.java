/*
 * Shows the editor_quotes string array as a vertical RecyclerView list with one TextView row per
 * quote. The fragment builds the adapter from the array when its view is created. Each bound row
 * gets a QuoteClickListener that carries the adapter and that row's quote and handles the tap.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.Arrays;
import java.util.List;

/**
 * The list of quotes (string array editor_quotes); a tapped quote is returned to the editor
 * (QuoteClickListener).
 */
public class QuoteListFragment extends BaseFragment {
    /**
     * Set in onCreateView; null before the view exists.
     */
    public RecyclerView quoteList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_list_fragment, container, false);
        quoteList = view.findViewById(R.id.listQuotes);
        quoteList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Arrays.asList gives a fixed-size list backed by the resource array, so the adapter's
        // quotes cannot be added to or removed from.
        quoteList.setAdapter(new QuoteAdapter(this, Arrays.asList(getResources().getStringArray(R.array.editor_quotes))));
        return view;
    }

    /** The quotes' adapter; a row's click returns its quote through the fragment's activity. */
    public static class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder> {
        public final QuoteListFragment fragment;
        public final List<String> quotes;

        public QuoteAdapter(QuoteListFragment fragment, List<String> quotes) {
            this.fragment = fragment;
            this.quotes = quotes;
        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }

        @Override
        public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of item_quote must be a TextView; any other root makes this cast throw
            // ClassCastException.
            return new QuoteViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote, parent, false));
        }

        @Override
        public void onBindViewHolder(QuoteViewHolder holder, int position) {
            holder.quoteView.setText(quotes.get(position));
            // A new listener is made on each bind because a recycled holder shows other quotes,
            // and the listener bound to the previous quote has to be replaced.
            holder.quoteView.setOnClickListener(new QuoteClickListener(this, quotes.get(position)));
        }

        public static class QuoteViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row view itself; the holder keeps no other views.
             */
            public final TextView quoteView;

            public QuoteViewHolder(TextView quoteView) {
                super(quoteView);
                this.quoteView = quoteView;
            }
        }
    }
}
