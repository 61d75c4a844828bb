package unnamed;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;

/**
 * Item clicks of SampleImageListFragment's list: a premium sample (isFree 0) for a user without
 * premium opens the premium page; any other sample opens the editor with it. Taps are ignored
 * until the fragment's reset runnable clears the pending flag 500 ms later.
 */
public class SampleItemClickListener implements OnItemClickListener {
    public final SampleImageListFragment fragment;

    public SampleItemClickListener(SampleImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemClick(int position, String text) {
    }

    @Override
    public void onItemClick(int position, Object object) {
        // A tap while the flag is set is dropped. The flag is set before the type check, so any
        // tap opens the 500 ms window.
        if (fragment.resetPending) {
            return;
        }
        fragment.resetPending = true;
        if (fragment.handler != null && fragment.resetRunnable != null) {
            fragment.handler.postDelayed(fragment.resetRunnable, 500L);
        }
        if (!(object instanceof DesignJson)) {
            return;
        }
        DesignJson design = (DesignJson) object;
        // Stored before the branch, so it holds the tapped sample whichever page opens.
        fragment.pendingItem = design;
        // A null isFree counts as free. Page 3 of BaseFragmentActivity is the premium page.
        if (design.getIsFree() != null && design.getIsFree() == 0 && !PurchaseManager.getInstance().isPurchased()) {
            Intent intent = new Intent(fragment.activity, BaseFragmentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
            fragment.startActivity(intent);
        } else if (design.getIsOffline() != null && design.getIsOffline() == 1) {
            // An offline sample travels as its whole JSON, with json id 0.
            fragment.openEditor(1, 0, new Gson().toJson(design, DesignJson.class), design.getSampleImg(), design.getWidth(), design.getHeight());
        } else {
            // An online sample goes by json id (0 when missing), with an empty JSON string.
            fragment.openEditor(0, design.getJsonId() != null ? design.getJsonId() : 0, "", design.getSampleImg(), design.getWidth(), design.getHeight());
        }
    }

    @Override
    public void onItemChecked(int position, Boolean checked) {
    }
}
