/*
 * Spinner adapter whose drop-down rows are each given a background color for their position from
 * DateGridController.getLevelColor. The row for the spinner's current choice also gets a suffix
 * tinted with color, unless that row is at position 0. Each time a drop-down row is built,
 * DateGridController.dropDownShown is set to true.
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

import app.ui2.AppUtils.getResString
import com.obraren.ObrarenActivity

class QuarterSpinnerAdapter(
    private val spinner: Spinner,
    private val color: Int,
    activity: ObrarenActivity,
    ss: Array<String>
) : ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1, ss) {
    override fun getDropDownView(pos: Int, view: View?, parent: ViewGroup): View {
        val textView = super.getDropDownView(pos, view, parent) as TextView
        // A fresh ColorDrawable is set on every call, so a recycled row view never keeps another
        // position's color.
        textView.background = ColorDrawable(DateGridController.getLevelColor(pos))

        // ArrayAdapter uses the position as the item id, so selectedItemId is the selected
        // position; pos > 0 leaves the first entry unmarked.
        if (pos == spinner.selectedItemId.toInt() && pos > 0) {
            val newText = SpannableString(TextUtils.concat(
                textView.text,
                "   ",
                getResString(101)
            ))
            // The tint runs from the start of the suffix to the end of the text, so the original
            // row text keeps its color.
            val start = newText.indexOf(getResString(101))
            newText.setSpan(
                ForegroundColorSpan(color),
                start,
                newText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = newText
        }

        DateGridController.dropDownShown = true
        return textView
    }
}
