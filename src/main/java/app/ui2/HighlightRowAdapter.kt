/*
 * Turns each PersonRow into a ListView row of nine coloured text cells, and marks one row picked
 * by the constructor's highlight position. getView inflates a new row, sizes each cell from the
 * parent's current size and copies text and background colour from the row's slots. When a row
 * matches the highlight, it colours the first cell, appends a symbol and writes position / 9 into
 * the shared ActionHelper.selectedIndex. That field is written only while the matching row's view
 * is being built, so it changes only when the ListView asks for that row.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.ui2.AppUtils.paletteColor
import app.ui2.AppUtils.symbol
import com.obraren.R

/**
 * highlightPosition is read two ways. A value of zero or more is compared with the row position; a
 * negative value is matched against the number held in each row's first slot. entries is only read
 * by index, never changed here.
 */
internal class HighlightRowAdapter(
    private val highlightPosition: Int,
    private val entries: ArrayList<PersonRow>
) : BaseAdapter() {

    override fun getCount(): Int {
        return entries.size
    }

    override fun getItem(position: Int): Any {
        return entries[position]
    }

    /**
     * Ids are plain positions, so an id does not stay with an entry if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Builds one complete row per call; the highlight test and the nine cells all read the same
     * entries[position].
     */
    @SuppressLint("ViewHolder", "InflateParams", "MissingInflatedId")
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated with a null parent on every call and convertView is not reused.
        // The root therefore has no layout params of its own, and the ListView supplies them.
        val view = inflater.inflate(R.layout.activity_tavalised_2, null)
        val tt1 = view.findViewById<TextView>(R.id.tt1)
        val tt2 = view.findViewById<TextView>(R.id.tt2)
        val tt3 = view.findViewById<TextView>(R.id.tt3)
        val tt4 = view.findViewById<TextView>(R.id.tt4)
        val tt5 = view.findViewById<TextView>(R.id.tt5)
        val tt6 = view.findViewById<TextView>(R.id.tt6)
        val tt7 = view.findViewById<TextView>(R.id.tt7)
        val tt8 = view.findViewById<TextView>(R.id.tt8)
        val tt9 = view.findViewById<TextView>(R.id.tt9)
        // UNSPECIFIED mode has zero mode bits, so the spec equals the parent's pixel height and
        // dividing by 7 gives a seventh of it. A 1400 px list gives 200 px rows, so seven rows
        // fill the visible height.
        val rowHeight = (View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED) - 0) / 7
        // The width unit is a sixteenth of the parent width, and the nine widths below add up to
        // 16 units (0.5+0.5+2+2+2.25+6+0.5+1.5+0.75). A 1600 px list gives a 100 px unit, so tt5
        // is 225 px and tt6 is 600 px; integer division can leave a few pixels over.
        val cellWidth = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED) / 16

        tt1.layoutParams.height = rowHeight
        tt1.layoutParams.width = (cellWidth / 2)
        val currentNode = entries[position]
        // The first cell shows slot2's text, not slot1's. The zero relative size span draws it at
        // no visible size, so on a highlighted row only the appended symbol shows.
        var numberSpan = SpannableString(currentNode.slot2.first)
            numberSpan.setSpan(RelativeSizeSpan(0.0f), 0, numberSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A negative highlight position selects the row whose first slot holds its absolute value
        if (highlightPosition < 0 &&  entries[position].slot1.first.toString().toInt() == Math.abs(highlightPosition)) {
            // Example: with highlightPosition -12, the row whose slot1 text is 12 matches. The &&
            // means toInt runs only for negative positions, and it throws if slot1 is not a whole
            // number. Integer division groups positions by nine, so positions 18 to 26 all give 2.
            ActionHelper.selectedIndex = position / 9
            // TextUtils.concat keeps the zero-size span on the original text. The symbol becomes
            // the last character, the next span enlarges it to 1.1 times, and the colour span then
            // covers the whole string.
            numberSpan = SpannableString(TextUtils.concat(numberSpan, symbol(93)))
            numberSpan.setSpan(RelativeSizeSpan(1.1f), numberSpan.length - 1, numberSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            numberSpan.setSpan(ForegroundColorSpan(paletteColor(23)), 0, numberSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        } else if (position == highlightPosition) {
            // Same marking as the branch above, chosen by row position when highlightPosition is
            // zero or more. For example, 0 marks the first row and sets selectedIndex to 0.
            ActionHelper.selectedIndex = position / 9
            numberSpan = SpannableString(TextUtils.concat(numberSpan, symbol(93)))
            numberSpan.setSpan(RelativeSizeSpan(1.1f), numberSpan.length - 1, numberSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            numberSpan.setSpan(ForegroundColorSpan(paletteColor(23)), 0, numberSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Rows that match neither branch get the zero-sized text with no colour span.
        tt1.text = numberSpan
        // Inside each with block, an unqualified setBackgroundColor binds to the block's receiver,
        // which is the cell filled just before it. tt1 receives only text here, and tt2's colour
        // is set twice with the same value.
        with(tt1) {
            tt2.layoutParams.height = rowHeight
            tt2.layoutParams.width = (cellWidth / 2)
            tt2.text = entries[position].slot2.first
            tt2.setBackgroundColor(entries[position].slot2.second)
            with(tt2) {
                setBackgroundColor(entries[position].slot2.second)
                tt3.layoutParams.height = rowHeight
                tt3.layoutParams.width = cellWidth * 2
                tt3.text = entries[position].slot3.first
                with(tt3) {
                    setBackgroundColor(entries[position].slot3.second)
                    tt4.layoutParams.height = rowHeight
                    tt4.layoutParams.width = cellWidth * 2
                    tt4.text = entries[position].slot4.first
                    with(tt4) {
                        setBackgroundColor(entries[position].slot4.second)
                        tt5.layoutParams.height = rowHeight
                        tt5.layoutParams.width = (cellWidth * 2) + (cellWidth / 4)
                        tt5.text = entries[position].slot5.first
                        with(tt5) {
                            setBackgroundColor(entries[position].slot5.second)
                            tt6.layoutParams.height = rowHeight
                            tt6.layoutParams.width = cellWidth * 5 + cellWidth
                            tt6.text = entries[position].slot6.first
                            with(tt6) {
                                setBackgroundColor(entries[position].slot6.second)
                                tt7.layoutParams.height = rowHeight
                                tt7.layoutParams.width = (cellWidth / 2)
                                tt7.text = entries[position].slot7.first
                                with(tt7) {
                                    setBackgroundColor(entries[position].slot7.second)
                                    tt8.layoutParams.height = rowHeight
                                    // cellWidth * 2 / 4 multiplies before dividing, so a 100 px
                                    // unit gives 100 + 50 = 150 px.
                                    tt8.layoutParams.width = cellWidth + (cellWidth * 2 / 4)
                                    tt8.text = entries[position].slot8.first
                                    with(tt8) {
                                        setBackgroundColor(entries[position].slot8.second)
                                        tt9.layoutParams.height = rowHeight
                                        tt9.layoutParams.width = (cellWidth / 2) + (cellWidth / 4)
                                        tt9.text = entries[position].slot9.first
                                        with(tt9) {
                                            setBackgroundColor(entries[position].slot9.second)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The returned row holds all nine sized cells; nothing else is cached between calls.
        return view
    }
}
