/*
 * Binds each SpanPairSet in data to a newly inflated row of seven TextViews. For each of the seven
 * pairs, the first element becomes a cell's text and the second, converted to Int, becomes its
 * background colour. Cell sizes come from the parent's current size. The row whose index equals
 * currentRow gets a styled suffix in its first cell.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obraren.R

/*
 * Tabular style row adapter (7-column grid rows).
 */

class HolidayRowAdapter(private val currentRow: Int, private val data: List<SpanPairSet>) : BaseAdapter() {
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder", "InflateParams", "MissingInflatedId")
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        // A null parent fails here, on the cast of a null inflater, before the !! below is
        // reached.
        val inflater = viewGroup?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView: View = inflater.inflate(R.layout.activity_rahvapuhad_2, null)
        val textView1 = rowView.findViewById<TextView>(R.id.trp1)
        val textView2 = rowView.findViewById<TextView>(R.id.taa2)
        val textView3 = rowView.findViewById<TextView>(R.id.trp3)
        val textView4 = rowView.findViewById<TextView>(R.id.trp4)
        val textView5 = rowView.findViewById<TextView>(R.id.trp5)
        val textView6 = rowView.findViewById<TextView>(R.id.trp6)
        val textView7 = rowView.findViewById<TextView>(R.id.trp7)

        // With UNSPECIFIED mode the measure spec equals the plain pixel size, so height is one
        // seventh of the parent height and chunk is one tenth of its width. For example, a 700 x
        // 1000 parent gives a height of 100 and a chunk of 100.
        val height: Int = View.MeasureSpec.makeMeasureSpec(viewGroup!!.height, View.MeasureSpec.UNSPECIFIED) / (47 - 40)
        val chunk: Int = View.MeasureSpec.makeMeasureSpec(viewGroup.width, View.MeasureSpec.UNSPECIFIED) / 10

        textView1.layoutParams.height = height
        // In chunks, the widths are 3/4, 1, 3.5, 3/4, 3 and 1, which add up to 10, so the first
        // six cells fill the parent. With chunk 100 they are 75, 100, 350, 75, 300 and 100.
        // Integer division drops remainders, so with chunk 10 this cell is 5 + 2 = 7.
        textView1.layoutParams.width = (chunk / 2) + (chunk / 4)
        if (i != currentRow) {
            textView1.text = data[i].firstPair.first
        } else {
            // The current row gets a coloured marker appended to its first cell
            val ss1 = SpannableString(TextUtils.concat(data[i].firstPair.first, AppUtils.text(93)))
            // Both spans cover only the final character of the joined text, so only the last
            // character of the appended text is enlarged by 10% and recoloured.
            ss1.setSpan(RelativeSizeSpan(1.1f), ss1.length - 1, ss1.length, 33)
            ss1.setSpan(ForegroundColorSpan(AppUtils.color(23)), ss1.length - 1, ss1.length, 33)
            textView1.text = ss1
        }
        textView1.setBackgroundColor(data[i].firstPair.second.toInt())

        textView2.layoutParams.height = height
        textView2.layoutParams.width = chunk
        textView2.text = data[i].secondPair.first
        textView2.setBackgroundColor(data[i].secondPair.second.toInt())
        textView3.layoutParams.height = height
        textView3.layoutParams.width = (chunk * 3) + (chunk / 2)
        textView3.text = data[i].thirdPair.first
        textView3.setBackgroundColor(data[i].thirdPair.second.toInt())
        textView4.layoutParams.height = height
        textView4.layoutParams.width = (chunk / 2) + (chunk / 4)
        textView4.text = data[i].fourthPair.first
        textView4.setBackgroundColor(data[i].fourthPair.second.toInt())
        textView5.layoutParams.height = height
        textView5.layoutParams.width = (chunk * 3)
        textView5.text = data[i].fifthPair.first
        textView5.setBackgroundColor(data[i].fifthPair.second.toInt())
        textView6.layoutParams.height = height
        textView6.layoutParams.width = chunk
        textView6.text = data[i].sixthPair.first
        textView6.setBackgroundColor(data[i].sixthPair.second.toInt())
        textView7.layoutParams.height = height
        // The seventh cell gets zero width, so its text and colour are set but it takes no
        // horizontal space under these params.
        textView7.layoutParams.width = 0
        textView7.text = data[i].seventhPair.first
        textView7.setBackgroundColor(data[i].seventhPair.second.toInt())

        return rowView
    }

}
