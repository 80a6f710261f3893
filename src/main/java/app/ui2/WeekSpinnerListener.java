package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import kotlin.math.MathKt;

public final class WeekSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Spinner spinner5c;
    public final Spinner daySpinner;
    public final Spinner spinner5b;
    public final Spinner spinner5a;
    public final Spinner spinner5;

    /**
     * Arguments are stored out of order: spinner goes to daySpinner, spinner9 to spinner5c,
     * spinner7 to spinner5b, spinner8 to spinner5a and spinner6 to spinner5.
     */
    public WeekSpinnerListener(Spinner spinner, Spinner spinner9, Spinner spinner7, Spinner spinner8, Spinner spinner6) {
        daySpinner = (Spinner)spinner;
        spinner5c = (Spinner)spinner9;
        spinner5b = (Spinner)spinner7;
        spinner5a = (Spinner)spinner8;
        spinner5 = (Spinner)spinner6;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This acts only while dropDownShown is set and clears it at the end, so later calls do
        // nothing until the flag is set again.
        if (DateGridController.dropDownShown) {
            if (position > 0 && daySpinner.getSelectedItemId() > 0L) {
                // Example: day id 3 at position 2 gives 3 + 7 = 10, and 30 * 10 / 28 ≈ 10.71 is
                // then passed on for the month.
                long dayOfYearSel = daySpinner.getSelectedItemId() + (position - 1) * 7;
                int monthSel = MathKt.roundToInt(30.0F * dayOfYearSel / 28.0F);
                // One value per day of the 28-day cycle
                Integer[] data = new Integer[]{0, 0, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 2, 2, 2, 3, 3, 3, 2, 2, 2, 2, 2, 2};
                // dayOfYearSel must be 1 to 28. Day 10 reads data[9] = 1, so quarterSel is 2.
                int quarterSel = data[(int)(dayOfYearSel - 1L)] + 1;
                if (spinner5c.getSelectedItemId() != dayOfYearSel) {
                    spinner5c.setSelection((int)dayOfYearSel);
                }
                
                if (spinner5b.getSelectedItemId() != (long)monthSel) {
                    spinner5b.setSelection(monthSel);
                }
                
                if (spinner5a.getSelectedItemId() != (long)quarterSel) {
                    spinner5a.setSelection(quarterSel);
                }
            } else {
                if (spinner5c.getSelectedItemId() > 0L) {
                    spinner5c.setSelection(0);
                }
                
                if (spinner5b.getSelectedItemId() > 0L) {
                    spinner5b.setSelection(0);
                }
                
                if (spinner5a.getSelectedItemId() > 0L) {
                    spinner5a.setSelection(0);
                }
                
                DateGridController.populateSpinnerRows();
            }
            
            int colorState = DateGridController.getStatusColor(spinner5.getSelectedItemPosition());
            spinner5.setBackground(new ColorDrawable(colorState));
            DateGridController.dropDownShown = false;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
