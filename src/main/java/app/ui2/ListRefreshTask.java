/*
 * Runnable that rebuilds a record list after loading. It updates the header, pauses, installs a
 * new adapter, hides the progress widgets and scrolls to the row holding AppState.selectedId, then
 * runs fades and slide transitions and re-enables the grid. The records list is a flat list of
 * strings, 12 per row, with the row id in column 0. The progress bar's maximum decides which extra
 * effects run.
 */
package app.ui2;

import android.os.SystemClock;
import android.transition.Slide;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obraren.KirjeTabelActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;

public final class ListRefreshTask implements Runnable {
    public final List records;
    public final ListView listView;
    public final List displayItems;
    public final ProgressBar progressBar;
    public final TextView textView;
    public final CardView cardView;
    public final int direction;
    public final BooleanRef suppressSlide;
    public final GridView gridView;
    public final int gridPosition;

    public ListRefreshTask(List list, ListView listView, ArrayList arrayList, ProgressBar progressBar, TextView textView, CardView cardView, int i, BooleanRef suppressSlideRef, GridView gridView, int i2) {
        this.records = list;
        this.listView = listView;
        this.displayItems = arrayList;
        this.progressBar = progressBar;
        this.textView = textView;
        this.cardView = cardView;
        this.direction = i;
        this.suppressSlide = suppressSlideRef;
        this.gridView = gridView;
        this.gridPosition = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List list = this.records;
        Intrinsics.checkNotNullParameter(list, "$x");
        List displayRows = this.displayItems;
        Intrinsics.checkNotNullParameter(displayRows, "$ox");
        BooleanRef suppressSlideRef = this.suppressSlide;
        Intrinsics.checkNotNullParameter(suppressSlideRef, "$suppressSlide");
        // The third argument is the index of the last 12-column row: 36 entries give 35 / 12 = 2.
        AppState.updateHeaderText(AppState.viewMode, 1, CollectionsKt.getLastIndex(list) / 12);
        // Blocks the calling thread for 800 ms before any view is touched.
        SystemClock.sleep(800L);
        ListView listView = this.listView;
        listView.setAdapter(new RecordAdapter(3, displayRows));
        ProgressBar progressBar = this.progressBar;
        progressBar.setVisibility(4);
        TextView textView = this.textView;
        textView.setText("");
        textView.setVisibility(4);
        this.cardView.setVisibility(4);
        // Reset to 0 so that an empty list or a missing id leaves the list scrolled to the top.
        AppState.pendingCount = 0;
        // Records are 12 columns wide; find the row whose id is the selected one
        int lastRowStart = ProgressionUtilKt.getProgressionLastElement(0, CollectionsKt.getLastIndex(list), 12);
        if (lastRowStart >= 0) {
            int i2 = 0;
            while (true) {
                Object obj = list.get(i2);
                Intrinsics.checkNotNull(obj);
                // Column 0 must parse as an integer, otherwise parseInt throws and the rest of the
                // refresh does not run.
                if (Integer.parseInt((String) obj) == AppState.selectedId) {
                    // Positions the list three rows above the match: a match at index 60 is row 5
                    // and gives position 2.
                    AppState.pendingCount = (i2 / 12) - 3;
                    break;
                } else if (i2 == lastRowStart) {
                    break;
                } else {
                    i2 += 12;
                }
            }
        }
        listView.setVisibility(0);
        listView.setSelection(AppState.pendingCount);
        if (progressBar.getMax() > 100) {
            AppUtils.fade(listView, 900, 0.0f, 1.0f);
        }
        int i3 = this.direction;
        // Direction 0 slides from the bottom edge and direction 12 from the top, each only when
        // suppressSlide is false; the bottom slide after these runs in every case.
        if (i3 == 0 && !suppressSlideRef.element) {
            AppUtils.animateTransition(listView, new Slide(80), 600L);
        }
        if (i3 == 12 && !suppressSlideRef.element) {
            AppUtils.animateTransition(listView, new Slide(48), 600L);
        }
        AppUtils.animateTransition(listView, new Slide(80), 600L);
        GridView gridView = this.gridView;
        gridView.setEnabled(true);
        if (progressBar.getMax() > 100) {
            AppUtils.fillGrid(gridView, new String[0], this.gridPosition, AppUtils.resolveColor(19), AppState.requestCode);
        }
        // Only a maximum above 300 clears window flag 128 on the activity instance kept by
        // KirjeTabelActivity.ActivityHolder.
        if (progressBar.getMax() > 300) {
            KirjeTabelActivity kirjeTabelActivity = KirjeTabelActivity.instance;
            KirjeTabelActivity.ActivityHolder.getInstance().getWindow().clearFlags(128);
        }
    }
}
