/*
 * A tap sets RESULT_OK with this row's quote under "selected_quote" on the host activity and
 * finishes it, returning the quote to the activity that started the quote screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class QuoteClickListener implements View.OnClickListener {
    public final String quote;
    public final QuoteListFragment.QuoteAdapter adapter;

    public QuoteClickListener(QuoteListFragment.QuoteAdapter adapter, String quote) {

        this.adapter = adapter;
        this.quote = quote;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("selected_quote", quote);
        adapter.fragment.getLifecycleActivity().setResult(Activity.RESULT_OK, intent);
        adapter.fragment.getLifecycleActivity().finish();
    }
}
