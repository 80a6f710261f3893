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
 * Runs the UI action chosen by b: 7 scrolls the HorizontalScrollView c to its left end, 8 rebuilds
 * the calendar grid c. The caller must pass a c whose type matches b, or the cast throws
 * ClassCastException.
 */
class CalendarGridRefresh : Runnable
{

    @JvmField val b: Int
    @JvmField val c: Any?

    constructor(b: Int, c: Any?)
    {
        this.b = b
        this.c = c
    }

    override fun run()
    {
        // CalendarActivity builds it with code 8; code 7 scrolls a HorizontalScrollView to its start.
        when(b)

        {
            7 -> {
                val tb10 = c as HorizontalScrollView
                tb10.fullScroll(View.FOCUS_LEFT)
            }

            8 -> {
                val grid = c as GridView

                val instance = CalendarActivity.instance

                // Stays true for the whole rebuild. CalendarActivity checks this flag before
                // posting another rebuild.
                CalendarTextBuilder.initialized = true

                val str_0 = AppUtils.parseTime(AppUtils.today()+" 00:00")
                val arr = AppUtils.splitTime(
                    AppUtils.formatTime(str_0, AppUtils.vnd, AppUtils.suveaeg)
                )
                val str = AppUtils.dayLabel(str_0, arr[2], arr[3])
                val hmod = f_2.h(0, 9, str)
                val fmod = AppUtils.label(94)
                val tmod = AppUtils.label(141)

                AppUtils.pendingCells = ArrayList()

                // Keeps every element, which gives a separate list to iterate.
                val linX = AppUtils.cells.filterIndexed {
                        idx, pair -> (idx >= 0)
                }
                var line = 0
                var count = 0

                for (pair in linX) {
                    // line holds the position of the cell containing fmod. If no cell contains it,
                    // line stays 0.
                    if (pair.first.contains(fmod)) line = count else count++
                    AppUtils.pendingCells.add(
                        if (pair.first.contains(tmod)) {
                            val str_1 = pair.first.toString().replace(
                                " "+tmod, ""
                            )
                            val xstr = SpannableString(str_1)
                            // Shrinks to zero size the text up to and including the first "|".
                            // With no "|", indexOf gives -1, so the span is 0..0 and nothing is
                            // hidden.
                            xstr.setSpan(
                                RelativeSizeSpan(0f),
                                0, xstr.indexOf("|") + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val nstr = SpannableString(xstr)
                            Pair(nstr, pair.second)

                        } else if (pair.first.contains(hmod)  && !pair.first.contains(fmod)) {
                            val qstr = " "+tmod
                            val mstr = SpannableString(qstr)
                            val clr = AppUtils.color(4)
                            mstr.setSpan(
                                ForegroundColorSpan(clr),
                                0, mstr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val zstr = TextUtils.concat(pair.first, mstr)
                            val uh = SpannableString(zstr)
                            Pair(uh, pair.second)

                        } else
                            pair
                    )
                }

                // The rebuilt list replaces cells, and pendingCells starts empty again for the
                // next run.
                AppUtils.cells = AppUtils.pendingCells
                AppUtils.pendingCells = ArrayList()

                grid.adapter = CalendarAdapter(AppUtils.cells)

                (grid.adapter as CalendarAdapter).notifyDataSetChanged()
                grid.invalidate()

                // Leaves 36 cells (4 rows of 9) above the marker row, the same offset
                // CalendarActivity uses.
                grid.setSelection(line-36)

                CalendarTextBuilder.initialized = false
            }
        }
    }
}
