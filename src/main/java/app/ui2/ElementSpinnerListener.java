/*
 * Keeps a spinner's background color in step with its selection. On every pick it rebuilds the
 * DateGridController spinner rows if dropDownShown is raised, then paints a ColorDrawable from
 * DateGridController.getLevelColor for the selected position.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public final class ElementSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final Spinner spinner;

    public ElementSpinnerListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The flag is cleared right after the rebuild, so only the first selection after it is
        // raised triggers populateSpinnerRows.
        if (DateGridController.dropDownShown) {
            DateGridController.populateSpinnerRows();
            DateGridController.dropDownShown = false;
        }
        Spinner spinner = this.spinner;
        int color = DateGridController.getLevelColor(spinner.getSelectedItemPosition());
        spinner.setBackground(new ColorDrawable(color));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
