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

class CountSpinnerAdapter(
    items: Ref.ObjectRef<Array<SpannableString>>,
    private val sp: Spinner,
    private val cl: Int, ctx: ObrarenActivity)
    : ArrayAdapter<SpannableString>(ctx, android.R.layout.simple_list_item_activated_1, items.element)
{
    /**
     * Only the selected row changes. Its text becomes the DateGridController.spanCache entry for that position,
     * then three spaces and textOf(101), with that tail colored cl. Position 0 is included.
     * ArrayAdapter uses each row's position as its id.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup)
            : View
    {
        val v = super.getDropDownView(position, convertView, parent) as TextView
        v.background = ColorDrawable(AppUtils.colorOf(10))
        if (position == sp.selectedItemId.toInt()) {
            val spFrom = SpannableString("   " + AppUtils.textOf(101))
            val sp = AppUtils.textOf(101)
            val spTo = SpannableString(TextUtils.concat(DateGridController.spanCache[this.sp.selectedItemId.toInt()], spFrom))
            // indexOf finds the first occurrence. If the clrs entry already contains that text,
            // the colored span starts inside the entry.
            spTo.setSpan(ForegroundColorSpan(cl), spTo.indexOf(sp), spTo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            v.text = spTo
        }
        // This is set each time any drop-down row is built.
        DateGridController.dropDownShown = true
        return v
    }
}
