/*
 * Mirrors a day picked in a CalendarView into a text field as DD.MM.YYYY. It then saves the
 * field's text under "Kuupäev" in the private preferences file "p".
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CalendarView;
import android.widget.EditText;

import com.obraren.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DateChangeListener
		implements CalendarView.OnDateChangeListener {

	public final MainActivity activity;
	public final EditText dateField;

	public DateChangeListener(EditText dateField, MainActivity activity) {
		this.dateField = dateField;
		this.activity = activity;
	}

	@Override
	public final void onSelectedDayChange(CalendarView view, int year,
										  int month, int dayOfMonth) {
		Context activity = this.activity;
		EditText dateField = this.dateField;
		MainActivity instance = MainActivity.instance;
		// CalendarView months are zero-based, so January (0) becomes 1.
		int monthIndex = month + 1;
		// Single digits get a leading zero: day 5 gives "05", while day 12 stays "12".
		String day = String.valueOf(dayOfMonth).length() == 1
				? "0" + dayOfMonth
				: String.valueOf(dayOfMonth);
		String monthStr = String.valueOf(monthIndex).length() == 1
				? "0" + monthIndex
				: String.valueOf(monthIndex);

		// Text is set only when it differs, so an equal date does not fire the field's text
		// listeners again.
		if (!Intrinsics.areEqual(dateField.getText().toString(),
				day + "." + monthStr + "." + year))
			dateField.setText(day
					+ "." + monthStr
					+ "." + year);

		// The saved value is read back from the field after any update, so it matches what the
		// field shows.
		EditText et = this.dateField;
		SharedPreferences startPage = activity.getSharedPreferences("p",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = startPage.edit();
		editor.putString("Kuupäev", et.getText()
				.toString());
		editor.apply();
	}
}
