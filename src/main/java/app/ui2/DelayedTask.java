/*
 * Runnable that applies a deferred status update to one TextView. The constructor fixes only the
 * target view and the mode. run() reads and writes static fields on ActionHelper,
 * DateGridController or ListStateController, so what it shows depends on those fields when it
 * runs, not when it was built.
 */
package app.ui2;

import android.text.SpannableString;
import android.widget.TextView;

import com.obraren.ObrarenActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 moves ActionHelper's pending title to status slot 2 and clears its response. Mode 1 shows
 * the tip text in slot 3. Any other mode does mode 0's work with ListStateController.
 */
public final class DelayedTask implements Runnable {
    /**
     * Selects the branch in run(). Only 0 and 1 have their own cases, and every other value, such
     * as 2 or -1, takes the default branch.
     */
    public final int mode;
    public final TextView target;

    public DelayedTask(TextView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                TextView ab = target;
                Intrinsics.checkNotNullParameter(ab, "$ab");
                // The pending title is copied into title before the view is updated, so slot 2
                // shows the new value. Response is cleared only after the text is shown.
                ActionHelper.title = ActionHelper.pendingTitle;
                AppUtils.setStatusText(2, new SpannableString(ActionHelper.title), ab);
                ActionHelper.response = "";
                return;
            }
            case 1: {
                int selected = DateGridController.selectedId;
                TextView textView = target;
                Intrinsics.checkNotNullExpressionValue(textView, "ab");
                AppUtils.setStatusText(3, DateGridController.tipText, textView);
                // Flag 128 is FLAG_KEEP_SCREEN_ON, so after the tip is shown ObrarenActivity's
                // window may let the screen sleep again. This needs ObrarenActivity.instance to be
                // set.
                ObrarenActivity.instance.getWindow().clearFlags(128);
                return;
            }
            default: {
                ListStateController.statusText = ListStateController.pendingText;
                TextView ab = target;
                Intrinsics.checkNotNullExpressionValue(ab, "ab");
                AppUtils.setStatusText(2, new SpannableString(ListStateController.statusText), ab);
                ListStateController.response = "";
                return;
            }
        }
    }
}
