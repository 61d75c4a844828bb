/*
 * Inflates the quotes page layout and places a QuoteListFragment as a child fragment in its
 * layoutQuoteList container.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * The quotes page (BaseFragmentActivity page 8): holds the QuoteListFragment.
 */
public class QuoteDialogFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quote_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child manager restores its fragments after a recreation, so a list is added only
        // when the container holds none; otherwise the restored list would be replaced by a fresh
        // one.
        if (getChildFragmentManager().findFragmentById(R.id.layoutQuoteList) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.layoutQuoteList, new QuoteListFragment()).commit();
        }
    }
}
