/*
 * Multi-choice click handler that only reads ActionHelper.selectedIndex and changes no state.
 */
package app.ui2;

import android.content.DialogInterface;

public final class NoOpChoiceAltListener
implements DialogInterface.OnMultiChoiceClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        int index = ActionHelper.selectedIndex;
    }
}
