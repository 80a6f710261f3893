/*
 * Editor listener that clears the given field's focus when the next action fires.
 */
package app.ui2;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class ClearFocusOnDone implements TextView.OnEditorActionListener {
    public final EditText input;

    public ClearFocusOnDone(EditText input) {
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 5 = EditorInfo.IME_ACTION_NEXT
        if (actionId == 5) {
            this.input.clearFocus();
        }

        // Returning false leaves the action unconsumed, so the platform's default handling of next
        // still runs after focus is cleared.
        return false;
    }
}
