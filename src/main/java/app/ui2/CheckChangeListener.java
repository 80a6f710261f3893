/*
 * Reacts to a compound button toggling, with the effect chosen by mode. Mode 0 enables the stored
 * checkbox only while a linked radio button is unchecked and sets a shared IntRef to 1. Any other
 * mode enables or disables the checkbox, a spinner and a text view together to match the new
 * checked state.
 */
package app.ui2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obraren.SeadedActivity;
import com.obraren.TavalisedActivity;

import kotlin.jvm.internal.Ref.IntRef;

public final class CheckChangeListener
		implements CompoundButton.OnCheckedChangeListener {

	public final int mode;

	public final View target;
	public final CheckBox checkBox;
	public final Object payload;

	public CheckChangeListener(CheckBox checkBox, View target, Object payload, int mode) {
		this.mode = mode;
		this.checkBox = checkBox;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (mode) {
			case 0:
				final RadioButton linkedRadioButton = (RadioButton) target;
				final IntRef intRef = (IntRef) payload;
				final SeadedActivity currentSeadedActivity = SeadedActivity.current;

				// Reads the radio button's own state, not isChecked, which belongs to the button
				// that fired.
				checkBox.setEnabled(!linkedRadioButton.isChecked());
				intRef.element = 1;
				return;
			default:
				final Spinner spinner = (Spinner) target;
				final TextView textView = (TextView) payload;
				final TavalisedActivity act = TavalisedActivity.instance;

				checkBox.setEnabled(isChecked);
				spinner.setEnabled(isChecked);
				// A disabled spinner is drawn at half opacity, an enabled one fully opaque.
				spinner.setAlpha(isChecked ? 1.0f : 0.5f);
				textView.setEnabled(isChecked);
				return;
		}
	}
}
