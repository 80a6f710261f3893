package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kotlin.math.MathKt;

/**
 * Listener of the day-in-week spinner (sp7), the mirror of WeekSpinnerListener: with the week of
 * sp6 it gives the day 1..28 and sets the 28-day (sp9), 30-day (sp8) and quarter (sp5) spinners,
 * then colours sp7 by its period.
 */
public final class WeekdaySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final Spinner weekSpinner;
    public final Spinner daySpinner;
    public final Spinner monthSpinner;
    public final Spinner quarterSpinner;
    public final Spinner spinner;

    public WeekdaySpinnerListener(Spinner spin6, Spinner spin9, Spinner spin8, Spinner spin5, Spinner spin7) {
        weekSpinner = spin6;
        daySpinner = spin9;
        monthSpinner = spin8;
        quarterSpinner = spin5;
        spinner = spin7;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (DateGridController.dropDownShown) {
            if (position > 0 && weekSpinner.getSelectedItemId() > 0L) {
                long day = (weekSpinner.getSelectedItemId() - 1) * 7 + position;
                int monthSel = MathKt.roundToInt(30.0F * day / 28.0F);
                // the quarter of each day of the 28-day cycle, as in WeekSpinnerListener
                Integer[] data = new Integer[]{0, 0, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 2, 2, 2, 3, 3, 3, 2, 2, 2, 2, 2, 2};
                int quarterSel = data[(int) (day - 1L)] + 1;
                if (daySpinner.getSelectedItemId() != day) daySpinner.setSelection((int) day);
                if (monthSpinner.getSelectedItemId() != monthSel) monthSpinner.setSelection(monthSel);
                if (quarterSpinner.getSelectedItemId() != quarterSel) quarterSpinner.setSelection(quarterSel);
            } else {
                if (daySpinner.getSelectedItemId() > 0L) daySpinner.setSelection(0);
                if (monthSpinner.getSelectedItemId() > 0L) monthSpinner.setSelection(0);
                if (quarterSpinner.getSelectedItemId() > 0L) quarterSpinner.setSelection(0);
                DateGridController.populateSpinnerRows();
            }
            spinner.setBackground(new ColorDrawable(DateGridController.getPeriodColor(spinner.getSelectedItemPosition())));
            DateGridController.dropDownShown = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
