/*
 * Rebuilds the shared calendar cell list and reloads the grid, or scrolls a horizontal strip to
 * its start, depending on the code fixed at construction. A rebuild walks a copy of
 * AppUtils.cells. It removes the suffix label from cells that hold it and appends it to cells
 * containing todayPrefix. The result is swapped into AppUtils.cells through AppUtils.pendingCells,
 * a fresh adapter is installed and the grid scrolls near the marker cell, with
 * CalendarTextBuilder.initialized true meanwhile.
 */
package androidx.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.TextView
import app.ui2.AppUtils
import app.ui2.CalendarAdapter
import app.ui2.CalendarTextBuilder
import com.obraren.CalendarActivity

/**
 * Runs the UI action chosen by code: 7 scrolls the HorizontalScrollView target to its left end, 8
 * rebuilds the calendar grid target. The caller must pass a target whose type matches code, or the
 * cast throws ClassCastException.
 */
class CalendarGridRefresh : Runnable
{

    // Values other than 7 and 8 make run do nothing, since the when has no else branch.
    @JvmField val code: Int
    @JvmField val target: Any?

    constructor(code: Int, target: Any?)
    {
        this.code = code
        this.target = target
    }

    override fun run()
    {
        // CalendarActivity builds it with code 8; code 7 scrolls a HorizontalScrollView to its start.
        when(code)

        {
            7 -> {
                val scrollView = target as HorizontalScrollView
                scrollView.fullScroll(View.FOCUS_LEFT)
            }

            8 -> {
                val grid = target as GridView

                val instance = CalendarActivity.instance

                // While this is true, the tick receiver in CalendarActivity posts no further
                // refresh; it is reset at the end of this branch.
                CalendarTextBuilder.initialized = true

                val midnight = AppUtils.parseTime(AppUtils.today()+" 00:00")
                val arr = AppUtils.splitTime(
                    AppUtils.formatTime(midnight, AppUtils.vnd, AppUtils.suveaeg)
                )
                val str = AppUtils.dayLabel(midnight, arr[2], arr[3])
                val todayPrefix = Outlines.substring(0, 9, str)
                val markerLabel = AppUtils.label(94)
                val suffixLabel = AppUtils.label(141)

                AppUtils.pendingCells = ArrayList()

                // idx >= 0 holds for every index, so this is a full copy, and the loop reads it
                // rather than the list that is replaced afterwards.
                val cellsCopy = AppUtils.cells.filterIndexed {
                        idx, pair -> (idx >= 0)
                }
                var line = 0
                var count = 0

                for (pair in cellsCopy) {
                    // line holds the position of the cell containing markerLabel. If no cell contains it,
                    // line stays 0.
                    if (pair.first.contains(markerLabel)) line = count else count++
                    AppUtils.pendingCells.add(
                        if (pair.first.contains(suffixLabel)) {
                            // Drops the suffix together with its leading space, undoing what the
                            // next branch appended on an earlier run.
                            val unmarkedText = pair.first.toString().replace(
                                " "+suffixLabel, ""
                            )
                            val hiddenHead = SpannableString(unmarkedText)
                            // A zero RelativeSizeSpan hides the text up to and including the first
                            // '|'.
                            hiddenHead.setSpan(
                                RelativeSizeSpan(0f),
                                0, hiddenHead.indexOf("|") + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val headCell = SpannableString(hiddenHead)
                            Pair(headCell, pair.second)

                        } else if (pair.first.contains(todayPrefix)  && !pair.first.contains(markerLabel)) {
                            // The first branch is tested first, so a cell that already has the
                            // suffix has it removed, not added twice.
                            val suffixText = " "+suffixLabel
                            val suffixSpan = SpannableString(suffixText)
                            val suffixColor = AppUtils.color(4)
                            suffixSpan.setSpan(
                                ForegroundColorSpan(suffixColor),
                                0, suffixSpan.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // concat keeps the spans of both parts, so the cell's own styling
                            // survives.
                            val joined = TextUtils.concat(pair.first, suffixSpan)
                            val markedCell = SpannableString(joined)
                            Pair(markedCell, pair.second)

                        } else
                            pair
                    )
                }

                AppUtils.cells = AppUtils.pendingCells
                AppUtils.pendingCells = ArrayList()

                grid.adapter = CalendarAdapter(AppUtils.cells)

                (grid.adapter as CalendarAdapter).notifyDataSetChanged()
                grid.invalidate()

                // With the nine columns set in CalendarActivity, 36 positions are four rows, so a
                // marker at 100 selects 64.
                grid.setSelection(line-36)

                CalendarTextBuilder.initialized = false
            }
        }
    }
}
