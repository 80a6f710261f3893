package app.ui2;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import support.ObjectRef;

/**
 * Click handler. actionType 0 and 1 both dismiss the dialog held in the payload reference; any
 * other value toggles password masking.
 */
public final class ClickActionListener
implements View.OnClickListener {
    public final int actionType;
    public final Object payload;

    public ClickActionListener(int actionType, Object payload) {
        this.actionType = actionType;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.actionType;
        Object payload = this.payload;
        switch (actionType) {
            case 0: {
                ObjectRef dialogRef = (ObjectRef) payload;
                ((androidx.appcompat.app.d_2) dialogRef.value).dismiss();
                return;
            }
            case 1: {
                ObjectRef dialogRef = (ObjectRef) payload;
                ((androidx.appcompat.app.d_2) dialogRef.value).dismiss();
                return;
            }
            default: {
                // Toggles password visibility and keeps the cursor position
                b3.s_2 delegate = (b3.s_2) payload;
                EditText editText = delegate.f;
                // Without an attached field, the toggle does nothing.
                if (editText != null) {
                    // Saved before the transformation changes. A value of -1 means no selection
                    // and is not restored.
                    int selectionEnd = editText.getSelectionEnd();
                    EditText current = delegate.f;
                    EditText target;
                    PasswordTransformationMethod method;
                    // Masked text is unmasked; anything else, including no transformation, becomes
                    // masked.
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        target = delegate.f;
                        method = null;
                    } else {
                        target = delegate.f;
                        method = PasswordTransformationMethod.getInstance();
                    }
                    target.setTransformationMethod(method);
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.q();
                }
                return;
            }
        }
    }
}
