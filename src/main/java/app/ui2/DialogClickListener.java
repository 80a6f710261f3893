/*
 * Dispatches a dialog click by a kind fixed at construction. Beyond the null check on the dialog,
 * only kinds 0, 3 and 11 have any effect.
 */
package app.ui2;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener
		implements DialogInterface.OnClickListener {

	/**
	 * Set once in the constructor; any value outside 0..13 gets only the trailing null check.
	 */
	public final int kind;

	public DialogClickListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				// Kinds 0 and 3 store the clicked index in ListStateController.selectedId, which the confirm
				// buttons later read as the chosen row.
				ListStateController.selectedId = which;
				return;
			case 1:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 2:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 3:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				ListStateController.selectedId = which;
				return;
			case 4:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 5:
				// Kind 5 checks the same dialog but reports it under the label "dg" if it is null.
				Intrinsics.checkNotNullParameter(dialog, "dg");
				return;
			case 6:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 7:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 8:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 9:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 10:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 11:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				// Kind 11 is the only kind here that redraws, through DateGridController.refreshOnUiThread.
				DateGridController.refreshOnUiThread();
				return;
			case 12:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 13:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;

		}
		// Reached only by kinds outside 0..13, which skip the switch.
		Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
	}
}
