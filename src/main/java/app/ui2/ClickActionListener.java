/*
 * Handles a button click by closing an AlertDialog reached through a Kotlin ObjectRef; the branch
 * is chosen by the actionType fixed at construction.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Ref.ObjectRef;
import androidx.appcompat.app.AlertDialog;

/**
 * Click handler. actionType 0 and 1 both dismiss the dialog held in the payload reference; other
 * values do nothing.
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
                // The dialog is read from the ref when the click happens, so it can be stored
                // after this listener is built. A payload that is not an ObjectRef holding an
                // AlertDialog throws ClassCastException here.
                ObjectRef dialogRef = (ObjectRef) payload;
                ((AlertDialog) dialogRef.element).dismiss();
                return;
            }
            case 1: {
                ObjectRef dialogRef = (ObjectRef) payload;
                ((AlertDialog) dialogRef.element).dismiss();
                return;
            }
        }
    }
}
