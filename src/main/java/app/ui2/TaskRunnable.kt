/*
 * Runnable that runs one of several UI jobs chosen by taskType, carrying up to three untyped
 * arguments that each branch casts back. Type 0 types out a message. Types 1 and 2 update a
 * progress bar. Type 3 posts a ReplyUpdateTask to TavalisedActivity. Any other type rebuilds list
 * rows through ActionHelper. Which slot holds which argument is fixed by the constructor used, and
 * a wrong slot fails at the cast in run.
 */
package app.ui2

import android.text.SpannableString
import android.view.WindowManager
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.obraren.ObrarenActivity
import com.obraren.TavalisedActivity
import kotlin.jvm.internal.Ref

class TaskRunnable private constructor(
    private var taskType: Int, private var arg1: Any?, private var arg2: Any?,
    private var arg3: Any?
) : Runnable {
    /**
     * The slots are not in call order: first goes to arg1, third to arg2 and second to arg3. So
     * TaskRunnable(a, b, c, 0) stores c as the message ref and b as the view.
     */
    constructor(first: Any?, second: Any?, third: Any?, type: Int) : this(type, first, third, second) {}
    /**
     * Builds a type 2 task that copies the IntRef value into both the bar and the text view.
     */
    constructor(bar: ProgressBar, start: Ref.IntRef, current: TextView) : this(2, bar, start, current)
    /**
     * Type 1 stores the bar in arg1, tv_progress in arg2 and statusView in arg3.
     */
    constructor(statusView: TextView, bar: ProgressBar, tv_progress: TextView) : this(
        1,
        bar,
        tv_progress,
        statusView
    )

    override fun run() {
        when (taskType) {
            0 -> {
                val typingView = arg3 as TextView
                val message = arg2 as Ref.ObjectRef<SpannableString>
                // Typing only happens when a message is set and effects are enabled; otherwise the
                // view is left untouched.
                if (AppUtils.getMessage() != "" && AppUtils.isEffectsEnabled()) {
                    AppUtils.typeOut(4, message.element, typingView)
                }
            }
            1 -> {
                val statusView = arg3 as TextView
                val bar = arg1 as ProgressBar
                val tv_progress = arg2 as TextView
                val asto = DateGridController.selectedId
                statusView.text = AppUtils.getMessage()
                // A max of zero marks the first run. That run keeps the screen on, sets the max to
                // the total and fades in the title, while later runs only move the bar.
                if (bar.max == 0) {
                    val obrarenScreen = ObrarenActivity.instance
                    obrarenScreen.window.addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON )
                    bar.max = AppUtils.getTotal()
                    AppUtils.fadeIn(
                        tv_progress, SpannableString(""), SpannableString(
                            "Obraren - kalendri arvutus \u2026"
                        ), 3, 2, 150, 350
                    )
                }
                // Progress is total minus done, so a total of 100 with 30 done shows 70.
                bar.progress = AppUtils.getTotal() - AppUtils.getDone()
            }
            2 -> {
                val bar = arg1 as ProgressBar
                val value = arg2 as Ref.IntRef
                val tv_progress = arg3 as TextView
                val asto = DateGridController.selectedId
                bar.progress = value.element
                tv_progress.text = value.element.toString()
            }
            3 -> {
                var dd = arg1 as String
                val `val` = arg2 as Ref.ObjectRef<SpannableString?>
                val index = arg3 as Array<Int>
                val selectedRowIndex = ActionHelper.selectedIndex
                dd = AppUtils.cleanName(dd)
                // The cleaned name and the raw arg1 are both passed to ReplyUpdateTask, which runs
                // on TavalisedActivity's UI thread.
                TavalisedActivity.instance.runOnUiThread(
                    ReplyUpdateTask(dd, index, `val`, arg1 as String?)
                )
            }
            else -> {
                var tblHeader = arg1 as String
                val k = arg3 as Ref.IntRef
                val itemsListView = arg2 as ListView
                val asto = ActionHelper.selectedIndex
                // Only the exact header "200 / OK" is replaced by the result text. It sets k to 1
                // when that text contains string 101's sibling string 159.
                if (tblHeader == "200 / OK") {
                    if (AppUtils.getResultText().contains(AppUtils.getStringById(159))) k.element =
                        1
                    tblHeader = AppUtils.getResultText()
                }
                ActionHelper.pendingTitle = tblHeader
                // Rows are built on every run, but the adapter is replaced only when k is 1.
                val rowItems = ActionHelper.buildRows(k.element)
                if (k.element == 1) {
                    // The adapter gets the negated offset and is then scrolled to
                    // ActionHelper.selectedIndex.
                    itemsListView.adapter = HighlightRowAdapter(-AppUtils.getOffset(), rowItems)
                    (itemsListView.adapter as HighlightRowAdapter).notifyDataSetChanged()
                    itemsListView.invalidate()
                    itemsListView.setSelection(ActionHelper.selectedIndex)
                }
            }
        }
    }
}
