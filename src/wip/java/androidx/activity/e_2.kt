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
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.e1_2
import androidx.emoji2.text.l_2
import androidx.emoji2.text.n_2
import app.ui2.AppUtils
import app.ui2.CalendarAdapter
import app.ui2.CalendarTextBuilder
import app.ui2.ListStateController
import com.google.android.material.sidesheet.SideSheetBehavior
import com.obraren.CalendarActivity
import font.FontFileReader
import font.TypefaceBuilder
import popup.PopupHandler

/**
 * Runs one of several UI or loader actions chosen by b. The caller must pass a c whose type
 * matches b, or the cast throws ClassCastException.
 */
class e_2 : Runnable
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
        // There is no branch for 4, so 4 and any other unlisted code fall into the else branch and
        // need a TextView.
        when(b)

        {
            0 ->
                g_2.e(c as g_2)

            1 -> {
                val toolbar = c as Toolbar
                toolbar.l()
            }

            2 -> {
                val holder = c as e1_2
                holder.a()

                throw NullPointerException()
            }

            3 -> {
                val b3_target = c as l_2.b_2

                // If h is null there is nobody to report to, so the load is skipped entirely.
                synchronized(b3_target.d) {
                    if (b3_target.h == null)
                        return
                }

                try {
                    val result0 = b3_target.d()

                    if (result0.e == 2)
                        synchronized(b3_target.d) {

                        }

                    // Any non-zero status goes to the catch below, so it reaches the callback
                    // through a(t).
                    if (result0.e != 0)
                        throw RuntimeException("fetchFonts result is not OK. (${result0.e})")

                    // Each trace section opened with a() is closed in a finally, so sections stay
                    // balanced even when building the typeface throws.
                    val cached_result = try {
                        a1.g_2.a("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")

                        val typeface = TypefaceBuilder.create(
                            b3_target.a, arrayOf(result0), 0
                        )
                        val buffer = FontFileReader.mapFile(b3_target.a, result0.a)

                        if (buffer == null || typeface == null)
                            throw RuntimeException("Unable to open file.")

                        try {
                            a1.g_2.a("EmojiCompat.MetadataRepo.create")

                            val metadataRepo = androidx.emoji2.text.m_2.a(buffer)

                            n_2(typeface, metadataRepo)

                        } finally {
                            a1.g_2.b()
                        }

                    } finally {
                        a1.g_2.b()
                    }

                    // h is read again under the lock, so a callback cleared during loading is not
                    // called.
                    synchronized(b3_target.d) {
                        val callback = b3_target.h

                        if (callback != null)
                            callback.b(cached_result)
                    }

                    // b() runs on both the success and the failure path.
                    b3_target.b()

                } catch (t: Throwable) {

                    synchronized(b3_target.d) {
                        val callback = b3_target.h

                        if (callback != null)
                            callback.a(t)
                    }

                    b3_target.b()
                }
            }

            5 -> {
                val tracker = c as SideSheetBehavior.c

                tracker.b = false

                // While the state is settling the same action is repeated. Otherwise s() runs only
                // when h is 2.
                val state = tracker.`this$0`.i
                if (state != null && state.isSettling())
                    tracker.a(tracker.a)
                else if (tracker.`this$0`.h == 2)
                    tracker.`this$0`.s(tracker.a)
            }

            6 -> {
                val tb1 = c as PopupHandler

                // Reads the popup state once, so updatePopupState and popupShown always agree.
                val flag = tb1.autoCompleteView.isPopupShowing

                tb1.updatePopupState(flag)

                tb1.popupShown = flag
            }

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
                    AppUtils.formatTime(str_0, AppUtils.timeZone, AppUtils.timeOffset)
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

            else -> {

                val text_0 = c as TextView

                // Removes extraText from the title and stores the result. Clearing extraText
                // afterwards means a second run removes nothing.
                AppUtils.setTitle(40, SpannableString(
                    ListStateController.titleText.replace(
                        ListStateController.extraText, ""
                    ).also { ListStateController.titleText = it }
                ), text_0)

                ListStateController.extraText = ""
            }
        }
    }
}
