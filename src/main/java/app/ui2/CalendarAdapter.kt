/*
 * Turns a list of (styled text, background color) pairs into cells sized to one ninth of the
 * parent's current width and height. Each call inflates a new activity_calendar_2 view rather than
 * reusing p1, and paints card02 with colorOf(12).
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.obraren.R

class CalendarAdapter(private val items: List<Pair<SpannableString, Int>>): BaseAdapter() {
    override fun getItem(p0: Int): Any {
        return items[p0]
    }

    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(p0: Int, p1: View?, p2: ViewGroup): View {
        val layoutInflater =
            p2.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = layoutInflater.inflate(R.layout.activity_calendar_2, null)
        val ch2 = customView.findViewById<TextView>(R.id.text02)
        val year = customView.findViewById<CardView>(R.id.card02)
        // UNSPECIFIED mode is 0, so the spec equals the parent height, here plus one; for a height
        // of 899 the cell gets 900 / 9 = 100 pixels.
        val mMeasuredHeight = View.MeasureSpec.makeMeasureSpec(p2.height, View.MeasureSpec.UNSPECIFIED) + 1
        val mMeasuredWidth = View.MeasureSpec.makeMeasureSpec(p2.width, View.MeasureSpec.UNSPECIFIED)
        val vPadding = 0
        // Only positions 1, 10, 19 and so on (p0 % 9 == 1) may wrap onto several lines; all other
        // cells stay on one line.
        ch2.setSingleLine(!(p0 % 9 - 1 == 0))
        ch2.layoutParams.height = mMeasuredHeight / 9 - vPadding
        ch2.layoutParams.width = mMeasuredWidth / 9 - vPadding
        ch2.text = items[p0].first
        ch2.background = ColorDrawable(items[p0].second)
        year.setBackgroundColor(AppUtils.colorOf(12))
        return customView
    }
}
