/*
 * Handles a confirm-button click for one of two dialogs, chosen by which constructor built the
 * listener. In mode 0 it reads the row picked earlier from ListStateController.selectedId. It
 * looks up that row's id and label in two parallel arrays held in ObjectRefs and stores them with
 * filter mode 1. It then reloads and shows the list and closes the dialog. In mode 1 it collects
 * the ids whose checkbox flags are set, passes them with a uid string to ActionHelper.exportPage,
 * and closes the dialog held in a ref. With nothing chosen, either mode only shows a toast and
 * leaves the dialog open.
 */
package app.ui2;

import android.text.SpannableString;
import android.view.View;
import android.widget.Toast;

import com.obraren.KirjadActivity;
import com.obraren.TavalisedActivity;

import base.BaseActivity;
import collections.ArrayUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.io.Serializable;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class ActionClickListener
		implements View.OnClickListener {

	/**
	 * 0 when built by the KirjadActivity constructor, 1 by the TavalisedActivity one; onClick
	 * treats any value other than 0 as mode 1.
	 */
	public final int mode;

	public final ObjectRef firstList;
	public final BaseActivity context;
	public final ObjectRef secondList;
	/**
	 * A String type label in mode 0, an ObjectRef holding the uid String in mode 1; onClick casts
	 * it to match.
	 */
	public final Serializable data;
	/**
	 * The AlertDialog itself in mode 0, but an ObjectRef whose element is the dialog in mode 1,
	 * read only at click time.
	 */
	public final Object dialog;

	public ActionClickListener(KirjadActivity i, ObjectRef q0, ObjectRef qn,
							   String a, AlertDialog dg) {
		mode = 0;

		this.context = i;
		firstList = q0;
		secondList = qn;
		data = a;
		dialog = dg;
	}

	public ActionClickListener(ObjectRef checked, TavalisedActivity i, ObjectRef q,
							   ObjectRef uid, ObjectRef adg) {
		mode = 1;

		this.firstList = checked;
		context = i;
		secondList = q;
		data = uid;
		dialog = adg;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0:
				final KirjadActivity i4 = (KirjadActivity) context;
				final ObjectRef q0 = firstList;
				final ObjectRef qn = secondList;
				final String a = (String) data;
				final AlertDialog filterDialog = (AlertDialog) dialog;

				Intrinsics.checkNotNullParameter(i4, "$i");
				Intrinsics.checkNotNullParameter(q0, "$q0");
				Intrinsics.checkNotNullParameter(qn, "$qn");
				Intrinsics.checkNotNullParameter(a, "$a");
				int selectedItem = ListStateController.selectedId;
				// A negative selectedId means no row was picked yet, so nothing is stored and the
				// dialog stays open.
				if (selectedItem < 0) {
					Toast.makeText(i4, "Vähemalt üks peab olema valitud !", Toast.LENGTH_SHORT).show();
				} else {
					ListStateController.filterMode = 1;
					// selectedId indexes both arrays, so q0 and qn must be parallel and longer
					// than selectedId, or the lookup throws ArrayIndexOutOfBoundsException.
					ListStateController.pendingRow = ((Integer[]) q0.element)[selectedItem];
					CharSequence text = ((SpannableString[]) qn.element)[ListStateController.selectedId]
							.toString();
					Intrinsics.checkNotNullExpressionValue(text, "qn[selectedItem].toString()");
					ListStateController.keyword = (String) text;
					// The header refresh, load and show read the ListStateController fields just assigned,
					// so they follow them.
					ListStateController.refreshHeader();
					ArrayList list = ListStateController.loadItems(ListStateController.year, ListStateController.dateFilter,
							ListStateController.filterMode, ListStateController.keyword, a, false);
					ListStateController.showList(ListStateController.listPosition, list);
					// The dialog closes only after the list is shown, and only on this successful
					// path.
					filterDialog.dismiss();
				}
				return;
			default:
				final TavalisedActivity i2 = (TavalisedActivity) context;
				final ObjectRef uid = (ObjectRef) data;
				final ObjectRef exportDialogRef = (ObjectRef) dialog;
				final int selectedId = ActionHelper.selectedIndex;

				// 1. Logic
				Intrinsics.checkNotNullParameter(firstList, "$checked");
				Intrinsics.checkNotNullParameter(i2, "$i");
				Intrinsics.checkNotNullParameter(secondList, "$q");
				Intrinsics.checkNotNullParameter(uid, "$uid");
				Intrinsics.checkNotNullParameter(exportDialogRef, "$adg");

				// Whether any item is checked
				int checkedCount = 0;
				// Counts the set flags; an empty array gives 0 and leads to the toast below.
				for (boolean val : (boolean[]) firstList.element) {
					checkedCount += val ? 1 : 0;
				}
				boolean hasSelections = (checkedCount > 0);

				if (hasSelections) {
					// 2. Data Collection using a Local Accumulator
					Integer[] selectedInts = new Integer[]{};

					// Visits every index 0..n and copies the id at each checked index, so flags
					// [true, false, true] with ids [4, 7, 9] give [4, 9]; n is at least 0 here
					// because a set flag was found.
					int n = ((boolean[]) firstList.element).length - 1;
					if (n >= 0) {
						for (int n2 = 0; ; ++n2) {
							// Manual check if index n2 is selected
							if (((boolean[]) firstList.element)[n2]) {
								Integer key = ((Integer[]) secondList.element)[n2];
								selectedInts = (Integer[]) ArrayUtils.append(selectedInts, key);
							}
							if (n2 == n) break;
						}
					}

					// 3. Processing Logic
					ActionHelper.exportPage((String) uid.element, selectedInts);
					((AlertDialog) exportDialogRef.element).dismiss();
				} else {
					// 4. Error Handling
					Toast.makeText(i2, "Tavajaid peab olema valitud !", Toast.LENGTH_SHORT).show();
				}
		}
	}
}
