package app.ui2;

import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

import com.obraren.KirjadActivity;

import java.util.ArrayList;

import support.Checks;
import support.ObjectRef;

/**
 * Applies the chosen dialog entry as a list filter with filterMode 2.
 */
public final class SelectClickListener
		implements View.OnClickListener {

	public final KirjadActivity activity;
	public final ObjectRef questions;
	public final ObjectRef choices;
	public final String answerType;
	public final androidx.appcompat.app.d_2 dialog;

	public SelectClickListener(KirjadActivity activity, ObjectRef questions,
							   ObjectRef choices, String answerType,
							   androidx.appcompat.app.d_2 dialog) {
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
		androidx.appcompat.app.d_2 dg = dialog;

		Checks.checkNotNullParameter(i, "$i");
		Checks.checkNotNullParameter(q0, "$q0");
		Checks.checkNotNullParameter(qn, "$qn");
		Checks.checkNotNullParameter(a, "$a");
		// A negative selectedId means nothing is chosen. A toast is shown and the dialog stays
		// open.
		int selectedItem = ListState.selectedId;
		if (selectedItem < 0) {
			Toast.makeText(i, "Vähemalt üks peab olema valitud !", Toast.LENGTH_SHORT).show();
		} else {
			ListState.filterMode = 2;
			// questions holds Integer[] and choices holds SpannableString[], indexed alike.
			// selectedId must be in range for both.
			ListState.pendingRow = ((Integer[]) q0.element)[selectedItem];
			CharSequence text = ((SpannableString[]) qn.element)[ListState.selectedId]
					.toString();
			Checks.checkNotNullExpressionValue(text, "qn[selectedItem].toString()");
			ListState.keyword = (String) text;
			// The header refresh, load and show all read the ListState fields set just above, so
			// those assignments come first.
			ListState.refreshHeader();
			ArrayList list = ListState.loadItems(ListState.year, ListState.dateFilter,
					ListState.filterMode, ListState.keyword, a, false);
			ListState.showList(ListState.listPosition, list);
			// The dialog closes only after the list is shown.
			dg.dismiss();
		}
	}
}
