/*
 * Spinner adapter whose drop-down rows come from a SpannableString array held in an ObjectRef.
 * Every row gets the same background color. The row that matches the spinner's selection, apart
 * from row 0, gets string 101 appended and colored with highlightColor. Each drop-down render sets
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
import kotlin.jvm.internal.Ref

class Day28SpinnerAdapter(
    private var items: Ref.ObjectRef<Array<SpannableString>>,
    private var spinner: Spinner,
    private var highlightColor: Int,
    activity: ObrarenActivity
) :
    ArrayAdapter<SpannableString>(
        activity,
        android.R.layout.simple_list_item_activated_1,
        items.element
    ) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        val tv = view as TextView
        tv.background = ColorDrawable(AppUtils.getColorById(10))
        // ArrayAdapter's item id equals its position, so this compares the row with the current
        // selection. Position 0 never gets the marker.
        if (position == spinner.selectedItemId.toInt() && position > 0) {
            // Three spaces separate the item from the marker, so item T and marker M give "T   M".
            val filler = SpannableString("   " + AppUtils.getStringById(101))
            val status =
                SpannableString(TextUtils.concat(
                    items.element[spinner.selectedItemId.toInt()], filler))
            // The color runs from the first occurrence of the marker text to the end of the
            // string.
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
