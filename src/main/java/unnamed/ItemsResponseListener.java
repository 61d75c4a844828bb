/*
 * Handles a Volley response that carries a CatalogResponse by merging its card list into the
 * shared items list of a CatalogSyncManager. Received cards are checked by cardId against the
 * cards already held. Only when some new cards remain are they appended, and then
 * CatalogSyncManager.loadSampleImage runs for each card in the merged list. Nothing happens while
 * the manager has no context or the response holds no cards.
 */
package unnamed;

import com.android.volley.Response;

import java.util.ArrayList;

public class ItemsResponseListener implements Response.Listener {
    public final CatalogSyncManager syncManager;

    public ItemsResponseListener(CatalogSyncManager syncManager) {
        this.syncManager = syncManager;
    }


    @Override
    public void onResponse(final Object response) {
        // The cast throws ClassCastException if this listener serves a request whose response is
        // not a CatalogResponse.
        final CatalogResponse result = (CatalogResponse) response;
        if( syncManager.context != null &&
             result != null &&
             result.getData() != null &&
             result.getData().getData() != null && result.getData().getData().size() > 0) {
                result.getData().getData().size();
             final ArrayList<CardObj> data = result.getData().getData();
             // Keep only the received items whose id is not in the list yet
             final   ArrayList<CardObj> newItems = new ArrayList<>();
             // With an empty list every received card is taken as is, so duplicate ids within one
             // response are kept.
             if (syncManager.items.size() == 0) {
                 newItems.clear();
                 newItems.addAll(data);
             } else if (data != null && data.size() != 0) {
                 // Example: held ids 1 and 2 with received ids 2 and 3 give newItems [3], and the
                 // list becomes 1, 2, 3.
                 for (CardObj item : data) {
                     int id = item.cardId;
                     boolean found = false;
                     for (CardObj existing : syncManager.items) {
                         if (existing != null && existing.cardId.intValue() == id) {
                             found = true;
                         }
                     }
                     if (!found) {
                         newItems.add(item);
                     }
                 }
             }
            if(syncManager.items != null && newItems.size() > 0) {
                syncManager.items.addAll(newItems);
                // Sample image loading runs over the whole merged list, including cards that were
                // already present.
                for (CardObj item : syncManager.items) {
                    CatalogSyncManager.loadSampleImage(syncManager, item.sampleImage);
                }
            }
        }

    }


}
