/*
 * Dialog button handler that saves a record through ListStateController.saveRecord, using the
 * shared current year plus the position and userId captured at construction. The pressed button
 * index is not read, so every button triggers the same save.
 */
package app.ui2;

import android.content.DialogInterface;

public final class UserActionClickListener
implements DialogInterface.OnClickListener {
    public final String userId;
    public final int position;

    public UserActionClickListener(String userId, int position) {
        this.userId = userId;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String userId = this.userId;
        ListStateController.saveRecord(ListStateController.year, this.position, userId);
    }
}
