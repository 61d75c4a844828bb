/*
 * Holds an ordered list of intents tied to a Context and iterates directly over that list. A
 * nested interface supplies the intent for a parent activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntentStack implements Iterable<Intent> {
    public final ArrayList<Intent> intents = new ArrayList<Intent>();
    public final Context context;

    public IntentStack(Context context) {
        this.context = context;
    }

    @Deprecated
    @Override
    public Iterator<Intent> iterator() {
        return intents.iterator();
    }

    public interface ParentActivityIntentProvider {
        Intent getSupportParentActivityIntent();
    }
}
