package tasks;

import android.text.SpannableString;
import android.widget.TextView;

import com.obraren.KirjadActivity;
import com.obraren.R;

import app.ui2.AppUtils;
import app.ui2.ListStateController;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * Kind 2, run on the letters screen after a network reload: shows the reply in the title and
 * reloads the list in the current filter mode at row {@code pos} (-1 = none).
 */
public final class TextRunnable implements Runnable {
    public final String text;
    public final int kind;
    public final IntRef pos;

    public TextRunnable(String text, int kind, IntRef pos) {
        this.text = text;
        this.kind = kind;
        this.pos = pos;
    }

    @Override
    public void run() {
        TextView ab = KirjadActivity.instance.getWindow().getDecorView().getRootView().findViewById(R.id.ab440);
        ListStateController.statusText = text;
        AppUtils.setStatusText(2, new SpannableString(text), ab);
        ListStateController.showList(pos.element, ListStateController.loadItems(ListStateController.year, ListStateController.dateFilter,
                ListStateController.filterMode, ListStateController.keyword, ListStateController.excludeFilter, false));
    }
}
