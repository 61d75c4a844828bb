/*
 * Answers the prompt about resuming the last edited design, which is kept in the activity's
 * lastEditedItem. The positive button reopens the editor with one of three argument sets, chosen
 * from isOffline and reEdit_Id. The negative button clears the prompt flag in the stored record
 * when that record exists, then shows a notice dialog. Both branches do nothing when
 * lastEditedItem is null.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.google.gson.Gson;

public class ReEditConfirmListener implements DialogCallback {
    public final NEWBusinessCardMainActivity activity;

    public ReEditConfirmListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialogInterface, int which, Object data) {
        // Any button other than BUTTON_NEGATIVE and BUTTON_POSITIVE does nothing.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                NEWBusinessCardMainActivity mainActivity = this.activity;
                DesignJson designJson = mainActivity.lastEditedItem;
                if (designJson != null) {
                    // Offline designs open with first argument 1 and the full design serialized to
                    // JSON; a null reEdit_Id is passed as -1.
                    if (designJson.getIsOffline().intValue() == 1) {
                        Gson gson = mainActivity.getGson();
                        mainActivity.openEditActivity(1, 0, gson.toJson(designJson, DesignJson.class), designJson.getSampleImg(), designJson.getWidth(), designJson.getHeight(), designJson.getReEdit_Id() != null ? designJson.getReEdit_Id().intValue() : -1);
                    } else if (designJson.getReEdit_Id() == null || designJson.getReEdit_Id().intValue() == -1) {
                        mainActivity.openEditActivity(0, designJson.getJsonId(), "", designJson.getSampleImg(), designJson.getWidth(), designJson.getHeight(), -1);
                    } else {
                        // Otherwise the editor gets the serialized design and its record id, with
                        // 0 in the id slot.
                        Gson gson = mainActivity.getGson();
                        mainActivity.openEditActivity(0, 0, gson.toJson(designJson, DesignJson.class), designJson.getSampleImg(), designJson.getWidth(), designJson.getHeight(), designJson.getReEdit_Id());
                    }
                }
            }
        } else {
            NEWBusinessCardMainActivity mainActivity = this.activity;
            DesignJson designJson = mainActivity.lastEditedItem;
            if (designJson != null) {
                ContentChecker contentChecker = mainActivity.contentChecker;
                // Both the checker and the DAO must be present; if either is null, no update and
                // no notice happen.
                if (!(contentChecker == null || mainActivity.reEditDAO == null)) {
                    // Looks up the row whose "id" column equals reEdit_Id. Only then is the stored
                    // JSON rewritten, with isShowLastEditDialog set to false before serializing,
                    // so the stored copy carries false.
                    if (contentChecker.exists(BusinessCardContentProvider.CONTENT_URI, null, "id", (long) designJson.getReEdit_Id().intValue())) {
                        this.activity.lastEditedItem.setShowLastEditDialog(false);
                        this.activity.reEditDAO.updateDesignJson(this.activity.getGson().toJson(this.activity.lastEditedItem), this.activity.lastEditedItem.getReEdit_Id());
                    }
                    NEWBusinessCardMainActivity owner = this.activity;
                    if (owner != null) {
                        ConfirmDialog confirmDialog = DialogFactory.newInstance("Confirm ", "You can re-edit the template in My Design.", "OK");
                        confirmDialog.listener = new ReEditNoticeListener(owner);
                        // The notice is shown only when the activity passes isActivityValid and
                        // createDialog returns a dialog; otherwise it is skipped silently.
                        if (ActivityUtils.isActivityValid(owner)) {
                            Dialog dialog = confirmDialog.createDialog(owner);
                            if (dialog != null) {
                                dialog.show();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    throw null;
                }
            }
        }
    }
}
