/*
 * Listener for a button change. Whatever the changed button's state, it enables the checkbox only
 * while the radio button is unchecked, then sets the shared IntRef to 1. The holder of that IntRef
 * can then see that a change happened.
 */
package app.ui2;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CheckBox checkBox;
    public final RadioButton radioButton;
    public final IntRef enabledFlag;

    public RadioCheckListener(CheckBox checkBox, RadioButton radioButton, IntRef enabledFlag) {
        this.checkBox = checkBox;
        this.radioButton = radioButton;
        this.enabledFlag = enabledFlag;
    }

    @Override
    public void onCheckedChanged(CompoundButton changedButton, boolean isChecked) {
        CheckBox dependentCheckBox = this.checkBox;
        final IntRef ag = this.enabledFlag;
        Intrinsics.checkNotNullParameter(ag, "$ae");
        // The radio button's current state decides, not isChecked of the changed button.
        boolean z = !this.radioButton.isChecked();
        dependentCheckBox.setEnabled(z);
        ag.element = 1;
    }
}
