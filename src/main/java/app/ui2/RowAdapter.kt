/*
 * List adapter whose row layout depends on viewType. Type 0 draws each item as a seven-cell grid
 * row from a SpannableSeptet. Any other type draws each item as a single card from a Pair of text
 * and color. Items are untyped and each branch casts them, so the list must hold the type that
 * matches viewType. Count, item and id do not depend on viewType, and every getView call inflates
 * a fresh layout.
 */
package app.ui2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.obraren.R

class RowAdapter(private val viewType: Int, private val items: List<Any?>) : BaseAdapter() {

    override fun getCount(): Int {
        // Both branches return the same value, so viewType has no effect on the count.
        when (viewType) {
            0 -> return items.size
            else -> return items.size
        }
    }

    override fun getItem(position: Int): Any? {
        when (viewType) {
            0 -> return items[position]
            else -> return items[position]
        }
    }

    /**
     * Ids are plain positions, so they change whenever the list order changes.
     */
    override fun getItemId(position: Int): Long {
        when (viewType) {
            0 -> return position.toLong()
            else -> return position.toLong()
        }
    }

    override fun getView(position: Int, convertView: View?, group: ViewGroup?): View {
        when(viewType) {
            0 -> {
                // Casting to LayoutInflater requires a non-null parent group.
                val inflater = group?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v = inflater.inflate(R.layout.activity_aastad_2, null)
                val ta01 = v.findViewById<TextView>(R.id.ta01)
                val ta02 = v.findViewById<TextView>(R.id.ta02)
                val ta03 = v.findViewById<TextView>(R.id.ta03)
                val ta04 = v.findViewById<TextView>(R.id.ta04)
                val ta05 = v.findViewById<TextView>(R.id.ta05)
                val ta06 = v.findViewById<TextView>(R.id.ta06)
                val ta07 = v.findViewById<TextView>(R.id.ta07)

                // Seven units of one seventh of the width: cells take 1, 0.5, 1, 1, 1.5, 1 and 1
                // units, summing to 7. A width of 700 gives rw = 100, so ta02 is 50 px and ta05 is
                // 150 px.
                val rw = View.MeasureSpec.makeMeasureSpec(group!!.width, View.MeasureSpec.UNSPECIFIED) / 7
                // Six pixels are taken off before dividing, so seven rows fill the parent height.
                // A height of 706 gives rn = 100.
                val rn = (View.MeasureSpec.makeMeasureSpec(group.height, View.MeasureSpec.UNSPECIFIED) - 6) / 7
                ta01.layoutParams.height = rn
                ta01.layoutParams.width = rw
                ta02.layoutParams.height = rn
                ta02.layoutParams.width = rw / 2
                ta03.layoutParams.height = rn
                ta03.layoutParams.width = rw
                ta04.layoutParams.height = rn
                ta04.layoutParams.width = rw
                ta05.layoutParams.height = rn
                ta05.layoutParams.width = rw + rw / 2
                ta06.layoutParams.height = rn
                ta06.layoutParams.width = rw
                ta07.layoutParams.height = rn
                ta07.layoutParams.width = rw

                // Each item must be a SpannableSeptet. Its first two parts are read as first and
                // second (text, color), and the other five as text and color.
                ta01.text =
                    (items[position] as SpannableSeptet).first.first
                ta01.background = ColorDrawable(
                    (items[position] as SpannableSeptet).first.second
                )
                ta02.text =
                    (items[position] as SpannableSeptet).second.first
                ta02.background = ColorDrawable(
                    (items[position] as SpannableSeptet).second.second
                )
                ta03.text =
                    (items[position] as SpannableSeptet).third.text
                ta03.background = ColorDrawable(
                    (items[position] as SpannableSeptet).third.color
                )
                ta04.text =
                    (items[position] as SpannableSeptet).fourth.text
                ta04.background = ColorDrawable(
                    (items[position] as SpannableSeptet).fourth.color
                )
                ta05.text =
                    (items[position] as SpannableSeptet).fifth.text
                ta05.background = ColorDrawable(
                    (items[position] as SpannableSeptet).fifth.color
                )
                ta06.text =
                    (items[position] as SpannableSeptet).sixth.text
                ta06.background = ColorDrawable(
                    (items[position] as SpannableSeptet).sixth.color
                )
                ta07.text =
                    (items[position] as SpannableSeptet).seventh.text
                ta07.background = ColorDrawable(
                    (items[position] as SpannableSeptet).seventh.color
                )
                return v
            }
            else -> {
                val inflater = group?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v = inflater.inflate(R.layout.activity_calendar_2, null)
                val tv = v.findViewById<TextView>(R.id.text02)
                val ht = v.findViewById<CardView>(R.id.card02)
                // Padding and the 60 px width margin are raw pixels, not dp.
                tv.setPaddingRelative(40, 20, 20, 20)
                // An UNSPECIFIED spec equals the raw size, so a 1080 px wide parent gives a 1020
                // px text width.
                val rw = View.MeasureSpec.makeMeasureSpec(group!!.width, View.MeasureSpec.UNSPECIFIED) - 60
                // Each card is half the parent's height, so two cards fill the visible list.
                val rn = View.MeasureSpec.makeMeasureSpec(group.height, View.MeasureSpec.UNSPECIFIED) / 2
                tv.layoutParams.height = rn
                tv.isSingleLine = false
                tv.layoutParams.width = rw
                // A Pair item must hold a CharSequence first and an Int color second. The color
                // goes on the card, not the text view.
                tv.text = (items[position] as Pair<*, *>).first as CharSequence
                ht.setBackgroundColor((items[position] as Pair<*, *>).second as Int)
                return v
            }
        }
    }

}
