/*
 * Keeps four related spinners in step, acting only while DateGridController.dropDownShown is set.
 * A position above 0, read as a count of seven-day steps added to daySpinner's item id, gives a
 * day of a 28-day cycle, from which the selections of day28Spinner, day30Spinner and
 * cycleQuarterSpinner are derived. Otherwise all three go back to 0 and the rows are repopulated.
 * Either way coloredSpinner is recolored and the flag is cleared.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import kotlin.math.MathKt;

public final class WeekSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final Spinner day28Spinner;
    public final Spinner daySpinner;
    public final Spinner day30Spinner;
    public final Spinner cycleQuarterSpinner;
    public final Spinner coloredSpinner;

    /**
     * Arguments are stored out of order: spinner goes to daySpinner, targetDay28 to day28Spinner,
     * targetDay30 to day30Spinner, targetQuarter to cycleQuarterSpinner and ownSpinner to coloredSpinner.
     */
    public WeekSpinnerListener(Spinner spinner, Spinner targetDay28, Spinner targetDay30, Spinner targetQuarter, Spinner ownSpinner) {
        daySpinner = (Spinner)spinner;
        day28Spinner = (Spinner)targetDay28;
        day30Spinner = (Spinner)targetDay30;
        cycleQuarterSpinner = (Spinner)targetQuarter;
        coloredSpinner = (Spinner)ownSpinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (DateGridController.dropDownShown) {
            if (position > 0 && daySpinner.getSelectedItemId() > 0L) {
                // Day id 3 with position 2 gives 3 + 7 = 10; monthSel is round(30 * 10 / 28) = 11
                // and quarterSel is data[9] + 1 = 2.
                long dayOfYearSel = daySpinner.getSelectedItemId() + (position - 1) * 7;
                int monthSel = MathKt.roundToInt(30.0F * dayOfYearSel / 28.0F);
                // One value per day of the 28-day cycle
                Integer[] data = new Integer[]{0, 0, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 2, 2, 2, 3, 3, 3, 2, 2, 2, 2, 2, 2};
                int quarterSel = data[(int)(dayOfYearSel - 1L)] + 1;
                // Each target is changed only when its selected item id differs from the derived
                // value.
                if (day28Spinner.getSelectedItemId() != dayOfYearSel) {
                    day28Spinner.setSelection((int)dayOfYearSel);
                }
                
                if (day30Spinner.getSelectedItemId() != (long)monthSel) {
                    day30Spinner.setSelection(monthSel);
                }
                
                if (cycleQuarterSpinner.getSelectedItemId() != (long)quarterSel) {
                    cycleQuarterSpinner.setSelection(quarterSel);
                }
            } else {
                if (day28Spinner.getSelectedItemId() > 0L) {
                    day28Spinner.setSelection(0);
                }
                
                if (day30Spinner.getSelectedItemId() > 0L) {
                    day30Spinner.setSelection(0);
                }
                
                if (cycleQuarterSpinner.getSelectedItemId() > 0L) {
                    cycleQuarterSpinner.setSelection(0);
                }
                
                DateGridController.populateSpinnerRows();
            }
            
            // The background color comes from coloredSpinner's current position.
            int colorState = DateGridController.getStatusColor(coloredSpinner.getSelectedItemPosition());
            coloredSpinner.setBackground(new ColorDrawable(colorState));
            // Until dropDownShown is true again, further selections change nothing.
            DateGridController.dropDownShown = false;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
