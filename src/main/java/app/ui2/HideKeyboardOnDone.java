/*
 * Editor listener that, on the next action, hides the soft keyboard through the card's window
 * insets controller and clears the field's focus. It returns false so the default handling of the
 * action still runs.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.WindowInsetsController;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import kotlin.jvm.internal.Intrinsics;

public final class HideKeyboardOnDone implements TextView.OnEditorActionListener {
    public final CardView card;
    public final EditText input;

    public HideKeyboardOnDone(CardView card, EditText input) {
        this.card = card;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 5 = EditorInfo.IME_ACTION_NEXT
        if (actionId == 5) {
            WindowInsetsController controller = card.getWindowInsetsController();
            // getWindowInsetsController needs API 30 and returns null while the card is detached;
            // checkNotNull then throws rather than continuing.
            Intrinsics.checkNotNull(controller);
            // 8 = WindowInsets.Type.ime()
            controller.hide(8);

            input.clearFocus();
        }

        return false;
    }
}
