/*
 * Watches global layout passes to follow the soft keyboard and drops focus from a set of text
 * fields when the keyboard closes. The open or closed state lives in a Kotlin BooleanRef, so it
 * persists between callbacks and is shared with whoever created the ref. Each layout pass reads
 * the root window insets, and the state only changes on a transition. For example, a nonzero
 * bottom IME inset sets the flag, repeated passes leave it alone, and the first pass with the
 * keyboard hidden clears it and releases focus.
 */
package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.obraren.TavalisedActivity;

import kotlin.jvm.internal.Ref.BooleanRef;

public final class KeyboardVisibilityListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;
    public final BooleanRef keyboardUp;
    public final EditText firstEdit;
    public final EditText secondEdit;
    public final EditText thirdEdit;
    public final EditText fourthEdit;
    public final EditText fifthEdit;
    public final EditText sixthEdit;

    public KeyboardVisibilityListener(EditText rootView, EditText firstEdit, EditText secondEdit, EditText thirdEdit, EditText fourthEdit, EditText fifthEdit, EditText sixthEdit, BooleanRef keyboardUp) {
        this.rootView = rootView;
        this.keyboardUp = keyboardUp;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
        this.fourthEdit = fourthEdit;
        this.fifthEdit = fifthEdit;
        this.sixthEdit = sixthEdit;
    }

    @Override
    public final void onGlobalLayout() {
        TavalisedActivity tavalisedActivity = TavalisedActivity.instance;
        View view = this.rootView;
        BooleanRef keyboardUp = this.keyboardUp;
        // 8 is the IME insets type
        boolean imeVisible = view.getRootWindowInsets().isVisible(8);
        // Opening is detected by a positive bottom inset, but closing is detected by the
        // visibility test. The flag check keeps each transition from being handled more than once.
        if (view.getRootWindowInsets().getInsets(8).bottom > 0 && !keyboardUp.element) {
            keyboardUp.element = true;
        } else if (!imeVisible && keyboardUp.element) {
            keyboardUp.element = false;
            // Turning focusability off drops the first field's focus, and then making it focusable
            // in touch mode lets a tap focus it again. The other five fields simply have their
            // focus cleared.
            View editText = this.firstEdit;
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(true);
            this.secondEdit.clearFocus();
            this.thirdEdit.clearFocus();
            this.fourthEdit.clearFocus();
            this.fifthEdit.clearFocus();
            this.sixthEdit.clearFocus();
        }
    }
}
