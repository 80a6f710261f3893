/*
 * Supplies drop-down rows for a spinner over the array held in a Ref.ObjectRef, tinting each row
 * with DateGridController.getSlotColor(position) and setting DateGridController.dropDownShown for
 * every row drawn.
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
import kotlin.jvm.internal.Ref

class FirstSignSpinnerAdapter(
    private val items: Ref.ObjectRef<Array<SpannableString>>, private val sp: Spinner, private val cl: Int, ctx: ObrarenActivity)
    : ArrayAdapter<SpannableString>(ctx, android.R.layout.simple_list_item_activated_1, items.element)
{
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup)
            : View
    {
        val view = super.getDropDownView(position, convertView, parent) as TextView

        view.background = ColorDrawable(DateGridController.getSlotColor(position))
        // Position 0 never gets the tail. The selected row's text is read from items.element at
        // draw time, but super renders the array the ref held at construction, so the two differ
        // if the ref is repointed.
        if (position == sp.selectedItemId.toInt()  && position > 0) {
            val spFrom = SpannableString("   " + AppUtils.textOf(101))
            // This local sp shadows the Spinner field, so the next line has to reach the spinner
            // through this.sp.
            val sp = AppUtils.textOf(101)
            val spTo = SpannableString(TextUtils.concat(items.element[this.sp.selectedItemId.toInt()], spFrom))
            spTo.setSpan(ForegroundColorSpan(cl), spTo.indexOf(sp), spTo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spTo
        }
        DateGridController.dropDownShown = true
        return view
    }
}
