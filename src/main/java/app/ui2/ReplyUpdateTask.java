package app.ui2;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ReplyUpdateTask implements Runnable {

    public final String q;
    public final Integer[] atid;
    public final Ref.ObjectRef z;
    public final String fu;

    public ReplyUpdateTask(String q, Integer[] atid, Ref.ObjectRef z, String fu) {
        this.q = q;
        this.atid = atid;
        this.z = z;
        this.fu = fu;
    }

    @Override
    public final void run() {
        String statusChar = q;
        // On any other reply, q itself becomes the title. The cache file fu is deleted and the
        // rows are rebuilt in both cases.
        if (Intrinsics.areEqual(statusChar, "200 / OK")) {
            // Store each returned value in column c14 of its entry
            int s = atid.length - 1;
            if ((s >= 0)) {
                int k = 0;
                while ((true)) {
                    // Quotes are doubled to keep the value inside the SQL literal. The array needs
                    // exportPage's empty placeholder at 0, then an entry for every atid index:
                    // atid[k] takes entry k + 1.
                    AppUtils.execSql("update t2 set c14='" + String.valueOf(((String[]) z.element)[k + 1]).replace("'", "''")
                            + "' where c0=" + atid[k]);
                    if (k == s) {
                        break;
                    }
                    k = k + 1;
                }
            }
            statusChar = AppUtils.okMessage;
        }
        ActionHelper.pendingTitle = statusChar;
        (new File(AppUtils.cacheDir, fu)).delete();
        ActionHelper.buildRows(0);
    }
}
