/*
 * Renames shared-element views through a map from each view's current transition name to a new
 * one; the transition implementation argument is ignored.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;
import java.util.Map;

public class SharedElementNameSetter implements Runnable {
    public final ArrayList sharedElements;
    public final Map nameMap;

    public SharedElementNameSetter(FragmentTransitionImpl support, ArrayList sharedElements, Map nameMap) {
        this.sharedElements = sharedElements;
        this.nameMap = nameMap;
    }

    // Gives each view the transition name mapped from its current one
    @Override
    public void run() {
        int size = this.sharedElements.size();

        for(int index = 0; index < size; ++index) {
            View view = (View)this.sharedElements.get(index);
            String name = ViewCompat.getTransitionName(view);
            // A name absent from the map yields null, so that view's transition name becomes null.
            ViewCompat.setTransitionName(view, (String)this.nameMap.get(name));
        }

    }
}
