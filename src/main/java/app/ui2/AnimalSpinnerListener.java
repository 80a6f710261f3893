/*
 * Recolors a spinner to match its current choice each time an item is selected. It first checks
 * the shared DateGridController.dropDownShown flag, then sets a solid ColorDrawable background
 * using DateGridController.getGroupColor for the selected position.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class AnimalSpinnerListener
implements AdapterView.OnItemSelectedListener {
    public final Spinner spinner;

    public AnimalSpinnerListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner rows are rebuilt only once per raised flag. Clearing the flag afterwards keeps
        // later selections from rebuilding them again.
        if (DateGridController.dropDownShown) {
            DateGridController.populateSpinnerRows();
            DateGridController.dropDownShown = false;
        }
        Spinner spinner = this.spinner;
        int color = DateGridController.getGroupColor(spinner.getSelectedItemPosition());
        spinner.setBackground(new ColorDrawable(color));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
