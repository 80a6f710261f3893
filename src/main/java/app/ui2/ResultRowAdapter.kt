/*
 * Renders each CityRow as a ListView row of six cells whose widths and heights come from the
 * parent's current size. getView inflates a new row, looks up the six text views, sizes them, then
 * copies text and colour slot by slot. No state is kept between calls besides the rows list.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obraren.R

/**
 * Each CityRow fills six cells. In each slot, the first value is the text and the second is the
 * background color.
 */
internal class ResultRowAdapter(
    private val rows: List<CityRow>
) : BaseAdapter() {
    /**
     * Count, item and id follow the rows list directly; the id is the position, so it moves with
     * any reordering.
     */
    override fun getCount(): Int = rows.size
    override fun getItem(position: Int): Any = rows[position]
    override fun getItemId(position: Int): Long = position.toLong()

    @SuppressLint("ViewHolder", "InflateParams", "MissingInflatedId", "CutPasteId")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.activity_aeglistaz_list, null)
        // Variable names run one ahead of the ids: tz1 holds R.id.tz0, and so on up to tz6 holding
        // R.id.tz5.
        val tz1 = view.findViewById<TextView>(R.id.tz0)
        val tz2 = view.findViewById<TextView>(R.id.tz1)
        val tz3 = view.findViewById<TextView>(R.id.tz2)
        val tz4 = view.findViewById<TextView>(R.id.tz3)
        val tz5 = view.findViewById<TextView>(R.id.tz4)
        val tz6 = view.findViewById<TextView>(R.id.tz5)

        // The UNSPECIFIED spec equals the parent width, split into 18 units. The widths below use
        // 4+2+2+2+4+4 = 18, so a 1080 px list gives 60 px units, 240 px outer cells and 120 px
        // middle cells.
        val cellWidth = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED) / 18
        val padding = 8
        // Eight pixels are taken off before dividing by nine, so a 908 px high list gives 100 px
        // rows.
        val rowHeight = (View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED) - padding) / 9

        tz1.layoutParams.height = rowHeight
        tz1.layoutParams.width = cellWidth * 4
        tz1.text = rows[position].slot1.first
        with(tz1) {
            // Each setBackgroundColor inside a with block binds to that block's receiver, so every
            // cell gets the colour of its own slot.
            setBackgroundColor(rows[position].slot1.second)
            tz2.layoutParams.height = rowHeight
            tz2.layoutParams.width = cellWidth * 2
            tz2.text = rows[position].slot2.first
            with(tz2) {
                setBackgroundColor(rows[position].slot2.second)
                tz3.layoutParams.height = rowHeight
                tz3.layoutParams.width = cellWidth * 2
                tz3.text = rows[position].slot3.first
                with(tz3) {
                    setBackgroundColor(rows[position].slot3.second)
                    tz4.layoutParams.height = rowHeight
                    tz4.layoutParams.width = cellWidth * 2
                    tz4.text = rows[position].slot4.first
                    with(tz4) {
                        setBackgroundColor(rows[position].slot4.second)
                        tz5.layoutParams.height = rowHeight
                        tz5.layoutParams.width = (cellWidth * 4)
                        tz5.text = rows[position].slot5.first
                        with(tz5) {
                            setBackgroundColor(rows[position].slot5.second)
                            tz6.layoutParams.height = rowHeight
                            tz6.layoutParams.width = (cellWidth * 4)
                            tz6.text = rows[position].slot6.first
                            with(tz6) {
                                setBackgroundColor(rows[position].slot6.second)
                            }
                        }
                    }
                }
            }
        }
        return view
    }
}
