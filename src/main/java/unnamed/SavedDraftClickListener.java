package unnamed;

import android.view.View;

/**
 * Clicks of the saved drafts list: a row opens that draft (after the interstitial, as
 * SavedDraftFragment decides); its delete button removes the draft.
 */
public class SavedDraftClickListener implements OnItemClickListener {
    public final SavedDraftFragment fragment;

    public SavedDraftClickListener(SavedDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A stale position left by an earlier removal is ignored instead of throwing.
        if (position >= 0 && position < fragment.drafts.size()) {
            SavedDraftFragment.removeDraft(fragment, fragment.drafts.get(position), position);
        }
    }

    @Override
    public void onItemClick(int position, String text) {
    }

    @Override
    public void onItemClick(int position, Object object) {
        // Other objects are ignored; the draft opens through onDraftSelected.
        if (object instanceof DesignJson) {
            fragment.selectedDraft = (DesignJson) object;
            SavedDraftFragment.onDraftSelected(fragment);
        }
    }

    @Override
    public void onItemChecked(int position, Boolean checked) {
    }
}
