/*
 * Keeps the letter list screen's state in one singleton and turns taps on a grid with cells 0 to
 * 12 into list reloads. handleTouch finds the tapped cell, changes fields such as filterMode,
 * cycle, keyword and the show flags, then calls loadItems. loadItems builds and runs an SQL query
 * over t1, t2 and t3, refreshes the grid labels, the status line and the date line, and returns
 * rows that showList puts into a new LetterListAdapter. Every method finds its views through
 * KirjadActivity.instance, so that activity must exist before any call. pushHistory and popHistory
 * keep a flat stack of four-int entries, and saveRecord writes a record to a file and then starts
 * a background SearchRunnable.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.transition.Fade
import android.transition.Slide
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obraren.KirjadActivity
import com.obraren.KirjedActivity
import com.obraren.R
import java.io.File

/**
 * Holds its state only in mutable fields shared by every caller, with no synchronisation, so the
 * methods that touch views expect to run on the main thread.
 */
object ListStateController {
    // grid cell labels
    @JvmField
    val labels = arrayOf(
        AppUtils.getText(98),
        AppUtils.getText(147),
        AppUtils.getText(95),
        AppUtils.getText(118),
        AppUtils.getText(120),
        AppUtils.getText(71),
        AppUtils.getText(50),
        AppUtils.getText(51) + AppUtils.getText(52),
        "= ${AppUtils.getText(127)} ${AppUtils.getText(118)}",
        "(-)",
        "\u2630",
        "\u2acd",
        AppUtils.getText(99)
    )

    // filter mode for list (default = 7: Tavalised)
    @JvmField
    var filterMode = 7
    /**
     * Link filter used by loadItems: 0 adds the unlinked clause, 1 adds no clause, 2 adds the
     * linked clause. Grid cell 8 steps it 1 → 2 → 0 → 1.
     */
    @JvmField
    var cycle = 1
    /**
     * Record id, or -1 for none. Modes 5, 11 and 23 compare it with b.c5, and modes 11 to 15 use
     * it to look up c10 in t1 for the grid labels.
     */
    @JvmField
    var year = -1

    @JvmField
    var viewMode = 1

    /**
     * When false, loadItems leaves the bracketed note out of each row and drops the line break
     * before it.
     */
    @JvmField
    var showNotes = true
    /**
     * When false, loadItems leaves out the date and mark part that starts each new name group.
     */
    @JvmField
    var showMarks = true
    /**
     * Sets whether the date line view tk is visible while the list has rows. loadItems sets it to
     * false when a query returns nothing.
     */
    @JvmField
    var showLinks = true
    /**
     * Picks which of the two action sets in handleTouch runs. While it is true, refreshHeader
     * leaves the grid labels alone.
     */
    @JvmField
    var locked = false
    @JvmField
    var pendingFlag = false

    /**
     * Expected as dash-separated text whose first part is the year. handleTouch and loadItems take
     * that part with split("-")[0], and modes 0, 16 and the default query compare b.c1 with the
     * whole value.
     */
    @JvmField
    var currentDate = ""
    /**
     * The value "nool" makes loadItems mark the row at listPosition. Cells 5 to 7 pass that value
     * directly.
     */
    @JvmField
    var dateFilter = ""
    /**
     * Full contact name in the form "c3 c4". Its quotes are doubled before it goes into SQL, and a
     * blank value disables grid cells 5 to 7.
     */
    @JvmField
    var keyword = ""
    /**
     * Compared with the first four characters of b.c1 in most queries. A non-blank value also
     * turns on the year range in the status line.
     */
    @JvmField
    var excludeFilter = ""
    /**
     * Within the contact dialog it first holds the index of the chosen list item, then the c0 id
     * of that contact once the dialog is confirmed.
     */
    @JvmField
    var selectedId = -1

    // navigation history stack: filterMode, year, pendingRow, listPosition
    @JvmField
    var history = ArrayList<Int>()
    /**
     * Passed to showList as the selection after most reloads. loadItems also uses it as the
     * zero-based row that gets the marker.
     */
    @JvmField
    var listPosition = 0

    /**
     * Set to true just before KirjedActivity is opened for a new letter.
     */
    @JvmField
    var fromDetail = true

    /**
     * Grid cell index stored as the fourth value of a history entry, which popHistory then
     * restores into listPosition.
     */
    @JvmField
    var selectedIndex = -1
    /**
     * While non-empty, loadItems shows this text instead of the status for about 6 s and then puts
     * lastStatus back.
     */
    @JvmField
    var pendingText   = ""

    /**
     * getItemText only looks up a name when this is above -1. It is also saved and restored
     * through the history stack.
     */
    @JvmField
    var pendingRow = -1

    /**
     * Starts with the same text that buildHeader(1) returns, which matches the starting cycle of
     * 1. Cell 8 rewrites it and copies it into labels[8].
     */
    @JvmField
    var header = "= ${AppUtils.getText(127)} ${AppUtils.getText(118)}"
    /**
     * Status text currently shown. loadItems builds it as statusPrefix followed by the text for
     * the mode.
     */
    @JvmField
    var statusText     = ""
    /**
     * Status text from before the last reload. It is the outgoing side of the crossfade.
     */
    @JvmField
    var previousStatus = ""
    /**
     * Status text that was hidden by pendingText. It is shown again by the delayed task, or at
     * once by saveRecord.
     */
    @JvmField
    var lastStatus     = ""
    /**
     * Text put in front of every status. When it is not blank, a delayed task shows the status
     * again without it after 6 s.
     */
    @JvmField
    var statusPrefix   = ""
    /**
     * Runnable most recently posted to the main looper to restore the status text. Setting it to
     * null only drops the reference.
     */
    @JvmField
    var pendingTask    : Runnable? = null
    @JvmField var response       = ""

    // ── grid touch handler ──────────────────────────────────────────────
    @JvmStatic
    fun handleTouch(event: MotionEvent) {
        // Handles one touch on the grid. The grid is disabled while the handler runs and enabled
        // again at the end, so a second tap cannot start work on top of the first. The year taken
        // at 123 is only used when a contact is picked in cell 4.
        val activity = KirjadActivity.instance
        val root     = activity.window.decorView.rootView
        val lv       = root.findViewById<ListView>(R.id.lvk)
        val g        = root.findViewById<GridView>(R.id.gk)
        val t        = root.findViewById<TextView>(R.id.tk)
        val currentYearText = currentDate.split("-")[0]
        // Disabled here and enabled again at the end of the method, so taps that arrive while a
        // reload runs are not handled on top of it.
        g.isEnabled = false
        // A value of -1 means the touch hit no cell, and then nothing but the re-enable runs.
        val index = AppUtils.hitTestCell(g, event)
        if (index > -1) {
            // When locked, cell 5 only gets an updateCell call. When unlocked, only cells 0 to 4
            // and 8 to 12 get the selected look, so cells 5 to 7 never show as selected.
            if (locked && index == 5) {
                AppUtils.updateCell(g, 5, 4422, arrayOf<String>())
            } else if (((index in 0..4) || (index in 8..12)) && !locked) {
                AppUtils.selectCell(g, index)
            }

            // Unlocked action set. Cells 2 and 3 switch to modes 0 and 7, cell 4 opens a contact
            // chooser, cells 5 to 7 need a keyword, cell 8 cycles the link filter, and cells 9 to
            // 11 toggle what each row shows.
            if (!locked) {
                when (index) {
                    0 -> { // scroll to top
                        AppUtils.animateTransition(lv, Slide(Gravity.TOP), 300L)
                        lv.setSelection(0)
                    }

                    1 -> { // New letter
                        // The history entry is pushed before the new activity starts, so
                        // popHistory can bring back this mode, year and pendingRow on return. An
                        // id of -1 is passed in the extras.
                        fromDetail = true
                        selectedIndex = index
                        pushHistory(filterMode, year, pendingRow, selectedIndex)
                        val newIntent = Intent(activity, KirjedActivity::class.java)
                        newIntent.putExtra("ndate", currentDate)
                        newIntent.putExtra("id", -1)
                        val topView: View = g.getChildAt(index)
                        AppUtils.startActivityWithAnimation(activity, newIntent, topView, 350, 0, 0f, 0f, 5, 4)
                    }

                    2 -> {
                        filterMode = 0
                        // An explicit mode of 0 is passed rather than -1, so loadItems runs the
                        // query for one day against currentDate. refreshHeader then sets grid
                        // cells 5 to 7 for the current keyword.
                        showList(listPosition, loadItems(year, dateFilter, 0, keyword, excludeFilter, false))
                        refreshHeader()
                    }

                    3 -> {
                        filterMode = 7
                        showList(listPosition, loadItems(year, dateFilter, 7, keyword, excludeFilter, false))
                        refreshHeader()
                    }

                    4 -> { // contact chooser dialog
                        // Title layout: everything before labels[8], minus the two spaces around
                        // it, is italic, labels[8] gets colour 7, and the trailing "  >" is italic
                        // again. The whole title is enlarged by largeScale.
                        val sp = SpannableString("Tavalise seosed  ${labels[8]}  >")
                        sp.setSpan(RelativeSizeSpan(AppUtils.largeScale), 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        sp.setSpan(StyleSpan(Typeface.ITALIC), 0, sp.indexOf(labels[8]) - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        sp.setSpan(StyleSpan(Typeface.ITALIC), sp.indexOf(labels[8]) + labels[8].length, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        sp.setSpan(ForegroundColorSpan(AppUtils.colorOf(7)), sp.indexOf(labels[8]), sp.indexOf(labels[8]) + labels[8].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        var contactNames = arrayOf<SpannableString>()
                        var selected = booleanArrayOf()
                        var names   = arrayOf<Int>()
                        // queryRows returns a flat list, so each contact takes two entries, c0 and
                        // then the name, and the loop steps by 2. contactNames, selected and names
                        // stay parallel, so list index k matches names[k].
                        val rows = AppUtils.queryRows("select c0,(c3 || ' ' || c4) from t2 order by c3 asc")
                        for (i in rows.indices step 2) {
                            val spanRow = SpannableString(rows[i + 1].toString())
                            spanRow.setSpan(RelativeSizeSpan(0.81f), 0, spanRow.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            contactNames += spanRow
                            selected += false
                            names += rows[i]!!.toInt()
                        }
                        // Reset so that pressing the positive button before anything is picked
                        // does nothing.
                        selectedId = -1
                        val builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                        builder.setCancelable(false)
                        builder.setTitle(sp)

                        builder.setSingleChoiceItems(
                            contactNames as Array<CharSequence>,
                            -1
                        ) { _, which -> selectedId = which }

                        // The neutral and positive buttons get empty listeners here. The positive
                        // button's real handler is attached after the dialog is created. In
                        // AlertDialog, replacing a button's click listener after creation stops
                        // the automatic dismiss, so the dialog stays open until a contact is
                        // chosen.
                        builder.setNeutralButton("m\u00e4rked") { _, _ -> }
                        builder.setNegativeButton("tagasi") { dialogInterface, _ -> dialogInterface.dismiss() }
                        builder.setPositiveButton("seotud") { _, _ -> }

                        // Create and show, then attach own button handling
                        val dialog = AppUtils.createDialog(builder)

                        // getButton only returns the buttons once the dialog has been shown, so
                        // this code must run after createDialog.
                        val saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        saveButton.setOnClickListener {
                            // The chosen list index is turned into the contact's c0 id and name.
                            // The reload uses mode 1 and passes the current year as excludeFilter,
                            // so only that year's records linked to the contact appear, starting
                            // at the top.
                            val position = selectedId
                            if (position > -1) {
                                dialog.dismiss()
                                selectedId = names[position]
                                keyword = contactNames[position].toString()
                                filterMode = 1
                                showList(0, loadItems(year, dateFilter, 1, keyword, currentYearText, false))
                                refreshHeader()
                            }
                        }

                        val backButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        backButton.setOnClickListener {
                            dialog.dismiss()
                        }
                    }

                    5 -> {
                        // Cells 5 to 7 only act when a keyword is set. Each passes "nool" as
                        // dateFilter, so the row at listPosition gets the marker and the list
                        // opens at row 0.
                        if (!keyword.isBlank()) {
                            filterMode = 15
                            showList(0, loadItems(year, "nool", 15, keyword, excludeFilter, false))
                        }
                    }

                    6 -> {
                        if (!keyword.isBlank()) {
                            filterMode = 10
                            showList(0, loadItems(year, "nool", 10, keyword, excludeFilter, false))
                        }
                    }

                    7 -> {
                        if (!keyword.isBlank()) {
                            filterMode = 12
                            showList(0, loadItems(year, "nool", 12, keyword, excludeFilter, false))
                        }
                    }

                    8 -> { // cycle between unlinked, all and linked letters
                        // Cycles 1 → 2 → 0 → 1. The header text and labels[8] follow, and -1 as
                        // the mode makes loadItems keep the current filterMode.
                        cycle++
                        if (cycle == 3) {
                            cycle = 0
                        }
                        header = buildHeader(cycle)
                        labels[8] = header
                        AppUtils.updateCell(g, 8, 4420, labels)
                        showList(listPosition, loadItems(year, dateFilter, -1, keyword, excludeFilter, false))
                    }

                    9 -> {
                        // Passing true as the last argument skips the status crossfade. The list
                        // is only replaced when rows come back, although loadItems has already
                        // switched to the empty view when there are none.
                        showNotes = !showNotes
                        val items = loadItems(year, dateFilter, filterMode, keyword, excludeFilter, true)
                        if (items.size > 0) {
                            showList(listPosition, items)
                        }
                    }

                    10 -> {
                        showMarks = !showMarks
                        val items = loadItems(year, dateFilter, filterMode, keyword, excludeFilter, true)
                        if (items.size > 0) {
                            showList(listPosition, items)
                        }
                    }

                    11 -> {
                        // The reload only checks that the current mode has rows. The flag flips
                        // and the date line view changes only when it does.
                        val arr = loadItems(year, dateFilter, filterMode, keyword, excludeFilter, true)
                        if (arr.size > 0) {
                            showLinks = !showLinks
                            t.visibility = if (showLinks) View.VISIBLE else View.GONE
                        }
                    }

                    12 -> { // scroll to bottom
                        AppUtils.animateTransition(lv, Slide(Gravity.BOTTOM), 300L)
                        // count - 1 is the last row, or -1 when the list is empty.
                        lv.setSelection(lv.count - 1)
                    }
                }
            } else {
                // Locked action set. Cells 1 to 4 switch to modes 18, 19, 20 and 22 without
                // touching the header, and cell 6 starts ReloadTask(1) on a new thread only when
                // AppUtils.hasNetwork() is true. Cells 5 and 7 to 11 do nothing here.
                when (index) {
                    0 -> { // scroll to top
                        AppUtils.animateTransition(lv, Slide(Gravity.TOP), 300L)
                        lv.setSelection(0)
                    }

                    1 -> {
                        filterMode = 18
                        showList(listPosition, loadItems(year, dateFilter, 18, keyword, excludeFilter, false))
                    }

                    2 -> {
                        filterMode = 19
                        showList(listPosition, loadItems(year, dateFilter, 19, keyword, excludeFilter, false))
                    }

                    3 -> {
                        filterMode = 20
                        showList(listPosition, loadItems(year, dateFilter, 20, keyword, excludeFilter, false))
                    }

                    4 -> {
                        filterMode = 22
                        showList(listPosition, loadItems(year, dateFilter, 22, keyword, excludeFilter, false))
                    }

                    6 -> {
                        if (AppUtils.hasNetwork()) {
                            val thread = Thread(ReloadTask(1))
                            thread.start()
                        }
                    }

                    12 -> { // scroll to bottom
                        AppUtils.animateTransition(lv, Slide(Gravity.BOTTOM), 300L)
                        lv.setSelection(lv.count - 1)
                    }
                }
            }
        }
        g.isEnabled = true
    }

    /**
     * Returns the contact name ("c3 c4" from t2) for list row pos, or "" otherwise. It only looks
     * anything up when filterMode is 0 to 3 or 8 to 15 and pendingRow is above -1. The id comes
     * from the text of the row's second pair, so that text must parse as an int.
     */
    @JvmStatic
    fun getItemText(pos: Int): String {
        val activity = KirjadActivity.instance
        val root = activity.window.decorView.rootView
        val lv = root.findViewById<ListView>(R.id.lvk)
        val g = root.findViewById<GridView>(R.id.gk)
        if (filterMode in 0..3 || filterMode in 8..15) {
            var target = pendingRow
            if (target > -1) {
                // The second pair of a row holds the record id column, which is rows[i + 5] in
                // loadItems.
                val text = (lv.adapter.getItem(pos) as SpannableSextet).second.first.toString()
                target = text.toInt()
            }
            if (pendingRow > -1) {
                val result = AppUtils.queryRows("select (c3 || ' ' || c4) from t2 where c0=$target")
                if (result.size > 0) {
                    // The first entry of the flat result is the name from the first matching row.
                    return result[0]!!
                }
            }
        }
        return ""
    }

    /**
     * A new adapter is built on every call instead of updating the old one. The selection is
     * applied after the data is set, so the row at selectionPosition is at the top of the new
     * content.
     */
    @JvmStatic fun showList(selectionPosition: Int, listItems: ArrayList<SpannableSextet>) {
        val activity = KirjadActivity.instance
        val root = activity.window.decorView.rootView
        val list = root.findViewById<ListView>(R.id.lvk)
        val adapter = LetterListAdapter(listItems)
        list.adapter = adapter
        (list.adapter as LetterListAdapter).notifyDataSetChanged()
        list.invalidate()
        list.setSelection(selectionPosition)
    }

    /**
     * Builds a tagged text block from a t1 record and writes it to a file whose name contains
     * confirmation, then hands the file name and record to SearchRunnable on a new thread. The t1
     * row is read as a flat list in which index 2 is the type code and index 11 a stored recipient
     * list.
     */
    @JvmStatic
    fun saveRecord(parentDataId: Int, currentDateId: Int, confirmation: String) {
        val activity = KirjadActivity.instance
        val root = activity.window.decorView.rootView
        val textStatus = root.findViewById<View>(R.id.ab440) as TextView

        // If the record already has a value in column 11, the new confirmation is added after it.
        // For example, "a" with confirmation "b" gives "a,b".
        var sentTo = confirmation
        val source = AppUtils.queryRows("select * from t1 where c0=$parentDataId")
        var received = ""
        // Every block starts with this header line. Each later line is added to what has been
        // built so far.
        received += "<p><l><t>00</t>" + "<tx>${AppUtils.currentRegion()}</tx>" + "</l>\n"
        if (source[11] != "") {
            sentTo = source[11].toString() + "," + confirmation
        }

        // For type 50, the record and every row that shares its c5 are exported in c7 order, taken
        // as an int. Rows are 12 entries apart in the flat result. Each row gives fields c1 to c9,
        // except that rows after the first write 51 in place of field 2, and then confirmation and
        // sentTo as c10 and c11.
        if (source[2] == "50") {
            val wherePart = "where c0=$parentDataId or c5='${source[5].toString().replace("'", "''")}' order by cast(c7 as int)"
            val open = AppUtils.queryRows("select * from t1 $wherePart")

            for (rowStart in 0..open.lastIndex step 12) {
                var line = received + "<l><c>20</c>"
                var col = 0
                for (i in rowStart + 1..rowStart + 9) {
                    col++
                    line += if (col == 2 && rowStart > 0) "<c" + col + ">51</c" + col + ">"
                    else "<c" + col + ">" + open[i] + "</c" + col + ">"
                }
                line += "<c" + (col + 1) + ">" + confirmation + "</c" + (col + 1) + "><c" + (col + 2) + ">" + sentTo + "</c" + (col + 2) + "></l>\n"
                // Because line began with received, received always holds the header followed by
                // every row written so far.
                received = line
            }
            received += "</p>"

        } else if (source[2] == "71") {
            val idx = source.lastIndex
            var recordLine = received + "<l><c>10</c>"
            for (i in 1..idx - 2) {
                recordLine += "<c" + i + ">" + source[i] + "</c" + i + ">"
            }
            recordLine += "<c" + (idx - 1) + ">" + confirmation + "</c" + (idx - 1) + "><c" + idx + ">" + sentTo + "</c" + idx + "></l>\n</p>"
            received = recordLine
        }
        File(AppUtils.baseDir, "edasi").mkdir()
        // The "_UUUU_" part of the base file name is replaced with the confirmation. For example,
        // "x_UUUU_.y" with "abc" becomes "x_abc_.y". The old file of that name is deleted before
        // the new text is written.
        val lock = AppUtils.fileName.replace("_UUUU_", "_" + confirmation + "_")
        val filePath = AppUtils.dataDir

        File(filePath, lock).delete()
        val destination = File(filePath, lock)

        destination.writeText(received)

        // When a pending message is still showing, the saved status is put back at once and the
        // reference to the delayed restore is dropped.
        if (pendingText != "") {
            AppUtils.showMessage(2, SpannableString(lastStatus), textStatus)
            statusText = lastStatus
            pendingTask = null
        }
        val runnable = SearchRunnable(lock, source, sentTo, parentDataId, currentDateId)
        val thread = Thread(runnable)
        thread.start()
    }

    /**
     * Only runs while not locked. With an empty keyword, cells 5 to 7 are blanked, because their
     * actions in handleTouch need a keyword. Otherwise cells 6 and 7 get their texts back, and
     * then every label is pushed to the grid.
     */
    @JvmStatic
    fun refreshHeader() {
        val activity = KirjadActivity.instance
        val root = activity.window.decorView.rootView
        val g = root.findViewById<GridView>(R.id.gk)
        if (!locked) {
            if (keyword == "") {
                labels[5] = " "
                labels[6] = " "
                labels[7] = " " + " "
            } else {
                if (labels.isEmpty()) {
                    labels[5] = AppUtils.getText(71)
                }
                labels[6] = AppUtils.getText(50)
                labels[7] = AppUtils.getText(51) + AppUtils.getText(52)
            }
            AppUtils.setCellTexts(g, labels, AppUtils.colorOf(14), AppUtils.colorOf(19), 4420)
        }
    }

    /**
     * Runs the query of the given filter mode, updates the grid labels and the status line,
     * and builds the rows shown in the list (14 columns per row).
     */
    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun loadItems(
        year: Int,
        dateFilter: String,
        filterMode: Int,
        keyword: String,
        excludeFilter: String,
        direction: Boolean
    ): ArrayList<SpannableSextet> {
        // Inside this function a bare filterMode means the parameter, and this.filterMode means
        // the object field. Passing -1 keeps the field's current mode, and any other value is
        // stored in the field.
        val a = KirjadActivity.instance
        val root = a.window.decorView.rootView
        val tyhik = root.findViewById<TextView>(R.id.tyhik)
        val lv = root.findViewById<ListView>(R.id.lvk)
        val t = root.findViewById<TextView>(R.id.tk)
        val textStatus = root.findViewById<View>(R.id.ab440) as TextView

        // Keeps t3 from being empty. The count is read once before any change, so a count of 0
        // inserts a placeholder row ('0','0', time stamp), a count above 1 deletes that
        // placeholder, and a count of exactly 1 leaves the table as it is.
        val res = AppUtils.queryRows("select count(*) from t3")
        if (res[0]!!.toInt() == 0) {
            AppUtils.execSql("insert into t3 (c1,c2,c7) values ('0','0','" + AppUtils.nowStamp() + "')")
        }
        if (res[0]!!.toInt() > 1) {
            AppUtils.execSql("delete from t3 where c1='0' and c2='0'")
        }
        var filterModeLock = filterMode
        if (filterMode == -1) {
            filterModeLock = this.filterMode
        }
        this.filterMode = filterModeLock
        // The link pattern is the zone chosen on Seaded and a comma, followed by "sa" only when hasFlag is set.
        // With the flag off, any c6 or c8 containing that zone and a comma counts as linked.
        val selected = if (AppUtils.hasFlag) "sa" else ""
        val all = "(b.c6 like '%" + AppUtils.vndChoice + "," + selected + "%' or b.c8 like '%" + AppUtils.vndChoice + "," + selected + "%')"
        val unlinked = "(b.c6 not like '%" + AppUtils.vndChoice + "," + selected + "%' and b.c8 not like '%" + AppUtils.vndChoice + "," + selected + "%')"

        // Only cycle values 0 and 2 add a clause. Any other value lists both linked and unlinked
        // rows.
        var linkClause = ""
        when (cycle) {
            0 -> linkClause = "and $unlinked"
            1 -> {  }
            2 -> linkClause = "and $all"
        }

        // quotes doubled so that a name with an apostrophe keeps the query valid
        val quotedKeyword = keyword.replace("'", "''")
        val quotedSearch = AppUtils.searchText.toString().replace("'", "''")

        // Every query returns the same 14 columns, which the loop below reads by offset: 0 contact
        // id, 1 mark date (record id in modes 11 to 14), 2 name, 3 a.c16, 4 a.c18, 5 record id, 6
        // type code, 7 detail, 8 b.c6, 9 b.c8, 10 date, 11 a.c12 flag, 12 b.c10, 13 b.c11. Modes
        // without a contact return '-1' and a single space as the name. Modes 7, 16, 17, 22 and 23
        // ignore linkClause, and modes 7, 22 and 23 ignore excludeFilter.
        val query = when (filterModeLock) {
            0 -> "select a.c0,a.c2,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t3 c on c.c2 =b.c0 or c.c2=b.c5 join t2 a on a.c0=c.c1 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and b.c1='" + currentDate + "' $linkClause group by b.c0 order by b.c1"

            1, 8, 9 -> "select a.c0,a.c2,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t3 c on c.c2=b.c0 or c.c2=b.c5 join t2 a on a.c0=c.c1 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (a.c3 || ' ' || a.c4)='$quotedKeyword' and (b.c2='50' or b.c2='71') $linkClause group by b.c0 order by b.c1"

            2 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where b.c4='1' and b.c0 not in (select d.c2 from t3 d join t2 e on d.c1=e.c0 where substr(b.c1,1,4)='" + excludeFilter + "' and (e.c3 || ' ' || e.c4)='$quotedKeyword') and b.c5 not in (select d.c2 from t3 d join t2 e on d.c1=e.c0 where (e.c3 || ' ' || e.c4)='$quotedKeyword') and (b.c2='50' or b.c2='71') $linkClause group by b.c0 order by b.c1"

            3 -> "select a.c0,a.c2,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (b.c2='50' or b.c2='51' or b.c2='52' or b.c2='71') $linkClause group by (a.c3 || ' ' || a.c4), b.c0 order by b.c1"

            4 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (b.c2='50' or b.c2='71') $linkClause group by b.c0 order by b.c1"

            5 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and b.c5='$year' and (b.c2='50' or b.c2='51' or b.c2='52') $linkClause group by b.c0 order by b.c0"

            6 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and b.c2='50' $linkClause group by b.c0 order by b.c1"

            7 -> "select a.c0,a.c2,(a.c3 || ' ' || a.c4),a.c16,a.c18,a.c0,'97','','',a.c18,substr(a.c19,1,10),a.c12,'','' from t2 a where a.c1='1' or a.c12='1' group by (a.c3 || ' ' || a.c4) order by a.c12 desc,(a.c3 || ' ' || a.c4)"

            10 -> "select a.c0,a.c2,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t3 c on c.c2=b.c0 or c.c2=b.c5 join t2 a on a.c0=c.c1 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (a.c3 || ' ' || a.c4)='$quotedKeyword' and b.c2='50' $linkClause group by b.c0 order by b.c1"

            11 -> "select a.c0,b.c0,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and b.c5='$year' and (b.c2='50' or b.c2='51' or b.c2='52') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

            12 -> "select a.c0,b.c0,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (b.c2='50' or b.c2='51' or b.c2='52') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

            13 -> "select a.c0,b.c0,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (b.c2='50' or b.c2='51') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

            14 -> "select a.c0,b.c0,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (b.c2='50' or b.c2='52') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

            15 -> "select a.c0,a.c2,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t3 c on c.c2=b.c0 or c.c2=b.c5 join t2 a on a.c0=c.c1 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and (a.c3 || ' ' || a.c4)='$quotedKeyword' and (b.c2='71') $linkClause group by b.c0 order by b.c1"

            16 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and b.c1='$currentDate' and  b.c0 not in (select d.c2 from t3 d) group by b.c0 order by b.c1"

            17 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and  b.c0 not in (select d.c2 from t3 d) and (b.c2='50' or b.c2='71') group by b.c0 order by b.c1"

            18 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and b.c10<>'NULL' and b.c10<>'' and b.c10 like '%" + quotedSearch + "%' and (b.c2='50' or b.c2='71') $linkClause order by b.c1 desc"

            19 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and b.c11<>'NULL' and b.c11<>'' and b.c11 like '%" + quotedSearch + "%' and (b.c2='50' or b.c2='71') $linkClause order by b.c1 desc"

            20 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and b.c11 not like '%" + quotedSearch + "%' and (b.c2='50' or b.c2='71') $linkClause order by b.c1 desc"

            21 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' $linkClause group by b.c0 order by b.c1 desc"

            22 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where b.c2='50' or b.c2='71' order by b.c1 desc"

            23 -> "select '-1','-1',' ','','',b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,'0',b.c10,b.c11 from t1 b where b.c5='$year' and (b.c2='50' or b.c2='51' or b.c2='52') group by b.c0 order by b.c0"

            else -> "select a.c0,a.c2,(a.c3 || ' ' || a.c4),a.c16,a.c18,b.c0,b.c2,b.c3,b.c6,b.c8,b.c1,a.c12,b.c10,b.c11 from t1 b join t3 c on c.c2=b.c0 or c.c2=b.c5 join t2 a on a.c0=c.c1 where substr(b.c1,1,4)='" + excludeFilter + "' and b.c4='1' and (a.c1='1' or a.c12='1') and b.c1='$currentDate' $linkClause group by b.c0 order by b.c1"
        }

        // Cells 5 to 7 are given default texts first. For modes 11 to 15 with a year, the texts
        // are made from that t1 record's c10 with each type code added, shown on the grid at once,
        // and then blanked in the array. The local names keep the values for the status text.
        val gv = root.findViewById<GridView>(R.id.gk)
        var obraren = AppUtils.getText(50)
        var look = AppUtils.getText(51)
        var arvajad = AppUtils.getText(52)
        var oraaklid = AppUtils.getText(71)
        labels[5] = oraaklid
        labels[6] = obraren
        labels[7] = obraren + look
        if (filterModeLock in 11..15 && year > -1) {
            val yearRecordRows = AppUtils.queryRows("select c10,c2 from t1 where c0=$year")
            if (yearRecordRows.size > 0) {
                obraren = AppUtils.withCodeSuffix(yearRecordRows[0]!!, "50")
                look = AppUtils.withCodeSuffix(yearRecordRows[0]!!, "51")
                arvajad = AppUtils.withCodeSuffix(yearRecordRows[0]!!, "52")
                oraaklid = AppUtils.withCodeSuffix(yearRecordRows[0]!!, "71")
                labels[5] = oraaklid
                labels[6] = obraren
                labels[7] = look + arvajad
            }
            AppUtils.setCellTexts(gv, labels, AppUtils.colorOf(14), AppUtils.colorOf(19), 4420)
            labels[5] = " "
            labels[6] = " "
            labels[7] = " " + " "
        }
        var yearRange = ""
        // The year range is only worked out when excludeFilter is set and the mode is 10 to 15.
        // Each query mirrors the list query for its mode but without the year filter.
        val yearRangeQuery = if (!excludeFilter.isBlank()) {
            when (this.filterMode) {
                10 -> "select min(substr(b.c1,1,4)),max(substr(b.c1,1,4)) from t1 b join t3 c on c.c2=b.c0 or c.c2=b.c5 join t2 a on a.c0=c.c1 where b.c4='1' and a.c1='1' and (a.c3 || ' ' || a.c4)='$quotedKeyword' and b.c2='50' $linkClause group by b.c0 order by b.c1"

                11 -> "select min(substr(b.c1,1,4)),max(substr(b.c1,1,4)) from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where b.c4='1' and a.c1='1' and (b.c2='50' or b.c2='51' or b.c2='52') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

                12 -> "select min(substr(b.c1,1,4)),max(substr(b.c1,1,4)) from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where b.c4='1' and a.c1='1' and (b.c2='50' or b.c2='51' or b.c2='52') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

                13 -> "select min(substr(b.c1,1,4)),max(substr(b.c1,1,4)) from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where b.c4='1' and a.c1='1' and (b.c2='50' or b.c2='51') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

                14 -> "select min(substr(b.c1,1,4)),max(substr(b.c1,1,4)) from t1 b join t2 a on a.c0>=0 join t3 c on c.c0>=0 where b.c4='1' and a.c1='1' and (b.c2='50' or b.c2='52') and (a.c3 || ' ' || a.c4)='$quotedKeyword' $linkClause group by b.c0 order by b.c0"

                15 -> "select min(substr(b.c1,1,4)),max(substr(b.c1,1,4)) from t1 b join t3 c on c.c2=b.c0 or c.c2=b.c5 join t2 a on a.c0=c.c1 where b.c4='1' and a.c1='1' and (a.c3 || ' ' || a.c4)='$quotedKeyword' and (b.c2='71') $linkClause group by b.c0 order by b.c1"

                else -> null
            }
        } else null
        if (yearRangeQuery != null) {
            val rangeRows = AppUtils.queryRows(yearRangeQuery)
            // Only the first two entries, the min and max of the first group, are used. For
            // example, "2019" and "2023" with excludeFilter "2021" give "2019 - 2021 - 2023  ".
            // When both equal excludeFilter the range is left empty.
            yearRange = if (rangeRows.size > 1) {
                if (rangeRows[0] == excludeFilter && rangeRows[1] == excludeFilter) {
                    ""
                } else {
                    rangeRows[0].toString() + " - " + excludeFilter + " - "  + rangeRows[1]
                }
            } else ""
        }
        // Prefix used by modes 1, 2, 9 and 21: the keyword followed by text 101, or empty when
        // there is no keyword.
        val gg = if (!keyword.isBlank()) keyword + " " + AppUtils.getText(101) + " " else ""
        previousStatus = statusText
        // Fade modes go to crossfadeText. Modes that show a date or a year range use 40 on both
        // sides, and all others keep 2. Modes 3, 4, 8 and 23 leave statusText unchanged, so the
        // old text fades to itself.
        var previousFadeMode = 2
        var statusFadeMode = 2
        when (filterModeLock) {
            0 -> {
                val day = AppUtils.weekdayOf(currentDate)
                val datePart = AppUtils.formatDate(currentDate)
                statusText = "$day  $datePart"
                statusFadeMode = 40
                previousFadeMode = 40
            }

            1 -> statusText = gg + " Seotud kirjed"

            2 -> statusText = gg + " Sidumata kirjed"

            5 -> statusText = "Obraren " + AppUtils.getText(93)

            6 -> statusText = "Obraren +"

            7 -> statusText = "Tavalised"

            9 -> statusText = gg + "Kirjed"

            10 -> {
                statusText = "$keyword $obraren  Oraaklid  $yearRange"
                statusFadeMode = 40
                previousFadeMode = 40
            }

            11, 12 -> {
                statusText = "$keyword $look $arvajad  Prognoosid  $yearRange"
                statusFadeMode = 40
                previousFadeMode = 40
            }

            13 -> {
                statusText = "$keyword $look  Prognoosid  $yearRange"
                statusFadeMode = 40
                previousFadeMode = 40
            }

            14 -> {
                statusText = "$keyword $arvajad  Prognoosid  $yearRange"
                statusFadeMode = 40
                previousFadeMode = 40
            }

            15 -> {
                statusText = "$keyword $oraaklid  M\u00e4rked  $yearRange"
                statusFadeMode = 40
                previousFadeMode = 40
            }

            16 -> {
                val day = AppUtils.weekdayOf(currentDate)
                val datePart = AppUtils.formatDate(currentDate)
                statusText = "$day  $datePart  Kirjed sidumata"
                statusFadeMode = 40
                previousFadeMode = 40
            }

            17 -> statusText = "K\u00f5ik sidumata kirjed"

            18 -> statusText = "Saabunud kirjed"

            19 -> statusText = "Saadetud kirjed"

            20 -> statusText = "K\u00f5ik saatmata kirjed"

            21 -> statusText = gg + "Seotud kirjeid ei ole \u2013 " + excludeFilter + " k\u00f5ik kirjed kuvatud"

            22 -> statusText = AppUtils.firstDate() + "\u2013" + AppUtils.lastDate() + " K\u00f5ik kirjed kuvatud"
        }
        statusText = statusPrefix + statusText
        // A pending message takes the place of the new status, which is saved in lastStatus so
        // that the delayed task can show it again.
        if (pendingText != "") {
            lastStatus = statusText
            statusText = pendingText
        }
        // A direction of true, used by the show toggles in handleTouch, leaves the status text as
        // it is.
        if (!direction) {
            AppUtils.crossfadeText(textStatus, SpannableString(previousStatus), SpannableString(statusText), previousFadeMode, statusFadeMode, 350L, 800L)
        }
        if (pendingText != "") {
            pendingTask = Runnable { textStatus.text = lastStatus }
            val mainLooper = Looper.getMainLooper()
            val handler = Handler(mainLooper)
            val runnable = pendingTask!!
            handler.postDelayed(runnable, 6000L)
        }

        // When a prefix is set, the full text shows first and the prefix is removed after 6 s. If
        // pendingText was also set, two tasks are posted and pendingTask points to this second
        // one.
        if (statusText.contains(statusPrefix) && !statusPrefix.isBlank()) {
            pendingTask = Runnable { textStatus.text = statusText.removePrefix(statusPrefix) }
            val mainLooper = Looper.getMainLooper()
            val handler = Handler(mainLooper)
            val runnable = pendingTask!!
            handler.postDelayed(runnable, 6000L)
        }
        // The date line is "23:59 < " followed by the shortened first header part, and then text
        // 89 and the fifth part when that part is not blank.
        val header = AppUtils.buildHeaderSpans(currentDate, AppUtils.startDate(), AppUtils.endDate())
        val period = if (!header[4].toString().isBlank()) {
            SpannableString(TextUtils.concat(AppUtils.shortSpan(header[0].toString(), 2), " " + AppUtils.getText(89) + " ", header[4]))
        } else {
            AppUtils.shortSpan(header[0].toString(), 2)
        }
        val now = TextUtils.concat("23:59 < ", period)
        val dateLineSpan = SpannableString(now)
        t.text = dateLineSpan
        val rows = AppUtils.queryRows(query)
        val sextetRows = ArrayList<SpannableSextet>()
        // When rows come back and the list was hidden, it fades in over 1200 ms and the empty view
        // tyhik is cleared and hidden.
        if (rows.size > 0) {
            t.visibility = if (showLinks) View.VISIBLE else View.GONE
            if (lv.visibility != View.VISIBLE) {
                val trans = Fade(Fade.IN)
                AppUtils.animateTransition(lv, trans, 1200L)
                lv.visibility = View.VISIBLE
                tyhik.text = ""
                tyhik.visibility = View.INVISIBLE
            }
            val emptySpan = SpannableString("")
            val colorYellow = AppUtils.colorOf(10)
            val markerText = AppUtils.getText(93)
            val markerSpan = SpannableString(markerText)
            markerSpan.setSpan(RelativeSizeSpan(1.1f), 0, markerSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val markerColor = AppUtils.colorOf(23)
            markerSpan.setSpan(ForegroundColorSpan(markerColor), 0, markerSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            var markerAvailable = true

            var sep = ""

            // Each row takes 14 entries of the flat result. sep holds the previous row's name, so
            // the name, date and marks only appear on the first row of each run of equal names.
            // This depends on the query's ordering.
            for (i in 0..rows.lastIndex step 14) { // 14 columns per row
                val rowName = rows[i + 2]!!
                // No group name is shown in modes 16 and 17. The name is indented by three spaces.
                val groupHeader = if (sep != rowName) {
                    if (filterModeLock != 16 && filterModeLock != 17) {
                        if (filterMode == -1) {
                            if (this.filterMode == 16 || this.filterMode == 17) "" else "   $rowName"
                        } else "   $rowName"
                    } else ""
                } else ""
                val rawMarkDate = rows[i + 1]!!
                // Mode 7 rows are contacts, not records, so they get no detail text and no note.
                val detailSuffix = if (filterModeLock == 7) ""
                else "\n\n" + rows[i + 7]!!
                var noteSpan = emptySpan
                if (filterModeLock != 7 && showNotes) {
                    val code = rows[i + 6]!!
                    // Comparing strings orders them as text, so values such as "510" also fall in
                    // the "50" to "52" range. Type 50 takes the first part of splitItem on b.c6.
                    // Types 51 and 52 join the first two lines of b.c8, so that field needs at
                    // least two lines. Type 71 takes part 3 of splitItem on b.c8.
                    if (code == "71" || (code >= "50" && code <= "52")) {
                        val firstItemPart = if (rows[i + 6] == "50") {
                            AppUtils.splitItem(rows[i + 8]!!, "")[0]
                        } else ""
                        var pp = if (rows[i + 6]!! >= "51" && rows[i + 6]!! <= "52") {
                            val lines = rows[i + 9]!!.split("\n")
                            lines[0] + " " + lines[1]
                        } else firstItemPart
                        if (rows[i + 6] == "71") {
                            pp = AppUtils.splitItem("", rows[i + 9]!!)[3]
                        }
                        noteSpan = SpannableString(TextUtils.concat("( ", AppUtils.shortSpan(pp, 2), " )"))
                    }
                }
                var marksSpan = emptySpan
                var cd = "  "
                var updated = ""
                // Marks need a ten-character mark date in offset 1. When a.c18 contains text 101,
                // the part before it, minus the character just in front of it, is shortened, and
                // part 2 of splitParts is added after it. A bold " ?" is added when a.c16 is
                // blank.
                if (showMarks && sep != rowName && rawMarkDate.length == 10) {
                    val lineBreak = if (filterModeLock == 7) "" else "\n"
                    updated = AppUtils.formatDate(rawMarkDate)
                    val source = rows[i + 4]!!
                    val namePart = if (source.contains(AppUtils.getText(101))) {
                        val sp1 = AppUtils.shortSpan(source.substring(0..(source.indexOf(AppUtils.getText(101)) - 2)), 2)
                        val sp2 = AppUtils.splitParts(source)[2]
                        val sp = TextUtils.concat(sp1, " ", AppUtils.getText(101), " ", sp2)
                        SpannableString(sp)
                    } else {
                        val sp = AppUtils.shortSpan(source, 2)
                        SpannableString(sp)
                    }
                    val mark = SpannableString(if (rows[i + 3]!!.isBlank()) " ?" else "")
                    mark.setSpan(StyleSpan(Typeface.BOLD), 0, mark.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    cd = lineBreak
                    marksSpan = SpannableString(TextUtils.concat(" ", AppUtils.getText(101), " ", namePart, mark, "  "))
                }
                // A name of a single space, returned by the queries without a contact, is shown as
                // text 133 twice.
                val nameHeader =
                    if (rowName == " ")
                        AppUtils.getText(133) + " " + AppUtils.getText(133)
                    else groupHeader

                // Mode 0 shows no date, because the whole list is already one day. A date that
                // contains the current year is cut to its first four characters, and a non-empty
                // date is followed by two spaces.
                var rowDate = if (filterModeLock > 0) AppUtils.formatDate(rows[i + 10]!!) else ""

                val nameSpan = SpannableString(nameHeader)
                nameSpan.setSpan(StyleSpan(Typeface.BOLD), 0, nameSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // A value of "1" in the a.c12 column colours the name with colour 8.
                if (rows[i + 11] == "1") {
                    val col = AppUtils.colorOf(8)
                    nameSpan.setSpan(ForegroundColorSpan(col), 0, nameSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (!rowDate.isBlank() && rowDate.contains(currentDate.split("-")[0])) {
                    rowDate = rowDate.substring(0, 4)
                }
                if (!rowDate.isBlank()) {
                    rowDate += "  "
                }
                if (!showNotes) {
                    cd = ""
                }
                val c10Text = rows[i + 12]!!
                val warning = SpannableString(TextUtils.concat(rowDate + AppUtils.withCodeSuffix(c10Text, rows[i + 6]!!) + " ",
                    nameSpan, "  $updated", marksSpan, cd, noteSpan, emptySpan, detailSuffix))

                var markerPair = Pair(emptySpan, colorYellow)
                // Only the first row whose index equals listPosition gets the marker, and only
                // when dateFilter is "nool". For example, listPosition 3 marks the row that starts
                // at i = 42.
                if (markerAvailable && dateFilter == "nool" && i / 14 == listPosition) {
                    markerPair = Pair(markerSpan, colorYellow)
                    markerAvailable = false
                }
                val cm = rows[i + 8]!!
                val cn = rows[i + 9]!!
                val unit = AppUtils.splitItem(cm, cn)
                // Part 6 of splitItem on b.c6 and b.c8 is shown as the item text. It is coloured
                // yellow only when part 9 is blank.
                val need = unit[6]
                val itemPartSpan = SpannableString(need)
                if (unit[9].isBlank()) {
                    itemPartSpan.setSpan(ForegroundColorSpan(colorYellow), 0, itemPartSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // name of the linked contact for received and sent letters
                val bc = rows[i + 12]!!.split(",")
                // Only the last comma-separated entry of b.c10 and of b.c11 is used. Mode 18
                // matches the c11 entry against t2.c13, and mode 19 matches the c10 entry against
                // t2.c14. A t2 c11 equal to markerLabels[0] shows markers[0] instead of the name.
                val cc = bc[bc.lastIndex]
                val bd = rows[i + 13]!!.split(",")
                val lastC11Entry = bd[bd.lastIndex]
                val nextBackLinkItem = if (this.filterMode == 18) {
                    val markRows = AppUtils.queryRows("select (c3 || ' ' || c4),c11 from t2 where c13='${lastC11Entry.replace("'", "''")}'")
                    if (markRows.size > 0) {
                        if (markRows[1] == AppUtils.markerLabels[0]) {
                            "< ${AppUtils.markers[0]}"
                        } else "< ${markRows[0]}"
                    } else ""
                } else if (this.filterMode == 19) {
                    val markRows = AppUtils.queryRows("select (c3 || ' ' || c4),c11 from t2 where c14='${cc.replace("'", "''")}'")
                    if (markRows.size > 0) {
                        if (markRows[1] == AppUtils.markerLabels[0]) {
                            "> ${AppUtils.markers[0]}"
                        } else "> ${markRows[0]}"
                    } else ""
                } else ""
                val backLink = SpannableString(nextBackLinkItem)
                // Size and colour start at index 1, so the leading "<" or ">" keeps its plain
                // look.
                if (backLink.contains(AppUtils.markers[0])) {
                    backLink.setSpan(RelativeSizeSpan(1.2f), 1, backLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    backLink.setSpan(ForegroundColorSpan(AppUtils.colorOf(4)), 1, backLink.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                val recordIdPair = Pair(SpannableString(rows[i + 5]), colorYellow)
                val contactIdPair = Pair(SpannableString(rows[i]), colorYellow)
                val c = Pair(warning, colorYellow)
                val d = Pair(backLink, colorYellow)
                val f = Pair(itemPartSpan, colorYellow)
                // The six pairs are, in order: marker, record id, contact id, row text, back link
                // and item text. Each pair uses the same yellow colour, and getItemText reads the
                // second pair.
                val adapterItem = SpannableSextet(markerPair, recordIdPair, contactIdPair, c, d, f)

                sextetRows.add(adapterItem)
                sep = rowName
            }
        } else { //  ------------------- no rows from the query -------------------
            // With no rows, the list fades out over 800 ms and hides, the date line hides,
            // showLinks becomes false, and tyhik shows text 130 followed by "Kirjeid ei ole". The
            // first word is coloured and the text from index 2 on is italic. The method then
            // returns an empty list.
            showLinks = false
            val empty = AppUtils.getText(130) + "  Kirjeid ei ole"
            val str = SpannableString(empty)
            str.setSpan(ForegroundColorSpan(AppUtils.colorOf(25)), 0, str.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = AppUtils.colorOf(7)
            str.setSpan(ForegroundColorSpan(color), 0, str.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(StyleSpan(Typeface.ITALIC), 2, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tyhik.text = str
            t.visibility = View.GONE
            val trans = Fade(Fade.OUT)
            AppUtils.animateTransition(lv, trans, 800L)
            lv.visibility = View.INVISIBLE
            tyhik.visibility = View.VISIBLE
        }
        return sextetRows
    }

    /**
     * Maps cycle to header text: 0 gives text 127, 2 gives text 118, and any other value gives
     * both.
     */
    @JvmStatic
    fun buildHeader(i: Int): String = when (i) {
            0 -> "= ${AppUtils.getText(127)}"
            2 -> "= ${AppUtils.getText(118)}"
            else -> "= ${AppUtils.getText(127)} ${AppUtils.getText(118)}"
        }

    /**
     * Puts the new four-int entry at the front, followed by all older entries. For example,
     * history [7,-1,-1,0] with push (0,-1,-1,1) becomes [0,-1,-1,1,7,-1,-1,0].
     */
    @JvmStatic
    fun pushHistory(filterMode: Int, year: Int, pendingRow: Int, target: Int) {
        val unit = arrayListOf(filterMode, year, pendingRow, target)
        history.toCollection(unit)
        history = unit
    }

    /**
     * Restores mode, year, pendingRow and listPosition from the newest entry at the front. Only a
     * consume value of true removes those four values. With fewer than four values the fields are
     * reset to the same values the object starts with.
     */
    @JvmStatic
    fun popHistory(consume: Boolean) {
        if (history.size > 3){
                    filterMode = history[0]
                    year = history[1]
                    pendingRow = history[2]
                    listPosition = history[3]
                    if (consume) for (i in 0..3) {
                    history.removeAt(0)
                }
            } else { // default when no history
                    filterMode = 7
                    year = -1
                    pendingRow = -1
                    listPosition = 0
                }

    }
}
