/*
 * Handles the confirm button of a clear-data dialog. It deletes the rows linked to the selected id
 * from t3 and t2, then resets the selection state shared through ActionHelper and AppUtils. It
 * then recomputes the summary label, empties the grid and rebuilds the list adapter. Finally it
 * fades out and hides the container while showing the list. Both deletes must run while
 * selectedRowId still holds the id, before it is reset.
 */
package app.ui2

import android.content.DialogInterface
import android.transition.Fade
import android.view.View
import android.widget.GridView
import android.widget.ListView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui2.AppUtils.animateView
import app.ui2.AppUtils.execSql
import app.ui2.AppUtils.getResInt
import app.ui2.AppUtils.getResString
import app.ui2.AppUtils.runQuery
import app.ui2.AppUtils.currentId as selectedRowId
import app.ui2.AppUtils.showGrid
import app.ui2.AppUtils.countLabel as summaryText

class ClearDataClickListener(
    private val grid: GridView,
    private val list: ListView,
    private val container: ConstraintLayout
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The id is joined straight into the SQL text, so it must be the numeric id of the row
        // being cleared.
        execSql("delete from t3 where c1=" + selectedRowId)
        execSql("delete from t2 where c0=" + selectedRowId)
        ActionHelper.mode = 0
        // -1 marks that no row is selected any more.
        selectedRowId = -1
        // Steps the list position back one to follow the removed row, clamped at 0; for example 3
        // becomes 2, and 0 stays 0.
        ActionHelper.selectedIndex = if (ActionHelper.selectedIndex <= 0) 0 else ActionHelper.selectedIndex - 1
        // The first element of the result is taken as the count text; the !! throws if it is null.
        val highEventsCount = runQuery("select count(*) from t2 where c1='1'")[0]!!
        // compareTo compares the strings by character, not by number, so "0" gives the blank
        // label, while "1" or "12" give the label with the count.
        summaryText = if (highEventsCount.compareTo("1") >= 0 && !highEventsCount.isBlank()) {
            getResString(97) + " " + highEventsCount
        } else {
            " "
        }
        showGrid(grid, arrayOf(), getResInt(14), getResInt(19), 1920)
        ActionHelper.title = "Tavalised"
        val rows = ActionHelper.buildRows(1)
        list.adapter = HighlightRowAdapter(-1, rows)
        (list.adapter as HighlightRowAdapter).notifyDataSetChanged()
        list.invalidate()
        list.setSelection(ActionHelper.selectedIndex)
        animateView(container, Fade(Fade.OUT), 600L)
        container.visibility = View.INVISIBLE
        list.visibility = View.VISIBLE
    }
}
