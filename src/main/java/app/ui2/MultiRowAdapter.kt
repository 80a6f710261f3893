/*
 * Adapts a list of rows to one of two fixed-column layouts chosen by kind. Kind 0 shows eight
 * cells per row from a List whose elements each supply text and a background colour value. Any
 * other kind shows 27 cells per row from an Array of the same element type. In kind 0, hilitRow is
 * the index of the row whose fourth cell is recoloured; in the other kind, the parent height is
 * divided by it. Each getView call inflates a new row and sizes its cells from the parent or
 * display size.
 */
package app.ui2

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obraren.R

/*
 * Generic multi-column row adapter, parameterized by layout kind.
 */

class MultiRowAdapter(private val items: ArrayList<*>, private val hilitRow: Int, private val kind: Int) : BaseAdapter() {
    override fun getCount(): Int {
        // Both branches give the same result, so count, item and id never depend on kind.
        return if (kind == 0) items.size
        else items.size
    }

    /**
     * Returns the raw element, which is a List in kind 0 and an Array otherwise.
     */
    override fun getItem(position: Int): Any? {
        return if (kind == 0) items[position]
        else items[position]
    }

    override fun getItemId(position: Int): Long {
        return if (kind == 0) position.toLong()
        else position.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        when (kind) {
            0 -> {
                // A null parent fails here, on the cast of a null inflater.
                val inflater = viewGroup?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val rowView: View = inflater.inflate(R.layout.activity_kuusilbid_1, null)
                val tv0 = rowView.findViewById<TextView>(R.id.textView0)
                val tv1 = rowView.findViewById<TextView>(R.id.textView1)
                val tv2 = rowView.findViewById<TextView>(R.id.textView2)
                val tv3 = rowView.findViewById<TextView>(R.id.textView3)
                val tv4 = rowView.findViewById<TextView>(R.id.textView4)
                val tv5 = rowView.findViewById<TextView>(R.id.textView5)
                val tv6 = rowView.findViewById<TextView>(R.id.textView6)
                val tv7 = rowView.findViewById<TextView>(R.id.textView7)
                // Because of generic erasure this cast is unchecked, so a wrong element type only
                // fails when an element is read below. The list needs at least 8 elements or
                // data[7] throws IndexOutOfBoundsException.
                val data = items[i] as List<Pair<CharSequence, Int>>
                // UNSPECIFIED mode leaves the spec equal to the parent height, so height = (h - 7)
                // / 7, and 707 gives 100. A parent that has not been laid out yet has height 0,
                // which gives (0 - 7) / 7 = -1, a value layout params treat as MATCH_PARENT.
                // Heights 1 to 6 give 0.
                val height: Int = (View.MeasureSpec.makeMeasureSpec(viewGroup!!.height, View.MeasureSpec.UNSPECIFIED) - 7) / 7
                // chunk is one sixteenth of the parent width. The eight widths below add up to 16
                // chunks (1, 1, 5 + 1/2 + 1/14, 1, 3 + 1/2 + 13/14, 1, 1, 1), so the row spans the
                // parent apart from integer-division remainders.
                val chunk: Int = View.MeasureSpec.makeMeasureSpec(viewGroup.width, View.MeasureSpec.UNSPECIFIED) / 16

                tv0.layoutParams.height = height
                tv0.layoutParams.width = chunk
                tv0.text = data[0].text
                tv0.setBackgroundColor(data[0].value.toInt())
                tv1.layoutParams.height = height
                tv1.layoutParams.width = chunk
                tv1.text = data[1].text
                tv1.setBackgroundColor(data[1].value.toInt())
                tv2.layoutParams.height = height
                // With chunk 70 (width 1120) this is 350 + 35 + 5 = 390, and the fifth-cell width
                // below is 210 + 35 + 65 = 310. Together with the six cells of 70, the total is
                // exactly 1120.
                tv2.layoutParams.width = (chunk * 5) + (chunk / 2) + (chunk / 14)
                tv2.text = data[2].text
                tv2.setBackgroundColor(data[2].value.toInt())
                tv3.layoutParams.height = height
                tv3.layoutParams.width = chunk
                // The span colours the whole fourth-cell text. It is built for every row but shown
                // only when i equals hilitRow.
                val ss1 = SpannableString(data[3].text)
                ss1.setSpan(ForegroundColorSpan(AppUtils.color(23)), 0, ss1.length, 33)
                tv3.text = if (i != hilitRow) data[3].text else ss1
                tv3.setBackgroundColor(data[3].value.toInt())
                tv4.layoutParams.height = height
                // chunk * 13 / 14 multiplies before it divides, which keeps more precision than
                // dividing first. For chunk 20 it gives 18, where chunk / 14 * 13 would give 13.
                tv4.layoutParams.width = (chunk * 3) + (chunk / 2) + (chunk * 13 / 14);
                tv4.text = data[4].text
                tv4.setBackgroundColor(data[4].value.toInt())
                tv5.layoutParams.height = height
                tv5.layoutParams.width = chunk
                tv5.text = data[5].text
                tv5.setBackgroundColor(data[5].value.toInt())
                tv6.layoutParams.height = height
                tv6.layoutParams.width = chunk
                tv6.text = data[6].text
                tv6.setBackgroundColor(data[6].value.toInt())
                tv7.layoutParams.height = height
                tv7.layoutParams.width = chunk
                // data[7] is the last element read, so list elements after the eighth are not
                // shown.
                tv7.text = data[7].text
                tv7.setBackgroundColor(data[7].value.toInt())

                return rowView
            }
            else -> {
                val inflater = viewGroup?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val rowView: View = inflater.inflate(R.layout.activity_aeg_list, null)
                val tv0 = rowView.findViewById<TextView>(R.id.at0)
                val tv1 = rowView.findViewById<TextView>(R.id.at1)
                val tv2 = rowView.findViewById<TextView>(R.id.at2)
                val tv3 = rowView.findViewById<TextView>(R.id.at3)
                val tv4 = rowView.findViewById<TextView>(R.id.at4)
                val tv5 = rowView.findViewById<TextView>(R.id.at5)
                val tv6 = rowView.findViewById<TextView>(R.id.at6)
                val tv7 = rowView.findViewById<TextView>(R.id.at7)
                val tv8 = rowView.findViewById<TextView>(R.id.at8)
                val tv9 = rowView.findViewById<TextView>(R.id.at9)
                val tv10 = rowView.findViewById<TextView>(R.id.at10)
                val tv11 = rowView.findViewById<TextView>(R.id.at11)
                val tv12 = rowView.findViewById<TextView>(R.id.at12)
                val tv13 = rowView.findViewById<TextView>(R.id.at13)
                val tv14 = rowView.findViewById<TextView>(R.id.at14)
                val tv15 = rowView.findViewById<TextView>(R.id.at15)
                val tv16 = rowView.findViewById<TextView>(R.id.at16)
                val tv17 = rowView.findViewById<TextView>(R.id.at17)
                val tv18 = rowView.findViewById<TextView>(R.id.at18)
                val tv19 = rowView.findViewById<TextView>(R.id.at19)
                val tv20 = rowView.findViewById<TextView>(R.id.at20)
                val tv21 = rowView.findViewById<TextView>(R.id.at21)
                val tv22 = rowView.findViewById<TextView>(R.id.at22)
                val tv23 = rowView.findViewById<TextView>(R.id.at23)
                val tv24 = rowView.findViewById<TextView>(R.id.at24)
                val tv25 = rowView.findViewById<TextView>(R.id.at25)
                val tv26 = rowView.findViewById<TextView>(R.id.at26)
                // Here hilitRow is the divisor, so the parent height is split into hilitRow equal
                // rows: 900 / 9 = 100. A hilitRow of 0 throws ArithmeticException.
                val height: Int = View.MeasureSpec.makeMeasureSpec(viewGroup!!.height, View.MeasureSpec.UNSPECIFIED) / hilitRow
                // This width comes from the whole display through the system Resources, not from
                // the parent, so it does not follow the list's own width.
                val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels;
                // Each of the 27 cells is about one fifth of the display width plus 22 px. A 1080
                // px display gives (1080 + 110) / 5 = 238, so a whole row is 27 * 238 = 6426 px
                // wide.
                val chunk: Int = (screenWidth + 110) / 5
                // In this kind, items must be arrays rather than lists. Each needs at least 27
                // elements or data[26] throws ArrayIndexOutOfBoundsException.
                val data = items[i] as Array<Pair<CharSequence, Int>>

                // Unlike kind 0, every cell below gets the same height and width, and cell k shows
                // data[k].
                tv0.layoutParams.height = height
                tv0.layoutParams.width = chunk
                tv0.text = data[0].text
                tv0.setBackgroundColor(data[0].value.toInt())
                tv1.layoutParams.height = height
                tv1.layoutParams.width = chunk
                tv1.text = data[1].text
                tv1.setBackgroundColor(data[1].value.toInt())
                tv2.layoutParams.height = height
                tv2.layoutParams.width = chunk
                tv2.text = data[2].text
                tv2.setBackgroundColor(data[2].value.toInt())
                tv3.layoutParams.height = height
                tv3.layoutParams.width = chunk
                tv3.text = data[3].text
                tv3.setBackgroundColor(data[3].value.toInt())
                tv4.layoutParams.height = height
                tv4.layoutParams.width = chunk
                tv4.text = data[4].text
                tv4.setBackgroundColor(data[4].value.toInt())
                tv5.layoutParams.height = height
                tv5.layoutParams.width = chunk
                tv5.text = data[5].text
                tv5.setBackgroundColor(data[5].value.toInt())
                tv6.layoutParams.height = height
                tv6.layoutParams.width = chunk
                tv6.text = data[6].text
                tv6.setBackgroundColor(data[6].value.toInt())
                tv7.layoutParams.height = height
                tv7.layoutParams.width = chunk
                tv7.text = data[7].text
                tv7.setBackgroundColor(data[7].value.toInt())
                tv8.layoutParams.height = height
                tv8.layoutParams.width = chunk
                tv8.text = data[8].text
                tv8.setBackgroundColor(data[8].value.toInt())
                tv9.layoutParams.height = height
                tv9.layoutParams.width = chunk
                tv9.text = data[9].text
                tv9.setBackgroundColor(data[9].value.toInt())
                tv10.layoutParams.height = height
                tv10.layoutParams.width = chunk
                tv10.text = data[10].text
                tv10.setBackgroundColor(data[10].value.toInt())
                tv11.layoutParams.height = height
                tv11.layoutParams.width = chunk
                tv11.text = data[11].text
                tv11.setBackgroundColor(data[11].value.toInt())
                tv12.layoutParams.height = height
                tv12.layoutParams.width = chunk
                tv12.text = data[12].text
                tv12.setBackgroundColor(data[12].value.toInt())
                tv13.layoutParams.height = height
                tv13.layoutParams.width = chunk
                tv13.text = data[13].text
                tv13.setBackgroundColor(data[13].value.toInt())
                tv14.layoutParams.height = height
                tv14.layoutParams.width = chunk
                tv14.text = data[14].text
                tv14.setBackgroundColor(data[14].value.toInt())
                tv15.layoutParams.height = height
                tv15.layoutParams.width = chunk
                tv15.text = data[15].text
                tv15.setBackgroundColor(data[15].value.toInt())
                tv16.layoutParams.height = height
                tv16.layoutParams.width = chunk
                tv16.text = data[16].text
                tv16.setBackgroundColor(data[16].value.toInt())
                tv17.layoutParams.height = height
                tv17.layoutParams.width = chunk
                tv17.text = data[17].text
                tv17.setBackgroundColor(data[17].value.toInt())
                tv18.layoutParams.height = height
                tv18.layoutParams.width = chunk
                tv18.text = data[18].text
                tv18.setBackgroundColor(data[18].value.toInt())
                tv19.layoutParams.height = height
                tv19.layoutParams.width = chunk
                tv19.text = data[19].text
                tv19.setBackgroundColor(data[19].value.toInt())
                tv20.layoutParams.height = height
                tv20.layoutParams.width = chunk
                tv20.text = data[20].text
                tv20.setBackgroundColor(data[20].value.toInt())
                tv21.layoutParams.height = height
                tv21.layoutParams.width = chunk
                tv21.text = data[21].text
                tv21.setBackgroundColor(data[21].value.toInt())
                tv22.layoutParams.height = height
                tv22.layoutParams.width = chunk
                tv22.text = data[22].text
                tv22.setBackgroundColor(data[22].value.toInt())
                tv23.layoutParams.height = height
                tv23.layoutParams.width = chunk
                tv23.text = data[23].text
                tv23.setBackgroundColor(data[23].value.toInt())
                tv24.layoutParams.height = height
                tv24.layoutParams.width = chunk
                tv24.text = data[24].text
                tv24.setBackgroundColor(data[24].value.toInt())
                tv25.layoutParams.height = height
                tv25.layoutParams.width = chunk
                tv25.text = data[25].text
                tv25.setBackgroundColor(data[25].value.toInt())
                // data[26] is the last element read, so any further array elements are not shown.
                tv26.layoutParams.height = height
                tv26.layoutParams.width = chunk
                tv26.text = data[26].text
                tv26.setBackgroundColor(data[26].value.toInt())

                return rowView
            }
        }
    }

}
