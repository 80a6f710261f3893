/*
 * Spinner adapter over a string array whose drop-down rows are colored by
 * DateGridController.getStatusColor for each position. The currently selected row, unless it is
 * row 0, has string 101 appended with highlightColor. Drawing any drop-down row sets
 * DateGridController.dropDownShown.
 */
package app.ui2

import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.obraren.ObrarenActivity

class WeekSpinnerAdapter(
    private val spinner: Spinner,
    private val highlightColor: Int,
    activity: ObrarenActivity,
    ss: Array<String>
) :
    ArrayAdapter<String?>(activity, android.R.layout.simple_list_item_activated_1, ss) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        val tv = view as TextView
        // The color comes from the row position alone, so it is the same whichever row is
        // selected.
        tv.background = ColorDrawable(DateGridController.getStatusColor(position))
        // The selected item id equals its position for ArrayAdapter, and position 0 is never
        // marked.
        if (position == spinner.selectedItemId.toInt() && position > 0) {
            val status = SpannableString(TextUtils.concat(tv.text, "   ",
                AppUtils.getStringById(101)
            ))
            // Coloring starts at the first occurrence of the marker text and ends at the end of
            // the label.
            status.setSpan(
                ForegroundColorSpan(highlightColor),
                status.indexOf(
                    AppUtils.getStringById(101)
                ),
                status.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = status
        }
        DateGridController.dropDownShown = true
        return view
    }
}
