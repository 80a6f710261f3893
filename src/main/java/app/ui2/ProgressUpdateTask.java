/*
 * Runnable with one of two jobs, fixed by whichever constructor built it: passing its bar, index,
 * reference and list to CalendarTextBuilder, or refreshing AppState's header and stepping a
 * progress bar by one.
 */
package app.ui2;

import android.widget.ProgressBar;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.io.Serializable;
import java.util.List;

/**
 * Kind is fixed by constructor. The IntRef form (mode 1) updates header and progress, and the
 * ObjectRef form (mode 0) fills the calendar. counterRef is Serializable so it can hold either.
 */
public final class ProgressUpdateTask implements Runnable {
    public final Serializable counterRef;
    public final int idx;
    public final List x;
    public final ProgressBar pb;
    public final int mode;

    public ProgressUpdateTask(int idx, List x, IntRef counterRef, ProgressBar pb) {
        this.mode = 1;
        this.idx = idx;
        this.x = x;
        this.counterRef = counterRef;
        this.pb = pb;
    }

    public ProgressUpdateTask(ProgressBar pb, int idx, ObjectRef counterRef, List x) {
        this.mode = 0;
        this.pb = pb;
        this.counterRef = counterRef;
        this.x = x;
        this.idx = idx;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CalendarTextBuilder.populateCalendar(pb, idx, (ObjectRef) counterRef, x);
                break;
            default: {
                // Only the IntRef constructor sets mode 1, so this cast matches the stored
                // reference.
                IntRef progressStep = ((IntRef) counterRef);
                int pageSize = AppState.pageSize;
                Intrinsics.checkNotNullParameter(x, "$x");
                Intrinsics.checkNotNullParameter(progressStep, "$progressStep");
                // Both header numbers are groups of twelve: idx 25 gives 2, and a 30-item list
                // with last index 29 also gives 2.
                AppState.updateHeaderText(AppState.viewMode, idx / 12, ViewUtils.lastIndexOfList(x) / 12);
                // The shared counter is incremented before it is read, so a counter at 0 shows 1,
                // and tasks sharing one IntRef carry on counting from each other.
                pb.setProgress(++progressStep.element);
            }
        }
    }

}
