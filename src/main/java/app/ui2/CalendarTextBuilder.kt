package app.ui2

import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.ProgressBar
import com.obraren.CalendarActivity
import kotlin.jvm.internal.Ref

/**
 * The calendar grid's rows and texts: the year rows of the shown year, the header for a grid
 * position, and the nine cells per day that CalendarAdapter shows.
 */
object CalendarTextBuilder {

    /** True while a rebuild of the grid (CalendarGridRefresh kind 8) runs. */
    var initialized = false

    val mainHandler = Handler(Looper.getMainLooper())

    /** The calendar-only filter of the records table, 0 or 1. */
    var lastIndex = 0

    /** Year rows of the calendar, the same list as rows. */
    @JvmField
    var rowData: List<List<String?>> = ArrayList()

    @JvmStatic
    var rows: MutableList<List<String?>> = ArrayList()
        set(value) {
            field = value
            rowData = value
        }

    /**
     * Title for the grid position pos: the year of that row with the signs of its year, those of
     * the year before up to the year's first new moon (thisYear[4], local).
     * Each list is [cycle 1..60, half 1..2, stem 1..10, branch 1..12, new moon "yyyy-MM-dd HH:mm"].
     */
    fun buildHeaderText(pos: Int, total: Int, thisYear: ArrayList<String>, prevYear: ArrayList<String>): SpannableString {
        val cells = AppUtils.cells
        if (cells.isEmpty()) return SpannableString("")
        val first = (pos / 9 * 9).coerceIn(0, cells.lastIndex / 9 * 9)
        val date = cells[first].first.toString().split("|")[0]
        val signs = if (date >= thisYear[4].split(" ")[0]) thisYear else prevYear
        val line = if (total > 0) "  " + (first / 9 + 1) + "/" + (total / 9) else ""
        return SpannableString(
            date.take(4) + "  " + signs[0] + "/60  " + AppUtils.elementNames[signs[2].toInt() - 1] +
                " " + AppUtils.animalNames[signs[3].toInt() - 1] + line
        )
    }

    /**
     * The nine cells of one year row (chosen "yyyy-MM-dd" gets the current marker): the date, the
     * position's name, position, week, day, Kuusilbid in the colour of its group of six
     * (AppUtils.dayCode), the change time of the position ("HH:mm", "" when it doesn't change this
     * day) in the colour of the day 1..7 before the change and the sun sign in the colour of the
     * day after it (AppUtils.dayColor; TunnidActivity decodes all three), then the moon sign.
     */
    @JvmStatic
    fun dayCells(row: List<String?>, chosen: String): List<Pair<SpannableString, Int>> {
        val day = row[1]!!.split(" ")[0]
        val marker = if (day == chosen) " " + AppUtils.label(94) else ""
        val first = SpannableString(day + "|" + day.substring(8, 10) + "." + day.substring(5, 7) + marker)
        first.setSpan(RelativeSizeSpan(0f), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colour = AppUtils.colorOf(10)
        val position = row[28]!!.toInt()
        val change = if (row[29]!!.contains("/")) row[29]!!.split("/")[1].split(" ")[1] else ""
        val last = row[22]!!.toInt() - 1
        val base = if (change.isEmpty()) last else (last + 6) % 7
        val colours = arrayOf(colour, colour, colour, colour, AppUtils.dayCode((row[25]!!.toInt() - 1) / 6),
            AppUtils.dayColor(base), AppUtils.dayColor(last), colour)
        val cells = arrayListOf(Pair(first, colour))
        for ((i, text) in arrayOf(AppUtils.weekdays[position - 1], row[28], row[19], row[22], row[25], change, row[10], row[13]).withIndex()) {
            cells.add(Pair(SpannableString(text), colours[i]))
        }
        return cells
    }

    /**
     * Builds AppUtils.cells from the year rows, nine per day: the date ("yyyy-MM-dd|" hidden, then
     * dd.MM and the current marker on the chosen date dateParts = [dd, MM, yyyy]) and the eight
     * cells of dayCells. pb counts the days; at the end the calendar is reopened (ReloadTask 0).
     */
    @JvmStatic
    fun populateCalendar(pb: ProgressBar, count: Int, rows: Ref.ObjectRef<MutableList<List<String?>>>, dateParts: List<String>) {
        val chosen = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]
        val cells = ArrayList<Pair<SpannableString, Int>>()
        pb.max = count
        var done = 0
        for (row in rows.element) {
            cells.addAll(dayCells(row, chosen))
            pb.progress = ++done
        }
        AppUtils.cells = cells
        AppUtils.gridPosition = -1
        CalendarActivity.instance.runOnUiThread(ReloadTask(0))
    }
}
