package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obraren.MainActivity;

public final class SaveDateClickListener
		implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		MainActivity activity = MainActivity.instance;

		// Formats the current text, keeps the result in AppUtils.dateText, and saves that same
		// string under "Kuupäev" in preferences "p".
		AppUtils.dateText = AppUtils.formatDate(AppUtils.currentDateText(), AppUtils.calendarView);
		String dateStr = AppUtils.dateText;
		// MainActivity.Companion.getInstance must be non-null when the button is clicked.
		SharedPreferences startPage = MainActivity.Companion.getInstance()
				.getSharedPreferences("p", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = startPage.edit();
		editor.putString("Kuupäev", dateStr);
		editor.apply();
	}
}
