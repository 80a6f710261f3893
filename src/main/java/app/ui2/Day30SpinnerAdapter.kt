/*
 * Spinner adapter over a SpannableString array held in an ObjectRef, drawing every drop-down row
 * on one fixed background color. When a row matches the spinner's current selection and is not row
 * 0, its text is replaced by the selected item followed by string 101, with the marker colored in
 * highlightColor. Every drop-down render sets DateGridController.dropDownShown.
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

class Day30SpinnerAdapter(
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
        // Item ids from ArrayAdapter equal positions, so selectedItemId picks the selected row.
        // Row 0 is excluded.
        if (position == spinner.selectedItemId.toInt() && position > 0) {
            val filler = SpannableString("   " + AppUtils.getStringById(101))
            // The label is rebuilt from items.element at draw time, not from the array the adapter
            // was constructed with.
            val status = SpannableString(
                TextUtils.concat(
                    items.element[spinner.selectedItemId.toInt()],
                    filler
                )
            )
            // The span begins where the marker text first appears and ends at the string's end.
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
