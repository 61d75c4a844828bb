package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the chosen quote to the caller under "selected_quote" with RESULT_OK, then closes the
 * activity.
 */
public class QuoteClickListener implements View.OnClickListener {
    public final String quote;
    public final QuoteListFragment.QuoteSelectionHost listener;

    public QuoteClickListener(QuoteListFragment.QuoteSelectionHost listener, String quote) {

        this.listener = listener;
        this.quote = quote;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("selected_quote", quote);
        listener.fragment.getLifecycleActivity().setResult(Activity.RESULT_OK, intent);
        listener.fragment.getLifecycleActivity().finish();
    }
}
