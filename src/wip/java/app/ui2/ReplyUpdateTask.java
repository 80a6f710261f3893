package app.ui2;

import java.io.File;

public final class ReplyUpdateTask implements Runnable {

    public final String q;
    public final Integer[] atid;
    public final p3.m_2 z;
    public final String fu;

    public ReplyUpdateTask(String q, Integer[] atid, p3.m_2 z, String fu) {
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
        if (p3.f_2.a(statusChar, "200 / OK")) {
            // Store each returned value in column c14 of its entry
            int s = atid.length - 1;
            if ((s >= 0)) {
                int k = 0;
                while ((true)) {
                    // Quotes are doubled to keep the value inside the SQL literal. The array needs
                    // an entry for every atid index.
                    AppUtils.execSql("update t2 set c14='" + String.valueOf(((String[]) z.b)[k]).replace("'", "''")
                            + "' where c0=" + atid[k]);
                    if (k == s) {
                        break;
                    }
                    k = k + 1;
                }
            }
            statusChar = AppUtils.okMessage;
        }
        RegularEntries.pendingTitle = statusChar;
        (new File(AppUtils.cacheDir, fu)).delete();
        RegularEntries.buildRows(0);
    }
}
