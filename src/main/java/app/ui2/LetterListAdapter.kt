/*
 * Adapter that shows each SpannableSextet as one row of six colored text cells, inflating a new
 * row layout on every call. Cell widths are whole or half multiples of one twentieth of the parent
 * width. The row's width split depends on ListStateController.filterMode, and its line count on
 * ListStateController.locked.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obraren.R

class LetterListAdapter(private val items: ArrayList<SpannableSextet>) : BaseAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(i: Int): Any {
        return items[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    @SuppressLint("ViewHolder", "InflateParams", "MissingInflatedId", "CutPasteId")
    override fun getView(position: Int, convertView: View?, group: ViewGroup?): View {
        val inflater = group?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.activity_kirjad_2, null)
        val tv0 = v.findViewById<TextView>(R.id.ttt)
        val tv1 = v.findViewById<TextView>(R.id.ttt0)
        val tv2 = v.findViewById<TextView>(R.id.ttt1)
        val tv3 = v.findViewById<TextView>(R.id.ttt2)
        val tv4 = v.findViewById<TextView>(R.id.ttt3)
        val tv5 = v.findViewById<TextView>(R.id.ttt4)
        // An UNSPECIFIED measure spec carries no mode bits, so the spec equals the width. For
        // example, a width of 1080 gives rw = 54.
        val rw = View.MeasureSpec.makeMeasureSpec(group!!.width, View.MeasureSpec.UNSPECIFIED) / 20
        // While locked, every cell is fixed at three lines.
        if (ListStateController.locked) {
            tv0.setLines(3)
            tv1.setLines(3)
            tv2.setLines(3)
            tv3.setLines(3)
            tv4.setLines(3)
            tv5.setLines(3)
        }
        tv0.layoutParams.width = rw
        tv0.text = items[position].first.first
        tv0.setBackgroundColor(items[position].first.second)
        // The second and third cells get zero width, so their background colors do not show.
        tv1.layoutParams.width = 0
        // a zero-size span keeps the text in the row but hides it
        val span1 = SpannableString(items[position].second.first)
        span1.setSpan(RelativeSizeSpan(0.0f), 0, span1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv1.text = span1
        tv1.setBackgroundColor(items[position].second.second)
        tv2.layoutParams.width = 0
        val span2 = SpannableString(items[position].third.text)
        span2.setSpan(RelativeSizeSpan(0.0f), 0, span2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv2.text = span2
        tv2.setBackgroundColor(items[position].third.color)
        // The widths always add up to 20 units. In modes 18 and 19 the split is 1 + 14.5 + 3 +
        // 1.5. Otherwise it is 1 + 17.5 + 0 + 1.5. With rw = 54, tv3 is 783 px in modes 18 and 19
        // and 945 px otherwise.
        tv3.layoutParams.width = if (ListStateController.filterMode == 18 || ListStateController.filterMode == 19) rw * 14 + rw / 2 else rw * 17 + rw / 2
        tv3.text = items[position].fourth.text
        tv3.setBackgroundColor(items[position].fourth.color)
        // Outside modes 18 and 19 this cell has zero width, which hides it.
        tv4.layoutParams.width = if (ListStateController.filterMode == 18 || ListStateController.filterMode == 19) rw * 3 else 0
        tv4.text = items[position].fifth.text
        tv4.setBackgroundColor(items[position].fifth.color)
        // The last cell is one and a half units wide, for example 81 px when rw is 54.
        tv5.layoutParams.width = rw + rw / 2
        tv5.text = items[position].sixth.text
        tv5.setBackgroundColor(items[position].sixth.color)
        return v
    }
}
