/*
 * Drives a list of rows and a grid of jump cells in the current AastaajadActivity, finding both by
 * id in the window's root view. showListAt rebinds a ColorCellAdapter and selects a row.
 * dispatchGridTouch maps a touched grid cell to a new first row, which is kept in firstVisibleRow
 * between taps.
 */
package app.ui2

import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.widget.GridView
import android.widget.ListView
import com.obraren.AastaajadActivity
import com.obraren.R

/*
 * Table view row selection and scrolling helpers.
 */

object SelectionHelper {

	/**
	 * Holds one label per grid cell index from 0 to 10, passed to logTap. Indices 1 to 4 step back
	 * 60, 20, 16 and 12 rows, 5 jumps to AppUtils.pos - 4, and 6 to 9 step forward 12, 16, 20 and
	 * 60 rows.
	 */
	@JvmField
	val LABELS = arrayOf(AppUtils.text(98), "\u201360", "20", "16", "12", AppUtils.text(94), "12", "16", "20", "60+", AppUtils.text(99))

	/**
	 * Set once, from AppUtils.pos at the moment the object is first used. showListAt does not
	 * change it.
	 */
	@JvmField var firstVisibleRow = AppUtils.pos - 4

	@JvmStatic
	fun showListAt(ix: Int, scroll: Boolean) {
		val view = AastaajadActivity.current.window.decorView.rootView
		val lv = view.findViewById<ListView>(R.id.laa)
		// Filtered items are shown when there are any; otherwise the full sessionData is shown.
		val adapter = if (AppUtils.filteredItems.size == 0) ColorCellAdapter(AppUtils.sessionData) else ColorCellAdapter(AppUtils.filteredItems)
		lv.adapter = adapter
		if (scroll) {
			(lv.adapter as ColorCellAdapter).notifyDataSetChanged()
			lv.invalidate()
		}
		lv.dividerHeight = 1
		lv.background = ColorDrawable(AppUtils.color(10))
		lv.elevation = 0f
		lv.setSelection(ix)
	}

	// Each grid cell jumps the list to the start, the end, the middle, or by a fixed number of rows.
	@JvmStatic
	fun dispatchGridTouch(me: MotionEvent) {
		val view = AastaajadActivity.current.window.decorView.rootView
		val gv = view.findViewById<GridView>(R.id.gaa)
		gv.isEnabled = false
		val ix = AppUtils.hitCellIndex(gv, me)
		if (ix > -1) {
			val lv = view.findViewById<ListView>(R.id.laa)
			val maxFirst = AppUtils.pos - 4
			if (ix == 0) { firstVisibleRow = 0; lv.setSelection(0) }
			// Backward steps clamp at 0, so 50 - 60 becomes 0.
			if (ix == 1) { firstVisibleRow -= 60; if (firstVisibleRow < 0) firstVisibleRow = 0; lv.setSelection(firstVisibleRow) }
			if (ix == 2) { firstVisibleRow -= 20; if (firstVisibleRow < 0) firstVisibleRow = 0; lv.setSelection(firstVisibleRow) }
			if (ix == 3) { firstVisibleRow -= 16; if (firstVisibleRow < 0) firstVisibleRow = 0; lv.setSelection(firstVisibleRow) }
			if (ix == 4) { firstVisibleRow -= 12; if (firstVisibleRow < 0) firstVisibleRow = 0; lv.setSelection(firstVisibleRow) }
			if (ix == 5) { firstVisibleRow = maxFirst; lv.setSelection(firstVisibleRow) }
			// Forward steps clamp only once the row reaches count - 2. With 100 rows, 85 + 12 = 97
			// is kept, but 90 + 12 = 102 becomes 93.
			if (ix == 6) { firstVisibleRow += 12; if (firstVisibleRow >= lv.count - 2) firstVisibleRow = lv.count - 7; lv.setSelection(firstVisibleRow) }
			if (ix == 7) { firstVisibleRow += 16; if (firstVisibleRow >= lv.count - 2) firstVisibleRow = lv.count - 7; lv.setSelection(firstVisibleRow) }
			if (ix == 8) { firstVisibleRow += 20; if (firstVisibleRow >= lv.count - 2) firstVisibleRow = lv.count - 7; lv.setSelection(firstVisibleRow) }
			if (ix == 9) { firstVisibleRow += 60; if (firstVisibleRow >= lv.count - 2) firstVisibleRow = lv.count - 7; lv.setSelection(firstVisibleRow) }
			if (ix == 10) { firstVisibleRow = lv.count - 1; lv.setSelection(firstVisibleRow) }
			AppUtils.logTap(gv, ix, 7020, LABELS)
		}
		gv.isEnabled = true
	}
}
