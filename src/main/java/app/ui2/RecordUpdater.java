package app.ui2;

import android.content.Intent;
import android.text.SpannableString;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obraren.KirjeTabelActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * The background save of an Obraren record (KirjeTabelActivity, sender 11): writes one type-51 row
 * per day of AppUtils.currentList into the record's group, showing the progress through
 * ResultViewUpdater. Button bo4 cancels: the rows written so far are deleted and the table reopens
 * with sender 3 (save error); when all are written it reopens with sender 2 (new).
 */
public final class RecordUpdater implements Runnable {
    public final ArrayList<String> orlist;
    public final ProgressBar progress;
    public final String ndate, oridate;
    public final int id;
    public final String orstatus, orvoice;
    public final BooleanRef cancelled;
    public final Button cancel;
    public final TextView title, selection, count;
    public final SpannableString done;

    public RecordUpdater(ArrayList<String> orlist, ProgressBar progress, String ndate, String oridate, int id, String orstatus,
                         String orvoice, BooleanRef cancelled, Button cancel, TextView title, TextView selection, TextView count,
                         SpannableString done) {
        this.orlist = orlist;
        this.progress = progress;
        this.ndate = ndate;
        this.oridate = oridate;
        this.id = id;
        this.orstatus = orstatus;
        this.orvoice = orvoice;
        this.cancelled = cancelled;
        this.cancel = cancel;
        this.title = title;
        this.selection = selection;
        this.count = count;
        this.done = done;
    }

    @Override
    public void run() {
        KirjeTabelActivity activity = KirjeTabelActivity.instance;
        List<?> days = AppUtils.currentList;
        int total = days.size();
        activity.runOnUiThread(() -> {
            progress.setMax(total);
            cancel.setOnClickListener(new ButtonClickListener(cancel, cancelled));
        });
        // c8 of a kind-51 row: the day's own code (as a note of that day keeps it), then on a second
        // line the key that view mode 10 sorts on (the "n" of the selection's "n/9"), a space and the
        // selection's text (TableLoadTask shows both lines); the code's ending and the second line are
        // the same for every day
        String chosen = orlist.get(3);
        String ending = AppUtils.readSettings()[5] + "\n" + chosen.charAt(chosen.indexOf('/') - 1) + " " + chosen;
        IntRef step = new IntRef();
        for (Object row : days) {
            if (cancelled.element) {
                AppUtils.db.getWritableDatabase().execSQL("delete from t1 where c2='51' and c5=?", new Object[]{id});
                reopen(activity, 3);
                return;
            }
            // column 1 of a year row is "yyyy-MM-dd HH:mm"; the record keeps the day
            String day = String.valueOf(((List<?>) row).get(1)).split(" ")[0];
            String info = AppUtils.dayInfo(day, AppUtils.vnd, AppUtils.suveaeg)[0] + ending;
            AppUtils.db.getWritableDatabase().execSQL(
                    "insert into t1 (c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11) values (?,'51',?,'1',?,?,?,?,?,?,?)",
                    new Object[]{day, orlist.get(1), id, orlist.get(2), step.element, info, AppUtils.nowTimestamp(), orstatus, orvoice});
            step.element++;
            IntRef shown = new IntRef();
            shown.element = step.element;
            activity.runOnUiThread(new ResultViewUpdater(shown, progress, String.valueOf(total), cancel, title, selection, count, done,
                    new SpannableString(step.element + " / " + total)));
        }
        reopen(activity, 2);
    }

    /** Lets the screen turn off again and opens the record table anew with the given sender. */
    private void reopen(KirjeTabelActivity activity, int sender) {
        activity.runOnUiThread(() -> {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.startActivity(new Intent(activity, KirjeTabelActivity.class)
                    .putExtra("ndate", ndate).putExtra("sender", sender).putExtra("id", id));
        });
    }
}
