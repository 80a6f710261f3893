/*
 * Renders each PairQuad as one row of four colored text cells that together span the parent's
 * width. Each cell takes the text and background color of one of the quad's four pairs. A fresh
 * activity_aastaajad_2 view is inflated on every call and p1 is never reused.
 */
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
        // UNSPECIFIED mode is 0, so these specs equal the parent's pixel width and height as long
        // as the sizes fit in the spec's size bits.
        val mMeasuredWidth = View.MeasureSpec.makeMeasureSpec(p2.width, View.MeasureSpec.UNSPECIFIED)
        val mMeasuredHeight = View.MeasureSpec.makeMeasureSpec(p2.height, View.MeasureSpec.UNSPECIFIED)

        val layoutInflater =
            p2.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = layoutInflater.inflate(R.layout.activity_aastaajad_2, null)
        val secondColorCell = customView.findViewById<TextView>(R.id.taa20)
        val fourthColorCell = customView.findViewById<TextView>(R.id.taa4)
        val thirdColorCell = customView.findViewById<TextView>(R.id.taa3)
        val firstColorCell = customView.findViewById<TextView>(R.id.taa1)

        // All four cells share the height (parent height - 8) / 9, and the widths of 3, 5, 4 and 4
        // sixteenths add up to the full width. For a 1600 by 908 parent the widths are 300, 500,
        // 400 and 400 and the height is 100, with integer division dropping any remainder.
        firstColorCell.layoutParams.height = (mMeasuredHeight - 8) / 9
        firstColorCell.layoutParams.width = mMeasuredWidth * 3 / 16
        secondColorCell.layoutParams.height = (mMeasuredHeight - 8) / 9
        secondColorCell.layoutParams.width = mMeasuredWidth * 5 / 16
        thirdColorCell.layoutParams.height = (mMeasuredHeight - 8) / 9
        thirdColorCell.layoutParams.width = mMeasuredWidth * 4 / 16
        fourthColorCell.layoutParams.height = (mMeasuredHeight - 8) / 9
        fourthColorCell.layoutParams.width = mMeasuredWidth * 4 / 16

        firstColorCell.text = items[p0].first.first
        firstColorCell.background = ColorDrawable(items[p0].first.second)
        secondColorCell.text = items[p0].second.first
        secondColorCell.background = ColorDrawable(items[p0].second.second)
        thirdColorCell.text = items[p0].third.first
        thirdColorCell.background = ColorDrawable(items[p0].third.second)
        fourthColorCell.text = items[p0].fourth.first
        fourthColorCell.background = ColorDrawable(items[p0].fourth.second)

        return customView
    }
}
