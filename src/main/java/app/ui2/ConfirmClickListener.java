/*
 * Dispatches a dialog click by a kind fixed at construction. Kinds 2 and 11 store the clicked
 * index in shared static state. Kinds 6 and 7 run delete statements through AppUtils.executeSql
 * and reset SelectionState.selectedId. Kinds 10, 12 and 13 redraw the date grid, and every other
 * kind only checks the dialog for null.
 */
package app.ui2;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmClickListener
		implements DialogInterface.OnClickListener {

	public final int kind;

	public ConfirmClickListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				return;
			case 1:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 2:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				// The stored index is what later confirm buttons read as the chosen row.
				ListStateController.selectedId = which;
				return;
			case 3:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 4:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 5:
				Intrinsics.checkNotNullParameter(dialog, "dg");
				return;
			case 6:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				AppUtils.executeSql("delete from t3");
				// -1 marks that no selection remains after t3 is emptied.
				SelectionState.selectedId = -1;
				return;
			case 7:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				// The t2 delete uses the current selection, so it must run before selectedId is
				// reset to -1 below; t1 and t3 are then emptied entirely.
				AppUtils.executeSql("delete from t2 where c0=" + SelectionState.selectedId);
				AppUtils.executeSql("delete from t1");
				AppUtils.executeSql("delete from t3");
				SelectionState.selectedId = -1;
				return;
			case 8:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 9:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;
			case 10:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				DateGridController.refreshOnUiThread();
				return;
			case 11:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				// Kind 11 stores the clicked index as DateGridController.rowCount.
				DateGridController.rowCount = which;
				return;
			case 12:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				DateGridController.refreshOnUiThread();
				return;
			case 13:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");

				DateGridController.refreshOnUiThread();
				return;
			case 14:
				Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
				return;

		}
		// Kinds outside 0..14 skip the switch and get only this null check.
		Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
	}
}
