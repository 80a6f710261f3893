package app.ui2;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener
		implements AdapterView.OnItemSelectedListener {

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
									 int position, long id) {
		// Every selection re-reads all spinner values. The dropDownShown flag stays unchanged.
		Colors.currentSelection = Colors.readSpinnerValues();
		if (Colors.dropDownShown) {
			Colors.dropDownShown = true;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
