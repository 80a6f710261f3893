package app.ui2;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ReplyUpdateTask implements Runnable {

    public final String reply;
    public final Integer[] entryIds;
    public final Ref.ObjectRef values;
    public final String fileName;

    public ReplyUpdateTask(String reply, Integer[] entryIds, Ref.ObjectRef values, String fileName) {
        this.reply = reply;
        this.entryIds = entryIds;
        this.values = values;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        String statusChar = reply;
        // On any other reply, the reply itself becomes the title. The cache file fileName is deleted
        // and the rows are rebuilt in both cases.
        if (Intrinsics.areEqual(statusChar, "200 / OK")) {
            // Store each returned value in column c14 of its entry
            int s = entryIds.length - 1;
            if ((s >= 0)) {
                int k = 0;
                while ((true)) {
                    // Quotes are doubled to keep the value inside the SQL literal. The array needs
                    // exportPage's empty placeholder at 0, then an entry for every entryIds index:
                    // entryIds[k] takes entry k + 1.
                    AppUtils.execSql("update t2 set c14='" + String.valueOf(((String[]) values.element)[k + 1]).replace("'", "''")
                            + "' where c0=" + entryIds[k]);
                    if (k == s) {
                        break;
                    }
                    k = k + 1;
                }
            }
            statusChar = AppUtils.okMessage;
        }
        ActionHelper.pendingTitle = statusChar;
        (new File(AppUtils.cacheDir, fileName)).delete();
        ActionHelper.buildRows(0);
    }
}
