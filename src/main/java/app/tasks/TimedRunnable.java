package app.tasks;

import android.widget.ListView;
import android.widget.TextView;

import android.text.SpannableString;

import app.ui2.AppState;

/**
 * Kind 2, posted 12 s after the record table opened with sender 2: drops the "Uus -" status and
 * redraws the header for the current list position.
 */
public final class TimedRunnable implements Runnable {
    public final TextView title;
    public final int kind;
    public final ListView list;

    public TimedRunnable(TextView title, int kind, ListView list) {
        this.title = title;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void run() {
        AppState.statusText = new SpannableString("");
        AppState.pendingAction = null;
        AppState.updateHeaderText(AppState.viewMode, list.getFirstVisiblePosition(), list.getCount());
    }
}
