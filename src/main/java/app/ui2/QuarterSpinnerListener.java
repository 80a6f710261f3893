/*
 * Each selection sets the spinner background to the color DateGridController.getTypeColor gives
 * for the selected position. If the shared dropDownShown flag was raised, the spinner rows are
 * rebuilt once before that.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class QuarterSpinnerListener
implements AdapterView.OnItemSelectedListener {
    public final Spinner spinner;

    public QuarterSpinnerListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Resetting the flag right after populateSpinnerRows keeps the rebuild to a single pass
        // per raised flag.
        if (DateGridController.dropDownShown) {
            DateGridController.populateSpinnerRows();
            DateGridController.dropDownShown = false;
        }
        Spinner spinner = this.spinner;
        int color = DateGridController.getTypeColor(spinner.getSelectedItemPosition());
        spinner.setBackground(new ColorDrawable(color));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
