/*
 * Keeps four date spinners in step when a 28-day spinner changes. A selection acts only while
 * DateGridController.dropDownShown is set. It maps the position to a 30-day position, a weekday, a
 * week and a value from a fixed 28-entry table. It moves each spinner only where the value
 * differs, refills the rows, and then clears the flag.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kotlin.math.MathKt;

public final class Day28SpinnerListener
		implements AdapterView.OnItemSelectedListener {

	public final Spinner weekdaySpinner;
	public final Spinner weekSpinner;
	public final Spinner monthSpinner;
	public final Spinner dayOfMonthSpinner;

	public Day28SpinnerListener(Spinner dayOfMonthSpinner, Spinner weekdaySpinner,
							   Spinner weekSpinner, Spinner monthSpinner) {
		this.dayOfMonthSpinner = dayOfMonthSpinner;
		this.weekdaySpinner = weekdaySpinner;
		this.weekSpinner = weekSpinner;
		this.monthSpinner = monthSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
									 int position, long id) {
		Spinner dayOfMonthSpinner = this.dayOfMonthSpinner;
		Spinner weekdaySpinner = this.weekdaySpinner;
		Spinner weekSpinner = this.weekSpinner;
		Spinner monthSpinner = this.monthSpinner;

		if (DateGridController.dropDownShown) {
			// Position 0 moves no spinner but still clears the flag below.
			if (position > 0) {
				// Position 14 gives 14 * 30 / 28 = 15.0 before roundToInt.
				int dayOfMonth = MathKt.roundToInt(position * 30.0f / 28.0f);
				int idx = position - 1;
				// Position 10 gives idx 9, weekday 3 and week 2, while dayOfMonth is round(10 * 30
				// / 28 = 10.71) = 11.
				int dayOfWeek = idx % 7 + 1;
				int weekOfMonth = idx / 7 + 1;

				// Positions 1..28 give idx 0..27; a higher position would run past the 28-entry
				// table.
				int month = new Integer[]{0, 0, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 2, 2, 2, 3, 3, 3, 2, 2, 2, 2, 2, 2}
						[idx].intValue() + 1;
				if (dayOfMonthSpinner.getSelectedItemId() != dayOfMonth)
					dayOfMonthSpinner.setSelection(dayOfMonth);
				if (weekdaySpinner.getSelectedItemId() != dayOfWeek)
					weekdaySpinner.setSelection(dayOfWeek);
				if (weekSpinner.getSelectedItemId() != weekOfMonth)
					weekSpinner.setSelection(weekOfMonth);
				if (monthSpinner.getSelectedItemId() != month) {
					monthSpinner.setSelection(month);
				}
				DateGridController.populateSpinnerRows();
			}
			// Cleared on every handled selection, so later selections are ignored until the flag
			// is set again.
			DateGridController.dropDownShown = false;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
