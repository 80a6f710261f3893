/*
 * Handles spinner selections in one of two roles, chosen by whether the four target spinners were
 * passed. A null daySpinner selects the plain role, which stores
 * DateGridController.readSpinnerValues() into currentSelection on each selection. The linked role
 * acts only while DateGridController.dropDownShown is set. It converts the 30-day position back to
 * a 28-day day, then a weekday, a week and a table value, and clears the flag afterwards.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kotlin.math.MathKt;

/**
 * With no spinners: every selection re-reads the spinner values (sp10). With four: the listener of
 * the 30-day spinner (sp8), the inverse of Day28SpinnerListener, sets the 28-day (sp9), day-in-week
 * (sp7), week (sp6) and quarter (sp5) spinners.
 */
public final class SpinnerSelectionListener
		implements AdapterView.OnItemSelectedListener {
	public final Spinner daySpinner;
	public final Spinner weekdaySpinner;
	public final Spinner weekSpinner;
	public final Spinner quarterSpinner;

	/**
	 * The no-arg form leaves all four spinners null, selecting the plain role.
	 */
	public SpinnerSelectionListener() {
		this(null, null, null, null);
	}

	public SpinnerSelectionListener(Spinner spin9, Spinner spin7, Spinner spin6, Spinner spin5) {
		daySpinner = spin9;
		weekdaySpinner = spin7;
		weekSpinner = spin6;
		quarterSpinner = spin5;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
									 int position, long id) {
		if (daySpinner != null) {
			if (DateGridController.dropDownShown) {
				if (position > 0) {
					// Position 15 gives 15 * 28 / 30 = 14.0, so day 14, idx 13, weekday 7 and week
					// 2; position 30 gives day 28 and idx 27, the last table entry.
					int day = MathKt.roundToInt(position * 28.0f / 30.0f);
					int idx = day - 1;
					int month = new Integer[]{0, 0, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 2, 2, 2, 3, 3, 3, 2, 2, 2, 2, 2, 2}[idx] + 1;
					// Each spinner is moved only when its value differs.
					if (daySpinner.getSelectedItemId() != day) daySpinner.setSelection(day);
					if (weekdaySpinner.getSelectedItemId() != idx % 7 + 1) weekdaySpinner.setSelection(idx % 7 + 1);
					if (weekSpinner.getSelectedItemId() != idx / 7 + 1) weekSpinner.setSelection(idx / 7 + 1);
					if (quarterSpinner.getSelectedItemId() != month) quarterSpinner.setSelection(month);
					DateGridController.populateSpinnerRows();
				}
				DateGridController.dropDownShown = false;
			}
			return;
		}
		// Runs on every selection in this role, whether or not dropDownShown is set.
		DateGridController.currentSelection = DateGridController.readSpinnerValues();
		if (DateGridController.dropDownShown) {
			DateGridController.dropDownShown = true;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
