/*
 * Spinner adapter over a plain string array. Each drop-down row is colored by
 * DateGridController.getPeriodColor for its position. The selected row, unless it is row 0, gets
 * string 101 appended and tinted with highlightColor. Rendering any drop-down row sets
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

class ElementSpinnerAdapter(
    private var spinner: Spinner,
    private var highlightColor: Int,
    activity: ObrarenActivity,
    ss: Array<String>
) :
    ArrayAdapter<String?>(activity, android.R.layout.simple_list_item_activated_1, ss) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        val tv = view as TextView
        // The background depends only on the row position, so row n always gets period color n.
        tv.background = ColorDrawable(DateGridController.getPeriodColor(position))
        if (position == spinner.selectedItemId.toInt() && position > 0) {
            // The marker is appended to the text the base adapter already bound, so the label
            // stays the array entry at this position.
            val status = SpannableString(TextUtils.concat(tv.text, "   ", AppUtils.getStringById(101)))
            status.setSpan(
                ForegroundColorSpan(highlightColor),
                status.indexOf(AppUtils.getStringById(101)),
                status.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = status
        }
        DateGridController.dropDownShown = true
        return view
    }
}
