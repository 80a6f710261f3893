/*
 * Dialog button handler that deletes one entry and its t3 link rows, then reloads the list and
 * shows it one position back.
 */
package app.ui2;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int entryId;
    public final int senderId;

    public DeleteConfirmListener(int entryId, int senderId) {
        this.entryId = entryId;
        this.senderId = senderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String deleteEntry = "delete from t1 where c0=" + entryId;
        String deleteLinks = "delete from t3 where c2='" + senderId + "' and c3='71'";

        AppUtils.execSql(deleteEntry);
        AppUtils.execSql(deleteLinks);
        // loadItems receives ListStateController.year, so resetting it first makes the reload use
        // -1 rather than the earlier year.
        ListStateController.year = -1;
        ArrayList items = ListStateController.loadItems(ListStateController.year, "del", 0, "", "", false);
        // The pre-decrement stores the new position before showList reads it; from position 3 the
        // list is shown at 2.
        ListStateController.showList(--ListStateController.listPosition, items);
    }

}
