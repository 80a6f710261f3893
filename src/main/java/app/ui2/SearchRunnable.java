/*
 * Runnable that loads text for a query, then posts a SaveQueryTask to KirjadActivity's UI thread.
 * The task carries that result together with the list, the name and the from and to range.
 */
package app.ui2;

import com.obraren.KirjadActivity;

import java.util.ArrayList;
import java.util.List;

public final class SearchRunnable implements Runnable {
    public final String query;
    public final List items;
    public final String user;
    public final int from;
    public final int to;

    public SearchRunnable(String query, ArrayList items, String user, int from, int to) {
        this.query = query;
        this.items = items;
        this.user = user;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        // Fields are copied to locals and passed on unchanged. The list object itself is handed
        // on, not a copy.
        int start = this.from;
        int end = this.to;
        String text = this.query;
        List list = this.items;
        String name = this.user;
        // loaded off the UI thread, then handed back to it
        String result = AppUtils.loadText(text);
        KirjadActivity.InstanceAccessor.getInstance().runOnUiThread(new SaveQueryTask(result, list, name, start, end));
    }
}
