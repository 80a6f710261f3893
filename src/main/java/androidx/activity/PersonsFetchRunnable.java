package androidx.activity;

import android.widget.ListView;

import com.obraren.TavalisedActivity;

import app.ui2.AppUtils;
import app.ui2.TaskRunnable;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * Code 10, the persons fetch of TavalisedActivity (grid cell 7), run off the UI thread: fetches
 * what the server holds for this user, then redraws the list through TaskRunnable type 4.
 */
public final class PersonsFetchRunnable implements Runnable {
    public final int code;
    public final ListView list;

    public PersonsFetchRunnable(int code, ListView list) {
        this.code = code;
        this.list = list;
    }

    @Override
    public void run() {
        String header = AppUtils.buildText(true);
        TavalisedActivity.instance.runOnUiThread(new TaskRunnable(header, new IntRef(), list, 4));
    }
}
