/*
 * Keeps the shared state and touch handling for the AegListAzActivity screen, which has a ListView
 * of CityRow results and a GridView of controls. Grid taps set mode, ebene and ascending and call
 * sortRows. sortRows re-sorts theItemList in place, binds a new ResultRowAdapter, recolors the
 * first row whose slot6 text equals selected and scrolls to it. List taps launch AegActivity with
 * the tapped row's slot6 text and the current mode. Every handler finds its views through
 * AegListAzActivity.instance, so that instance must be set and its layout must hold aalvz, aagvz
 * and ab2201.
 */
package app.ui2

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.transition.Slide
import android.view.Gravity
import android.view.MotionEvent
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.obraren.AegActivity
import com.obraren.AegListAzActivity
import com.obraren.R

object ListHelper {

    /**
     * mode is the sort key code that sortRows reads (2, 4 or 5 from the grid, starting at 2) and
     * is also sent as "fltr". ebene changes along with it (1, 2 or 3).
     */
    @JvmField var ebene = 1; @JvmField var mode = 2
    @JvmField
    var firstSpan = SpannableString("")
    @JvmField
    var secondSpan = SpannableString("")
    @JvmField
    var selected = ""
    @JvmField
    var ascending = true
    @JvmField
    var displayMode = 1
    @JvmField
    var listMode = 1
    /**
     * These are the rows that sortRows orders and marks in place. theIndex is the position of the
     * last row it marked.
     */
    @JvmField var theItemList: MutableList<CityRow> = ArrayList()
    @JvmField
    var theIndex = 0

    /**
     * Opens AegActivity for the tapped row, passing the row's slot6 text as "linn" and the current
     * mode as "fltr". The list is disabled first so that further taps are ignored while the launch
     * runs, and enabled again after it.
     */
    @JvmStatic
    fun onListTouch(event: MotionEvent) {
        val act = AegListAzActivity.instance
        val v = act.window.decorView.rootView
        val lv = v.findViewById<ListView>(R.id.aalvz)
        lv.isEnabled = false
        // Element 1 of the result is used as the row position. A negative value skips the launch,
        // so a tap outside any row only toggles the enabled state.
        val off = AppUtils.touchedCell(lv, event)
        val position = off[1]
        if (position > -1) {
            val ch2 = v.findViewById<TextView>(R.id.ab2201)
            // The adapter's items must be CityRow instances, or this cast throws.
            val linn = (lv.adapter.getItem(position) as CityRow)
                .slot6.first
                .toString()
            val int = Intent(act, AegActivity::class.java)
            int.putExtra("linn", linn)
            int.putExtra("fltr", mode)
            AppUtils.startActivityAnimated(act, int, ch2, 600, 0,
                0f, 0f, 5, 4)
        }
        lv.isEnabled = true
    }

    @JvmStatic
    fun onGridTouch(event: MotionEvent) {
        val act = AegListAzActivity.instance
        val v = act.window.decorView.rootView
        val lv = v.findViewById<ListView>(R.id.aalvz)
        val gv = v.findViewById<GridView>(R.id.aagvz)
        val ch2 = v.findViewById<TextView>(R.id.ab2201)
        // The grid stays disabled while a tap is handled and is enabled again at the end for every
        // index, including the ones no branch handles (2, 3, 9 and above 11).
        gv.isEnabled = false
        val index = AppUtils.touchedIndex(gv, event)
        if (index > -1) {
            gv.isEnabled = false
            // 4, 8 and 10 pick the sort key (slot1, slot4, slot2) and keep the current direction.
            // 5 and 7 set the direction and re-sort by the current mode. 1, 6 and 11 only scroll,
            // to the first row, the marked row or the last row.
            when (index) {
                0 -> {
                    val int = Intent(act, AegActivity::class.java)
                    // Index 0 opens AegActivity without the "linn" and "fltr" extras that
                    // onListTouch adds.
                    AppUtils.startFromGrid(act, gv, 0, int, ch2)
                }
                1 -> { AppUtils.markCell(gv, index)
                        AppUtils.runTransition(lv, Slide(Gravity.TOP), 300L)
                        lv.setSelection(0) }
                4 -> {
                    AppUtils.selectCell(gv, index, 2203, arrayOf<String>())
                    ebene = 1; mode = 2; sortRows(2) }
                5 -> {
                    ascending = true
                    AppUtils.selectCell(gv, index, 2203, arrayOf<String>())
                    sortRows(mode) }
                6 -> {
                    AppUtils.markCell(gv, index)
                    lv.setSelection(theIndex) }
                7 -> {
                    ascending = false
                    AppUtils.selectCell(gv, index, 2203, arrayOf<String>())
                    sortRows(mode) }
                8 -> {
                    AppUtils.selectCell(gv, index, 2203, arrayOf<String>())
                    ebene = 2; mode = 4; sortRows(4) }
                10 -> {
                    AppUtils.selectCell(gv, index, 2203, arrayOf<String>())
                    ebene = 3; mode = 5; sortRows(5) }
                11 -> {
                    AppUtils.markCell(gv, index)
                    AppUtils.runTransition(lv, Slide(Gravity.BOTTOM), 300L)
                    lv.setSelection(lv.count - 1) }
            }
        }
        gv.isEnabled = true
    }

    /**
     * fltr picks the sort key: 2 sorts by slot1, 4 by slot4, 5 by slot2 and any other value by slot3. Keys are
     * compared case-insensitively, and ascending sets the direction.
     */
    @JvmStatic
    fun sortRows(fltr: Int) {
        val comparator: Comparator<CityRow> = if (ascending) {
            when (fltr) {
                2 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.slot1.first.toString() }
                4 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.slot4.first.toString() }
                5 -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.slot2.first.toString() }
                else -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.slot3.first.toString() }
            }
        } else {
            when (fltr) {
                2 -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.slot1.first.toString() }
                4 -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.slot4.first.toString() }
                5 -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.slot2.first.toString() }
                else -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.slot3.first.toString() }
            }
        }
        // sortWith is stable, so rows with equal keys, including keys that differ only in case,
        // keep their previous relative order.
        theItemList.sortWith(comparator)
        val act = AegListAzActivity.instance
        val v = act.window.decorView.rootView
        val sortedListView = v.findViewById<ListView>(R.id.aalvz)
        // A new adapter is bound on every sort, and this resets the list's scroll position;
        // setSelection(theIndex) below restores it.
        sortedListView.adapter = ResultRowAdapter(theItemList)
        val adapter = sortedListView.adapter as ResultRowAdapter
        adapter.notifyDataSetChanged()
        sortedListView.invalidate()
        val len = sortedListView.count
        var start = 0
        // Only the first row whose slot6 text equals selected is marked. If no row matches, theIndex
        // keeps its earlier value and the list still scrolls there.
        for (i in 0..<len) {
            val linn = theItemList[i].slot6.first.toString()
            if (linn == selected) {
                // mark the entry that matches the current selection
                theIndex = i
                val markedText = SpannableString(selected)
                val markedRowColor = AppUtils.colorOf(10)
                val spn: StyleSpan
                // When selected contains a slash, color and style start after the first slash. For
                // "ab/cd" start becomes 3, so only "cd" is styled; without a slash the whole text
                // is styled.
                if (selected.contains("/")) {
                    spn = androidx.activity.Outlines.spanAndStyle(markedText, ForegroundColorSpan(AppUtils.colorOf(23)),
                        markedText.indexOf("/") + 1, 33, 3)
                    start = markedText.indexOf("/") + 1
                } else {
                    spn = androidx.activity.Outlines.spanAndStyle(markedText, ForegroundColorSpan(AppUtils.colorOf(23)),
                        0, 33, 3)
                }
                markedText.setSpan(spn, start, markedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The marked row is replaced by a copy. All six pairs keep their texts but take
                // markedRowColor as their color, and the slot6 text becomes the styled markedText.
                theItemList[i] = CityRow(
                        Pair(theItemList[i].slot1.first, markedRowColor),
                        Pair(theItemList[i].slot2.first, markedRowColor),
                        Pair(theItemList[i].slot3.first, markedRowColor),
                        Pair(theItemList[i].slot4.first, markedRowColor),
                        Pair(theItemList[i].slot5.first, markedRowColor),
                        Pair(markedText, markedRowColor))
                break } }
        sortedListView.setSelection(theIndex)
        // The divider, background and elevation are applied again after each adapter swap.
        sortedListView.dividerHeight = 1
        sortedListView.background = ColorDrawable(AppUtils.colorOf(10))
        sortedListView.elevation = 0f
    }
}
