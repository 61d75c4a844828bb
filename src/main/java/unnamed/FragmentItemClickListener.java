/*
 * Handles taps on items of a FeaturedCardFragment list, and only the object variant of onItemClick
 * does anything. A tap on a DesignJson item opens either a sign-up screen or the host activity's
 * purchase flow, guarded by the fragment's busy flag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;

public class FragmentItemClickListener implements OnItemClickListener {
    public final FeaturedCardFragment fragment;

    public FragmentItemClickListener(FeaturedCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int pos) {
    }

    @Override
    public void onItemClick(int pos, String text) {
    }

    @Override
    public void onItemClick(int pos, Object object) {
        // While the busy flag is set, later taps do nothing; this method never clears it, and it
        // only schedules clearFlagTask 500 ms later when both handler and task exist.
        if (!this.fragment.busy) {
            this.fragment.busy = true;
            if (this.fragment.handler != null && this.fragment.clearFlagTask != null) {
                this.fragment.handler.postDelayed(this.fragment.clearFlagTask, 500L);
            }

            try {
                if (object != null && object instanceof DesignJson) {
                    object.toString();
                    fragment.currentItem = (DesignJson) object;
                    Intent intent;
                    // An item whose isFree is 0 opens BaseFragmentActivity with
                    // EXTRA_FRAGMENT_SIGNUP 3 unless a purchase is recorded. Any other case needs
                    // the host to be a NEWBusinessCardMainActivity; otherwise the cast throws and
                    // is caught below.
                    if (this.fragment.currentItem.getIsFree().intValue() == 0 && !PurchaseManager.getInstance().isPurchased()) {
                        intent = new Intent(this.fragment.getActivity(), BaseFragmentActivity.class);
                        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
                        this.fragment.startActivity(intent);
                    } else {
                        NEWBusinessCardMainActivity activity = (NEWBusinessCardMainActivity) this.fragment.getActivity();

                        NEWBusinessCardMainActivity.pendingAction = 5;
                        activity.startPurchaseFlow();
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemChecked(int pos, Boolean isChecked) {
    }
}
