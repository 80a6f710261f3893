/*
 * Builds spinner drop-down rows, tinting each by its position with
 * DateGridController.getTypeColor. The currently selected row, unless it is position 0, ends in
 * three spaces plus textOf(101) colored cl. Every row drawn sets DateGridController.dropDownShown.
 */
package app.ui2

import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.obraren.ObrarenActivity

class AnimalSpinnerAdapter(private val sp: Spinner, private val cl: Int, ctx: ObrarenActivity, items: Array<String>)
            : ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_activated_1, items)
{
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup)
            : View
    {
        val v = super.getDropDownView(position, convertView, parent) as TextView
        v.background = ColorDrawable(DateGridController.getTypeColor(position))
        // ArrayAdapter ids equal positions, so this compares the row with the spinner's selection.
        // super rebinds the item text on each call, so a reused view never keeps an old tail.
        if (position == sp.selectedItemId.toInt() && position > 0) {
            val sfnmi = TextUtils.concat(v.text, "   ", AppUtils.textOf(101))
            val spTo = SpannableString(sfnmi)
            spTo.setSpan(ForegroundColorSpan(cl), spTo.indexOf(AppUtils.textOf(101)), spTo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            v.text = spTo
        }
        DateGridController.dropDownShown = true
        return v
    }
}
