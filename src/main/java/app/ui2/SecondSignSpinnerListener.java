/*
 * Paints the spinner with the DateGridController.getSlotColor color for its selected position on
 * every selection, using the same mapping as FirstSignSpinnerListener. If the dropDownShown flag
 * is set, the spinner rows are rebuilt first.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class SecondSignSpinnerListener
implements AdapterView.OnItemSelectedListener {
    public final Spinner spinner;

    public SecondSignSpinnerListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The rebuild happens at most once per raised flag because the flag is cleared right away.
        if (DateGridController.dropDownShown) {
            DateGridController.populateSpinnerRows();
            DateGridController.dropDownShown = false;
        }
        Spinner spinner = this.spinner;
        int color = DateGridController.getSlotColor(spinner.getSelectedItemPosition());
        spinner.setBackground(new ColorDrawable(color));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
