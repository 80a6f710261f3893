/*
 * Confirms a single-row choice from a dialog. It reads the index stored in
 * ListStateController.selectedId and looks up the row id and label in two parallel arrays held by
 * ObjectRefs. It records them with filter mode 2, then refreshes the header, reloads the list and
 * closes the dialog. With no row chosen (a negative index) it only shows a toast and leaves the
 * dialog open.
 */
package app.ui2;

import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

import com.obraren.KirjadActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import androidx.appcompat.app.AlertDialog;

public final class SelectClickListener
		implements View.OnClickListener {

	public final KirjadActivity activity;
	public final ObjectRef questions;
	public final ObjectRef choices;
	public final String answerType;
	public final AlertDialog dialog;

	public SelectClickListener(KirjadActivity activity, ObjectRef questions,
							   ObjectRef choices, String answerType,
							   AlertDialog dialog) {
		this.activity = activity;
		this.questions = questions;
		this.choices = choices;
		this.answerType = answerType;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		KirjadActivity i = activity;
		ObjectRef q0 = questions;
		ObjectRef qn = choices;
		String a = answerType;
		AlertDialog dg = dialog;

		Intrinsics.checkNotNullParameter(i, "$i");
		Intrinsics.checkNotNullParameter(q0, "$q0");
		Intrinsics.checkNotNullParameter(qn, "$qn");
		Intrinsics.checkNotNullParameter(a, "$a");
		int selectedItem = ListStateController.selectedId;
		if (selectedItem < 0) {
			Toast.makeText(i, "Vähemalt üks peab olema valitud !", Toast.LENGTH_SHORT).show();
		} else {
			ListStateController.filterMode = 2;
			// q0 and qn are read through their refs at click time, and both must be longer than
			// selectedId.
			ListStateController.pendingRow = ((Integer[]) q0.element)[selectedItem];
			CharSequence text = ((SpannableString[]) qn.element)[ListStateController.selectedId]
					.toString();
			Intrinsics.checkNotNullExpressionValue(text, "qn[selectedItem].toString()");
			// Only the plain text of the label is kept; any spans are dropped.
			ListStateController.keyword = (String) text;
			// The header refresh, load and show all read the ListStateController fields set just above, so
			// those assignments come first.
			ListStateController.refreshHeader();
			// answerType goes to loadItems alongside the stored year, date filter, mode and
			// keyword.
			ArrayList list = ListStateController.loadItems(ListStateController.year, ListStateController.dateFilter,
					ListStateController.filterMode, ListStateController.keyword, a, false);
			ListStateController.showList(ListStateController.listPosition, list);
			// Closing happens only after the list is shown.
			dg.dismiss();
		}
	}
}
