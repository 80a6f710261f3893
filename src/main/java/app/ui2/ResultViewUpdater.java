/*
 * Runnable that moves a progress bar to a shared step, then either keeps showing the running text
 * or switches the views to their finished state.
 */
package app.ui2;

import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class ResultViewUpdater implements Runnable {
    public final IntRef step;
    public final ProgressBar progress;
    public final String total;
    public final Button cancel;
    public final TextView title, selection, count;
    public final SpannableString done, text;

    public ResultViewUpdater(IntRef step, ProgressBar progress, String total, Button cancel, TextView title, TextView selection, TextView count, SpannableString done, SpannableString text) {
        this.step = step;
        this.progress = progress;
        this.total = total;
        this.cancel = cancel;
        this.title = title;
        this.selection = selection;
        this.count = count;

        this.done = done;
        this.text = text;
    }

    @Override
    public void run() {
        Intrinsics.checkNotNullParameter(step, "$step");
        Intrinsics.checkNotNullParameter(done, "$done");
        Intrinsics.checkNotNullParameter(text, "$text");

        // Steps past the bar's maximum leave both progress and visibility as they were.
        if (step.element <= progress.getMax()) {
            progress.setProgress(step.element);
            progress.setVisibility(View.VISIBLE);
        }
        // text shows while more than three steps remain and total is not "0". For example, with max
        // 10, step 6 still shows text, while step 7 switches to the final view with done.
        if (step.element < progress.getMax() - 3 && !Intrinsics.areEqual(total, "0"))
            count.setText(text);
        else {
            // The finished state is used near the end of the bar and also whenever total is "0",
            // whatever the step. INVISIBLE hides the button but keeps its layout space, and title
            // and selection are emptied so only the done text remains.
            cancel.setVisibility(View.INVISIBLE);
            title.setText("");
            selection.setText("");
            count.setText(done);
        }
    }
}
