package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obraren.R

/**
 * Each PairQuad is shown as a row of four colored cells. Each pair supplies one cell's text and
 * background.
 */
class ColorCellAdapter(private val items: List<PairQuad>): BaseAdapter() {
    override fun getItem(p0: Int): Any {
        return items[p0]
    }

    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    @SuppressLint("ViewHolder", "InflateParams", "MissingInflatedId")
    override fun getView(p0: Int, p1: View?, p2: ViewGroup): View {
        // UNSPECIFIED has zero mode bits, so the spec equals the parent's size. These values are
        // plain pixel counts.
        val mMeasuredWidth = View.MeasureSpec.makeMeasureSpec(p2.width, View.MeasureSpec.UNSPECIFIED)
        val mMeasuredHeight = View.MeasureSpec.makeMeasureSpec(p2.height, View.MeasureSpec.UNSPECIFIED)

        val layoutInflater =
            p2.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new view is inflated on every call and p1 is not used, so each row starts from the
        // layout's defaults.
        val customView = layoutInflater.inflate(R.layout.activity_aastaajad_2, null)
        val val2 = customView.findViewById<TextView>(R.id.taa20)
        val val4 = customView.findViewById<TextView>(R.id.taa4)
        val val3 = customView.findViewById<TextView>(R.id.taa3)
        val val1 = customView.findViewById<TextView>(R.id.taa1)

        // Nine rows share the parent's height after 8 px are taken off. For example, 908 px gives
        // 100 px per cell.
        val1.layoutParams.height = (mMeasuredHeight - 8) / 9
        // The widths are 3, 5, 4 and 4 sixteenths, which add up to the full width. For example,
        // 1600 px gives 300, 500, 400 and 400. Integer division can leave a few pixels unused.
        val1.layoutParams.width = mMeasuredWidth * 3 / 16
        val2.layoutParams.height = (mMeasuredHeight - 8) / 9
        val2.layoutParams.width = mMeasuredWidth * 5 / 16
        val3.layoutParams.height = (mMeasuredHeight - 8) / 9
        val3.layoutParams.width = mMeasuredWidth * 4 / 16
        val4.layoutParams.height = (mMeasuredHeight - 8) / 9
        val4.layoutParams.width = mMeasuredWidth * 4 / 16

        val1.text = items[p0].first.first
        val1.background = ColorDrawable(items[p0].first.second)
        val2.text = items[p0].second.first
        val2.background = ColorDrawable(items[p0].second.second)
        val3.text = items[p0].third.first
        val3.background = ColorDrawable(items[p0].third.second)
        val4.text = items[p0].fourth.first
        val4.background = ColorDrawable(items[p0].fourth.second)

        return customView
    }
}
