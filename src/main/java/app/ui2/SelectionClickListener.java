package app.ui2;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref.IntRef;

/**
 * Single-choice listener of the record-action (kind 0) and recipient (kind 1) dialogs: keeps the
 * chosen index in the shared ref.
 */
public final class SelectionClickListener implements DialogInterface.OnClickListener {
    public final IntRef choice;
    public final int kind;

    public SelectionClickListener(IntRef choice, int kind) {
        this.choice = choice;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choice.element = which;
    }
}
