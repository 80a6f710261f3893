/*
 * Runnable that repositions the list four places before AppUtils.pos and publishes the given text
 * through the shared reference. It then shows that text and clears the keep-screen-on flag, so the
 * screen may turn off again.
 */
package app.ui2;

import android.text.SpannableString;
import android.widget.TextView;

import com.obraren.AastaajadActivity;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CoroutineScope;

public final class ShowTextRunnable implements Runnable {
    public final CoroutineScope holder;
    public final ObjectRef ref;
    public final SpannableString text;
    public final TextView view;
    public final AastaajadActivity activity;

    public ShowTextRunnable(CoroutineScope holder, ObjectRef ref, SpannableString text, TextView view, AastaajadActivity activity) {
        this.holder = holder;
        this.ref = ref;
        this.text = text;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectionHelper.showListAt(AppUtils.pos - 4, true);
        // The reference is updated before showText reads it back, so the view and anything else
        // holding ref see the same text.
        ref.element = text;
        AppUtils.showText(4, (SpannableString) ref.element, view);
        // 128 = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        activity.getWindow().clearFlags(128);
    }
}
