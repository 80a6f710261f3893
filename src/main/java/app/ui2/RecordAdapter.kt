/*
 * Shows a list in one of four row styles picked by kind. Kind 0 gives four equal cells, 1 a single
 * text card, 2 three text cells followed by four narrow colour strips, and any other value a
 * ten-cell row. Count, item and id ignore kind; only getView branches on it, inflating a fresh
 * layout and reading each item with an unchecked cast to the shape that style needs. Every branch
 * ends its nested with chain with view, and that last expression becomes the value of the when and
 * so the returned row.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.obraren.R

/**
 * items is untyped. Kinds 0, 2 and the default expect each element to be a List<Pair<String, Int>>
 * of text and colour; kind 1 expects a single Pair<String, Int>. The casts are unchecked, so an
 * element of the wrong shape fails only when getView reads it.
 */
class RecordAdapter(private val kind: Int, private val items: List<*>) : BaseAdapter() {
    override fun getCount(): Int {
        // All four branches return the same value, so the count is items.size whatever kind holds.
        return when (kind) {
            0 -> items.size
           1 -> items.size
            2 -> items.size
            else -> items.size
        }
    }

    override fun getItem(position: Int): Any? {
        return when (kind) {
            0 -> items[position]
            1 -> items[position]
            2 -> items[position]
            else -> items[position]
        }
    }

    /**
     * Ids equal positions for every kind, so they are not tied to a particular item.
     */
    override fun getItemId(position: Int): Long {
        return when (kind) {
            0 -> position.toLong()
            1 -> position.toLong()
            2 -> position.toLong()
            else -> position.toLong()
        }
    }

    /**
     * A new view is inflated with a null parent on every call and convertView is not reused. The
     * root's layout params therefore come from the ListView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View  {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (kind) {
            0 -> {
                val view = inflater.inflate(R.layout.activity_loomad_2, null)
                val wv1 = view.findViewById<TextView>(R.id.tl1)
                val wv2 = view.findViewById<TextView>(R.id.tl2)
                val wv3 = view.findViewById<TextView>(R.id.tl3)
                val wv4 = view.findViewById<TextView>(R.id.tl4)
                // The UNSPECIFIED spec carries no mode bits and equals the parent size. The row is
                // therefore a sixth of the list height and each of the four cells a quarter of its
                // width: a 1080 × 1200 list gives 270 px cells 200 px high.
                val rowHeight = (View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED) - 0) / 6
                val cellWidth = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED) / 4
                wv1.layoutParams.height = rowHeight
                wv1.layoutParams.width = cellWidth
                // Kind 0 reads entries 0 to 3, so each inner list needs at least four pairs or
                // indexing throws.
                wv1.text = (items[position] as List<Pair<String, Int>>)[0].first
                with(wv1) {
                    // Unqualified setBackgroundColor calls bind to the innermost with receiver, so
                    // each one colours the cell whose text was set just before it.
                    setBackgroundColor((items[position] as List<Pair<String, Int>>)[0].second)
                    wv2.layoutParams.height = rowHeight
                    wv2.layoutParams.width = cellWidth
                    wv2.text = (items[position] as List<Pair<String, Int>>)[1].first
                    with(wv2) {
                        setBackgroundColor((items[position] as List<Pair<String, Int>>)[1].second)
                        wv3.layoutParams.height = rowHeight
                        wv3.layoutParams.width = cellWidth
                        wv3.text = (items[position] as List<Pair<String, Int>>)[2].first
                        with(wv3) {
                            setBackgroundColor((items[position] as List<Pair<String, Int>>)[2].second)
                            wv4.layoutParams.height = rowHeight
                            wv4.layoutParams.width = cellWidth
                            wv4.text = (items[position] as List<Pair<String, Int>>)[3].first
                            with(wv4) {
                                setBackgroundColor((items[position] as List<Pair<String, Int>>)[3].second)
                                // view is the last expression of every nested lambda, so it is
                                // what the when branch, and so getView, returns.
                                view
                            }
                        }
                    }
                }
            }
            // Kind 1: the whole item is one Pair. Its text goes into the text view and its colour
            // onto the surrounding CardView, not onto the text.
            1 -> {
                val view = inflater.inflate(R.layout.activity_calendar_2, null)
                val entryTextView = view.findViewById<TextView>(R.id.text02)
                val kc = view.findViewById<CardView>(R.id.card02)
                with(entryTextView) {
                    textSize = 18f
                    isSingleLine = false
                    // setPaddingRelative takes raw pixels, here 20 on every side.
                    setPaddingRelative(20,20,20,20)
                    val padding = 40
                    // The text is as wide as the list minus 40 px, for example 1040 px in a 1080
                    // px list. With isSingleLine off, long text wraps instead of being cut to one
                    // line.
                    val textWidth = (View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED) - padding)
                    layoutParams.width = textWidth
                    text = (items[position] as Pair<String, Int>).first
                    with(kc) {
                        setBackgroundColor((items[position] as Pair<String, Int>).second)
                        view
                    }
                }
            }
            2 -> {
                val view = inflater.inflate(R.layout.activity_tunnid_listx, null)
                val tt1 = view.findViewById<TextView>(R.id.txh1)
                val tt2 = view.findViewById<TextView>(R.id.txh2)
                val tt3 = view.findViewById<TextView>(R.id.txh3)
                val tt4 = view.findViewById<TextView>(R.id.txh4)
                val tt5 = view.findViewById<TextView>(R.id.txh5)
                val tt6 = view.findViewById<TextView>(R.id.txh6)
                val tt7 = view.findViewById<TextView>(R.id.txh7)
                // Kind 2 makes rows a ninth of the height and splits the width into seven units.
                // Three text cells of two units and four strips of a quarter unit add up to seven,
                // so a 700 px list gives 200 px text cells and 25 px strips.
                val rowHeight = (View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED) - 0) / 9
                val cellWidth = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED) / 7
                tt1.layoutParams.height = rowHeight
                tt1.layoutParams.width = cellWidth * 2
                tt1.text = (items[position] as List<Pair<String, Int>>)[0].first
                with(tt1) {
                    setBackgroundColor((items[position] as List<Pair<String, Int>>)[0].second)
                    tt2.layoutParams.height = rowHeight
                    tt2.layoutParams.width = cellWidth * 2
                    tt2.text = (items[position] as List<Pair<String, Int>>)[1].first
                    with(tt2) {
                        setBackgroundColor((items[position] as List<Pair<String, Int>>)[1].second)
                        tt3.layoutParams.height = rowHeight
                        tt3.layoutParams.width = cellWidth * 2
                        tt3.text = (items[position] as List<Pair<String, Int>>)[2].first
                        with(tt3) {
                            setBackgroundColor((items[position] as List<Pair<String, Int>>)[2].second)
                            tt4.layoutParams.height = rowHeight
                            tt4.layoutParams.width = cellWidth / 4
                            // The four strips carry no text; only the colours of entries 3 to 6
                            // are used, so each inner list needs seven pairs.
                            tt4.text = ""
                            with(tt4) {
                                setBackgroundColor((items[position] as List<Pair<String, Int>>)[3].second)
                                tt5.layoutParams.height = rowHeight
                                tt5.layoutParams.width = cellWidth / 4
                                tt5.text = ""
                                with(tt5) {
                                    setBackgroundColor((items[position] as List<Pair<String, Int>>)[4].second)
                                    tt6.layoutParams.height = rowHeight
                                    tt6.layoutParams.width = cellWidth / 4
                                    tt6.text = ""
                                    with(tt6) {
                                        setBackgroundColor((items[position] as List<Pair<String, Int>>)[5].second)
                                        tt7.layoutParams.height = rowHeight
                                        tt7.layoutParams.width = cellWidth / 4
                                        tt7.text = ""
                                        with(tt7) {
                                            setBackgroundColor((items[position] as List<Pair<String, Int>>)[6].second)
                                            view
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val view = inflater.inflate(R.layout.activity_kirjetabel_listx, null)
                val wv1 = view.findViewById<TextView>(R.id.tx1)
                val wv2 = view.findViewById<TextView>(R.id.tx2)
                val wv3 = view.findViewById<TextView>(R.id.tx3)
                val wv4 = view.findViewById<TextView>(R.id.tx4)
                val wv5 = view.findViewById<TextView>(R.id.tx5)
                val wv6 = view.findViewById<TextView>(R.id.tx6)
                val wv7 = view.findViewById<TextView>(R.id.tx7)
                val wv8 = view.findViewById<TextView>(R.id.tx8)
                val wv9 = view.findViewById<TextView>(R.id.tx9)
                val wv10 = view.findViewById<TextView>(R.id.tx10)
                // The default kind uses a seventh of the height and tenths of the width. The
                // widths below sum to 10 units (0.5+1+0.5+2.5+0+1+4+0+0.5+0), so a 1000 px list
                // gives a 50 px first cell and a 400 px wv7.
                val rowHeight = (View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED) - 0) / 7
                val cellWidth = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.UNSPECIFIED) / 10
                wv1.layoutParams.height = rowHeight
                wv1.layoutParams.width = cellWidth / 2
                // Cells do not follow list order: wv1 shows entry 4, wv6 entry 7 and wv7 entry 6.
                // Entries 0 and 5 are never read, and the highest index read is 9, so ten pairs
                // are required.
                wv1.text = (items[position] as List<Pair<String, Int>>)[4].first
                with(wv1) {
                    setBackgroundColor((items[position] as List<Pair<String, Int>>)[4].second)
                    wv2.layoutParams.height = rowHeight
                    wv2.layoutParams.width = cellWidth
                    wv2.text = (items[position] as List<Pair<String, Int>>)[1].first
                    with(wv2) {
                        setBackgroundColor((items[position] as List<Pair<String, Int>>)[1].second)
                        wv3.layoutParams.height = rowHeight
                        wv3.layoutParams.width = cellWidth / 2
                        wv3.text = (items[position] as List<Pair<String, Int>>)[2].first
                        with(wv3) {
                            setBackgroundColor((items[position] as List<Pair<String, Int>>)[2].second)
                            wv4.layoutParams.height = rowHeight
                            // Two and a half units, for example 250 px when the unit is 100 px.
                            wv4.layoutParams.width = cellWidth * 2 + (cellWidth / 2)
                            wv4.text = (items[position] as List<Pair<String, Int>>)[3].first
                            with(wv4) {
                                setBackgroundColor((items[position] as List<Pair<String, Int>>)[3].second)
                                wv5.layoutParams.height = rowHeight
                                // wv5, wv8 and wv10 get width 0 and empty text; only a background
                                // colour is set on them, taken from entries 6, 7 and 9.
                                wv5.layoutParams.width = 0
                                wv5.text = ""
                                with(wv5) {
                                    setBackgroundColor((items[position] as List<Pair<String, Int>>)[6].second)
                                    wv6.layoutParams.height = rowHeight
                                    wv6.layoutParams.width = cellWidth
                                    wv6.text = (items[position] as List<Pair<String, Int>>)[7].first
                                    with(wv6) {
                                        setBackgroundColor((items[position] as List<Pair<String, Int>>)[7].second)
                                        wv7.layoutParams.height = rowHeight
                                        wv7.layoutParams.width = cellWidth * 4
                                        wv7.text = (items[position] as List<Pair<String, Int>>)[6].first
                                        with(wv7) {
                                            setBackgroundColor((items[position] as List<Pair<String, Int>>)[6].second)
                                            wv8.layoutParams.height = rowHeight
                                            wv8.layoutParams.width = 0
                                            wv8.text = ""
                                            with(wv8) {
                                                setBackgroundColor((items[position] as List<Pair<String, Int>>)[7].second)
                                                wv9.layoutParams.height = rowHeight
                                                wv9.layoutParams.width = cellWidth / 2
                                                wv9.text = (items[position] as List<Pair<String, Int>>)[8].first
                                                with(wv9) {
                                                    setBackgroundColor((items[position] as List<Pair<String, Int>>)[8].second)
                                                    wv10.layoutParams.height = rowHeight
                                                    wv10.layoutParams.width = 0
                                                    wv10.text = ""
                                                    with(wv10) {
                                                        setBackgroundColor((items[position] as List<Pair<String, Int>>)[9].second)
                                                        view
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
