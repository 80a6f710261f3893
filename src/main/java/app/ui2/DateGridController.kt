/*
 * Drives a date-filtered grid screen from shared static state. A touch on the grid becomes a cell
 * index in onGridTouch, which then opens another activity, rebuilds the summary texts through one
 * of the three show*View methods, or rewrites the filter code and the date fields. The filter code
 * is one comma-separated string of twelve fields: readSpinnerValues builds it from spinners sp1 to
 * sp10 and the two date fields, and applySelection pushes it back into those views. applySelection
 * ends by calling populateSpinnerRows, which rebuilds the "n/9" count spinner from how many filter
 * fields are not "-". Cells 3 and 4 need a show*View call to have filled periodStart and periodEnd
 * first.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import app.ui.ViewUtils
import app.ui2.AppUtils as UiRuntime
import com.obraren.KirjedActivity
import com.obraren.ObrarenActivity
import com.obraren.R

/**
 * All state lives in JVM-static fields that other classes can read and write directly. The methods
 * here change views directly, so they need the UI thread; refreshOnUiThread is the route for calls
 * from other threads.
 */
object DateGridController {
/**
 * Row key used as c0 in the show*View queries and sent as the "id" extra by cell 0; it starts at
 * -1.
 */
@JvmField
var selectedId: Int = -1
/**
 * Date of the current entry. It feeds the period texts, serves as both dates of a reset code and
 * is the source year in fillDateField; when it is empty, fillDateField uses the current year
 * instead.
 */
@JvmField
var newDate: String = ""
/**
 * Filter code that was last applied or read back from the views; populateSpinnerRows rewrites its
 * count field in place.
 */
@JvmField
var currentSelection: String = ""
/**
 * Filter code built by the latest show*View call; cell 1 applies it after its dash check.
 */
@JvmField
var selectionCode: String = ""
@JvmField
var rowCount: Int = 0
/**
 * Becomes true each time the count spinner builds a drop-down row; nothing in this object sets it
 * back to false.
 */
@JvmField
var dropDownShown: Boolean = false
@JvmField
var dateCursor: Int = 0
@JvmField
var headerText: SpannableString = SpannableString("")
/**
 * Prefix that cells 3 and 4 show before periodNote or periodText.
 */
@JvmField
var footerText: SpannableString = SpannableString("")
/**
 * Shown text that cell 2 toggles against noteText; only showAltView fills these two.
 */
@JvmField
var hintText: SpannableString = SpannableString("")
@JvmField
var noteText: SpannableString = SpannableString("")
/**
 * Filter code from buildSpans mode 8 with today's date; cell 4 applies it and shows periodText.
 */
@JvmField
var periodStart: String = ""
@JvmField
var periodText: SpannableString = SpannableString("")
/**
 * Filter code from buildSpans mode 8 with newDate; cell 3 applies it and shows periodNote.
 */
@JvmField
var periodEnd: String = ""
@JvmField
var periodNote: SpannableString = SpannableString("")
@JvmField
var items: ArrayList<Any?> = ArrayList()
@JvmField
var lastQuery: String = ""
@JvmField
var lastSelection: String = ""
@JvmField
var tipText: SpannableString = SpannableString("")
@JvmField val spanCache: Array<SpannableString> = arrayOf(SpannableString("0/9"))
/**
 * Bound to the main looper, so anything posted to it runs on the UI thread.
 */
@JvmField
val mainHandler: Handler = Handler(Looper.getMainLooper())
@JvmField
var statusText: String = ""
// 1 = exact match filtering in filterRows, 2 = substring match filtering
@JvmField
var displayMode: Int = 1

/**
 * Refreshes the count spinner on the UI thread.
 */
@JvmStatic
fun refreshOnUiThread() {
    try {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        ObrarenActivity.InstanceHolder.getInstance().runOnUiThread { populateSpinnerRows() }
    } catch (e: InterruptedException) {
    }
}

/**
 * Translates a touch event on the grid to the action of the touched cell.
 *
 * @param event The [MotionEvent] from the grid.
 */
@JvmStatic
fun onGridTouch(event: MotionEvent) {
    val activity = ObrarenActivity.InstanceHolder.getInstance()
    val rootView = activity.window.decorView.rootView
    val grid = rootView.findViewById<GridView>(R.id.gridp)
    // The grid stays disabled while the action runs and is enabled again at the end, so a second
    // touch can't start an overlapping action.
    grid.isEnabled = false
    val cellIndex = UiRuntime.hitTestCell(grid, event)
    // A negative index means no cell was hit; then the grid is only enabled again.
    if (cellIndex > -1) {
        val etDate1    = rootView.findViewById<EditText>(R.id.etDate1)
        val etDate2    = rootView.findViewById<EditText>(R.id.etDate2)
        val ab830      = rootView.findViewById<TextView>(R.id.ab830)
        val tsrp       = rootView.findViewById<TextView>(R.id.tsrp)

        // The cell is marked as selected before its action runs, and this also happens for indexes
        // that have no branch below, such as 6.
        UiRuntime.selectCell(grid, cellIndex)
        when (cellIndex) {
            // Opens KirjedActivity for the selected entry.
            0 -> {
                // The new activity receives the entry's date as "ndate" and its key as "id".
                val intent = Intent(activity, KirjedActivity::class.java)
                intent.putExtra("ndate", newDate)
                intent.putExtra("id", selectedId)
                UiRuntime.launchPicker(activity, grid, 0, intent, ab830)
            }
            1 -> {
                // Kind 50 uses the default view, 51 and 52 the alternative view, and 71 or any
                // other kind the fallback view. Each one sets selectionCode, the period fields and
                // the header and footer texts that are used below.
                when (ViewUtils.selectedKind) {
                    71 -> showFallbackView()
                    50 -> showDefaultView()
                    51, 52 -> showAltView()
                    else -> showFallbackView()
                }
                // Guard: if more than 8 dashes, reset to unfiltered state.
                val cleaned = selectionCode.replace("kass-jänes", "kass jänes").replace("", "")
                // Each unset filter field is a single "-", so a code with nine unset filters
                // already has nine dashes. More than eight dashes makes the code get rebuilt with
                // newDate as both dates, and the header text is cleared.
                var dashCount = 0
                for (i in 0 until cleaned.length) if (cleaned[i] == '-') dashCount++
                if (dashCount > 8) {
                    // Header and footer end up sharing one empty text.
                    selectionCode = "-,-,-,-,-,-,-,-,-,0/9,$newDate,$newDate"
                    headerText = SpannableString("")
                    tsrp.setText(headerText)
                    footerText = headerText
                }
                currentSelection = selectionCode
                // Pushes the code into the spinners and date fields, then recounts the set
                // filters.
                applySelection(currentSelection)
            }
            // Toggles between the hint text and the note text.
            2 -> {
                val mode = ViewUtils.selectedKind
                // Only kinds 51 and 52 toggle here.
                if (mode == 51 || mode == 52) {
                    val noteDisplay = SpannableString(TextUtils.concat("obraren ${UiRuntime.getLabel(101)}  ", noteText))
                    // Indexes 0 to 7 cover the seven letters of the "obraren" prefix, which is
                    // drawn at 80 percent size.
                    noteDisplay.setSpan(RelativeSizeSpan(0.8f), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The texts are compared as plain strings, so spans don't count. When the
                    // field shows anything other than the hint, the hint comes back; when it shows
                    // the hint, the note view replaces it. Because showAltView displays hintText,
                    // the first press switches to the note view.
                    tsrp.text = if (tsrp.text.toString() != hintText.toString()) hintText else noteDisplay
                }
            }
            3 -> {
                // The date fields are filled after applySelection so that they replace the
                // whole-year bounds it writes: etDate1 gets newDate unchanged and etDate2 the last
                // day of newDate's year.
                currentSelection = periodEnd
                tsrp.text = TextUtils.concat(footerText, periodNote)
                applySelection(currentSelection)
                fillDateField(etDate1, newDate, 0)
                fillDateField(etDate2, newDate, 2)
            }
            4 -> {
                // Same steps as cell 3, but with the code built from today's date, and both fields
                // start from today.
                currentSelection = periodStart
                tsrp.text = TextUtils.concat(footerText, periodText)
                applySelection(currentSelection)
                fillDateField(etDate1, UiRuntime.today(), 0)
                fillDateField(etDate2, UiRuntime.today(), 2)
            }
            // Clears the filter fields and keeps the two dates.
            5 -> {
                // Needs at least twelve fields. The nine filters become "-", the count becomes
                // "0/9" and both dates are kept. defaultTokens()[5] is appended directly after
                // field 11, with no comma added.
                val parts = currentSelection.split(",")
                val suffix = UiRuntime.defaultTokens()[5]
                currentSelection = "-,-,-,-,-,-,-,-,-,0/9," + parts[10] + "," + parts[11] + suffix
                applySelection(currentSelection)
                tsrp.text = ""
            }
            7 -> {
                // The mode is set before the picker opens, so filterRows matches exactly for cell
                // 7 and by substring for cell 8.
                displayMode = 1
                UiRuntime.showPicker(grid, emptyArray(), UiRuntime.getColor(14), UiRuntime.getColor(19), 832)
            }
            8 -> {
                displayMode = 2
                UiRuntime.showPicker(grid, emptyArray(), UiRuntime.getColor(14), UiRuntime.getColor(19), 832)
            }
            9 -> {
                // Cells 9 to 12 only set the date fields and read the code back. They don't call
                // applySelection, so the spinners and the count spinner keep their state.
                fillDateField(etDate1, UiRuntime.today(), 0)
                fillDateField(etDate2, UiRuntime.today(), 2)
                currentSelection = readSpinnerValues()
            }
            10 -> {
                // Patterns 1 and 2 on newDate give the first and last day of its year.
                fillDateField(etDate1, newDate, 1)
                fillDateField(etDate2, newDate, 2)
                currentSelection = readSpinnerValues()
            }
            11 -> {
                // From today's date to fallbackEnd, both unchanged.
                fillDateField(etDate1, UiRuntime.today(), 0)
                fillDateField(etDate2, UiRuntime.fallbackEnd, 0)
                currentSelection = readSpinnerValues()
            }
            12 -> {
                // From fallbackStart to fallbackEnd, both unchanged.
                val startDate = UiRuntime.fallbackStart
                fillDateField(etDate1, startDate, 0)
                fillDateField(etDate2, UiRuntime.fallbackEnd, 0)
                currentSelection = readSpinnerValues()
            }
        }
    }
    grid.isEnabled = true
}

/** Background color for the level spinner entry at [index]; 0 is the neutral color. */
@JvmStatic
fun getLevelColor(index: Int): Int = if (index == 0) UiRuntime.getColor(10) else UiRuntime.levelColorAt(index - 1)

/** Background color for the type spinner entry at [index]; 0 is the neutral color. */
@JvmStatic
fun getTypeColor(index: Int): Int = if (index == 0) UiRuntime.getColor(10) else UiRuntime.typeColorAt(index - 1)

/** Background color for the group spinner entry at [index]; 0 is the neutral color. */
@JvmStatic
fun getGroupColor(index: Int): Int = if (index == 0) UiRuntime.getColor(10) else UiRuntime.groupColorAt(index - 1)

/** Background color for the slot spinner entry at [index]; 0 is the neutral color. */
@JvmStatic
fun getSlotColor(index: Int): Int = if (index == 0) UiRuntime.getColor(10) else UiRuntime.slotColorAt(index - 1)

/** Background color for the period spinner entry at [index]; 0 is the neutral color. */
@JvmStatic
fun getPeriodColor(index: Int): Int = if (index == 0) UiRuntime.getColor(10) else UiRuntime.periodColorAt(index - 1)

/** Background color for the status spinner entry at [index]; 0 is the neutral color. */
@JvmStatic
fun getStatusColor(index: Int): Int = if (index == 0) UiRuntime.getColor(10) else UiRuntime.statusColorAt(index - 1)

/**
 * Shows the default view (viewMode == 50) for the selected entry, with note suffix when available.
 */
@JvmStatic
fun showDefaultView() {
    val tsrp = ObrarenActivity.InstanceHolder.getInstance().window.decorView.rootView.findViewById<TextView>(R.id.tsrp)
    // row[0] is c1, row[1] c6, row[2] c8 and row[3] c9; row[1] and row[2] must be non-null, or the
    // !! throws.
    val row = UiRuntime.query("select c1,c6,c8,c9 from t1 where c0=" + selectedId)
    val timePart = row[1]!!
    val codePart = row[2]!!
    val rowValues = UiRuntime.buildRowValues(timePart, codePart)
    // The note counts as present only if the trimmed input has non-whitespace text.
    val hasNote = UiRuntime.noteInput.trim().toString().isBlank().not()
    val label = UiRuntime.getLabel(93)
    // When rowValues[9] is blank, the suffix is empty whatever the note holds. Otherwise it is two
    // spaces, rowValues[9] and label 93, followed by the trimmed note if there is one. For
    // example, "A" with note "x" gives "  A <label> x".
    val suffix: SpannableString = if (hasNote && rowValues[9].isBlank().not()) {
        SpannableString("  " + rowValues[9] + " $label " + UiRuntime.noteInput.trim())
    } else {
        if (UiRuntime.noteInput.trim().toString().isBlank() && rowValues[9].isBlank().not()) {
            SpannableString("  " + rowValues[9] + " $label")
        } else {
            SpannableString("")
        }
    }
    // Size and italic cover the whole suffix; on an empty suffix both spans have zero length.
    suffix.setSpan(RelativeSizeSpan(0.9f), 0, suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    suffix.setSpan(StyleSpan(Typeface.ITALIC), 0, suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Mode 8 returns the period code at [0] and its label at [1]; this is done once with today's
    // date and once with newDate.
    val firstRows = UiRuntime.buildSpans(UiRuntime.today(), "", "", 8, newDate)
    periodStart = firstRows[0].toString()
    periodText  = firstRows[1]
    val lastRows = UiRuntime.buildSpans(newDate, "", "", 8, newDate)
    periodEnd  = lastRows[0].toString()
    periodNote = lastRows[1]
    // Here the code comes straight from rowValues[0], while showAltView takes it from the
    // buildSpans result.
    selectionCode = rowValues[0]
    // Mode 50 returns the header at [0] and the footer at [1].
    val outcome = UiRuntime.buildSpans(row[0]!!, "", row[2]!!, 50, newDate)
    headerText = outcome[0]
    tsrp.text = SpannableString(TextUtils.concat(outcome[0], suffix))
    // Stores c8 with newDate as both dates.
    UiRuntime.saveDates(row[2]!!, newDate, newDate)
    footerText = outcome[1]
}

/**
 * Shows the alternative view (viewMode == 51 or 52) for the selected entry,
 * with note suffix when present.
 */
@JvmStatic
fun showAltView() {
    val tsrp = ObrarenActivity.InstanceHolder.getInstance().window.decorView.rootView.findViewById<TextView>(R.id.tsrp)
    // Same query and suffix rules as showDefaultView.
    val row = UiRuntime.query("select c1,c6,c8,c9 from t1 where c0=" + selectedId)
    val timePart = row[1]!!
    val codePart = row[2]!!
    val rowValues = UiRuntime.buildRowValues(timePart, codePart)
    val hasNote = UiRuntime.noteInput.trim().toString().isBlank().not()
    val label = UiRuntime.getLabel(93)
    val suffix: SpannableString = if (hasNote && rowValues[9].isBlank().not()) {
        SpannableString("  " + rowValues[9] + " $label " + UiRuntime.noteInput.trim())
    } else {
        if (UiRuntime.noteInput.trim().toString().isBlank() && rowValues[9].isBlank().not()) {
            SpannableString("  " + rowValues[9] + " $label")
        } else {
            SpannableString("")
        }
    }
    suffix.setSpan(RelativeSizeSpan(0.9f), 0, suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    suffix.setSpan(StyleSpan(Typeface.ITALIC), 0, suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Same period codes as in showDefaultView.
    val firstRows = UiRuntime.buildSpans(UiRuntime.today(), "", "", 8, newDate)
    periodStart = firstRows[0].toString()
    periodText  = firstRows[1]
    val lastRows = UiRuntime.buildSpans(newDate, "", "", 8, newDate)
    periodEnd  = lastRows[0].toString()
    periodNote = lastRows[1]
    val entryDate = row[0]!!
    // Mode 5 also receives rowValues[0], and its result is read up to [6]: the code at [2], the
    // header at [3], the shown text at [4], the footer at [5] and the note text at [6].
    val outcome = UiRuntime.buildSpans(entryDate, rowValues[0], row[2]!!, 5, newDate)
    selectionCode = outcome[2].toString()
    headerText    = outcome[3]
    tsrp.text = SpannableString(TextUtils.concat(outcome[4], suffix))
    UiRuntime.saveDates(row[2]!!, newDate, newDate)
    footerText = outcome[5]
    // hintText equals the text just shown, so cell 2 starts from the hint state.
    hintText   = SpannableString(TextUtils.concat(outcome[4], suffix))
    noteText   = SpannableString(TextUtils.concat(outcome[6], suffix))
}

/**
 * Shows the fallback view (viewMode 71 or any other mode than 50, 51 and 52).
 */
@JvmStatic
fun showFallbackView() {
    val tsrp = ObrarenActivity.InstanceHolder.getInstance().window.decorView.rootView.findViewById<TextView>(R.id.tsrp)
    // Only the period fields and the code are built here, since no entry row is read.
    val firstRows = UiRuntime.buildSpans(UiRuntime.today(), "", "", 8, newDate)
    periodStart = firstRows[0].toString()
    periodText  = firstRows[1]
    tsrp.setText(UiRuntime.formatLine(periodStart, 2))
    val lastRows = UiRuntime.buildSpans(newDate, "", "", 8, newDate)
    periodEnd  = lastRows[0].toString()
    periodNote = lastRows[1]
    val date = newDate
    // Mode 6 with newDate as both dates gives the code at [0] and the text for the field at [3].
    val codeRows = UiRuntime.buildSpans(date, "", "", 6, date)
    selectionCode = codeRows[0].toString()
    // Header and footer share one empty text, as in cell 1's reset.
    headerText    = SpannableString("")
    tsrp.text = periodNote
    // codeRows[3] is what the field shows once this method returns.
    tsrp.text = codeRows[3]
    footerText = headerText
}

/**
 * Writes a date into [etDate] as digits without dots.
 *
 * @param input Date to show; a date containing '-' is normalized first.
 * @param pattern 0 keeps the date, 1 uses the year's start day ("20.01" or "01.01"),
 *                2 uses the year's last day; other values use the current date.
 */
@SuppressLint("SimpleDateFormat")
@JvmStatic
fun fillDateField(etDate: EditText, input: String, pattern: Int) {
    var date = input
    // A dashed date is normalized first, so that it splits on dots below.
    if (date.contains("-")) date = UiRuntime.normalizeDate(date)
    // startYear is the first '-'-separated part of fallbackStart.
    val startParts = UiRuntime.fallbackStart.split("-")
    val startYear = startParts[0]
    val current = UiRuntime.currentDate()
    val currentParts = current.split(".")
    val newDateParts = UiRuntime.normalizeDate(newDate).split(".")
    val dateParts = date.split(".")
    // Years are compared as strings. If the year of newDate, today or the input is at or below
    // startYear, the year starts at "20.01"; otherwise it starts at "01.01". For example,
    // startYear "2020" and input "05.06.2020" give "20.01". Input without three dot-parts always
    // gets "01.01".
    val yearStart = if (dateParts.size == 3) {
        if (newDateParts[2] <= startYear || currentParts[2] <= startYear || dateParts[2] <= startYear) "20.01" else "01.01"
    } else "01.01"
    // For a valid input, patterns 1 and 2 take the input's own year.
    val result = if (UiRuntime.isValidDate(date)) {
        when (pattern) {
            0 -> date
            1 -> "$yearStart.${dateParts[2]}"
            2 -> "31.12.${dateParts[2]}"
            else -> current
        }
    } else {
        // For an invalid input, pattern 0 falls back to today, and patterns 1 and 2 use newDate's
        // year, or the current year when newDate is empty.
        when (pattern) {
            0 -> current
            1 -> "$yearStart.${if (newDate == "") currentParts[2] else newDateParts[2]}"
            2 -> "31.12.${if (newDate == "") currentParts[2] else newDateParts[2]}"
            else -> UiRuntime.currentDate()
        }
    }
    // The field is cleared and then filled one character at a time with the dots removed, so
    // "31.12.2024" becomes "31122024". Each append goes through the Editable, so input filters and
    // watchers on the field see every character.
    etDate.setText("")
    val digits = result.replace(".", "")
    for (c in digits) etDate.text.append(c)
}

/**
 * Filters the records by the provided conditions and date range.
 * In display mode 1 a filter value must match exactly, in mode 2 it must be contained.
 * A filter value of 0 (or -1 for some columns) means no filter.
 * @return List of matching rows.
 */
@JvmStatic
fun filterRows(fromDate: String, toDate: String, filters: List<*>): ArrayList<List<*>> {
    val results = ArrayList<List<*>>()
    // The mode is read once; any value other than 1 or 2 returns an empty list.
    val mode = displayMode
    when (mode) {
        1 -> {
            // Filters 0 to 8 check row columns 4, 7, 10 and on up to 28, every third column.
            // Filters 4 and 5 treat -1 as "any"; the others treat 0 as "any". These columns are
            // parsed as integers, so text that isn't a number throws NumberFormatException. The
            // first part of row[1] is compared as a string with both bounds, and both bounds are
            // inclusive.
            val matched = UiRuntime.yearData.filter { row ->
                ((filters[0] as Number).toInt() == 0 || Integer.parseInt(row[4] as String) == (filters[0] as Number).toInt()) &&
                ((filters[1] as Number).toInt() == 0 || Integer.parseInt(row[7] as String) == (filters[1] as Number).toInt()) &&
                ((filters[2] as Number).toInt() == 0 || Integer.parseInt(row[10] as String) == (filters[2] as Number).toInt()) &&
                ((filters[3] as Number).toInt() == 0 || Integer.parseInt(row[13] as String) == (filters[3] as Number).toInt()) &&
                ((filters[4] as Number).toInt() == -1 || Integer.parseInt(row[16] as String) == (filters[4] as Number).toInt()) &&
                ((filters[5] as Number).toInt() == -1 || Integer.parseInt(row[19] as String) == (filters[5] as Number).toInt()) &&
                ((filters[6] as Number).toInt() == 0 || Integer.parseInt(row[22] as String) == (filters[6] as Number).toInt()) &&
                ((filters[7] as Number).toInt() == 0 || Integer.parseInt(row[25] as String) == (filters[7] as Number).toInt()) &&
                ((filters[8] as Number).toInt() == 0 || Integer.parseInt(row[28] as String) == (filters[8] as Number).toInt()) &&
                (row[1] as String).split(*charArrayOf())[0].compareTo(fromDate) >= 0 &&
                (row[1] as String).split(*charArrayOf())[0].compareTo(toDate) <= 0
            }
            // Rows are cast to MutableList as they are added.
            for (row in matched) results.add(row as MutableList<*>)
        }
        2 -> {
            // Same columns and date bounds, but a column matches when its text contains the
            // filter's decimal digits, so filter 3 matches "3", "13" and "31".
            val matched = UiRuntime.yearData.filter { row ->
                ((filters[0] as Number).toInt() == 0 || (row[4] as String).contains((filters[0] as Number).toInt().toString())) &&
                ((filters[1] as Number).toInt() == 0 || (row[7] as String).contains((filters[1] as Number).toInt().toString())) &&
                ((filters[2] as Number).toInt() == 0 || (row[10] as String).contains((filters[2] as Number).toInt().toString())) &&
                ((filters[3] as Number).toInt() == 0 || (row[13] as String).contains((filters[3] as Number).toInt().toString())) &&
                ((filters[4] as Number).toInt() == -1 || (row[16] as String).contains((filters[4] as Number).toInt().toString())) &&
                ((filters[5] as Number).toInt() == -1 || (row[19] as String).contains((filters[5] as Number).toInt().toString())) &&
                ((filters[6] as Number).toInt() == 0 || (row[22] as String).contains((filters[6] as Number).toInt().toString())) &&
                ((filters[7] as Number).toInt() == 0 || (row[25] as String).contains((filters[7] as Number).toInt().toString())) &&
                ((filters[8] as Number).toInt() == 0 || (row[28] as String).contains((filters[8] as Number).toInt().toString())) &&
                (row[1] as String).split(*charArrayOf())[0].compareTo(fromDate) >= 0 &&
                (row[1] as String).split(*charArrayOf())[0].compareTo(toDate) <= 0
            }
            for (row in matched) results.add(row as MutableList<*>)
        }
    }
    return results
}

/**
 * Applies a comma-separated filter code to the filter spinners and date fields,
 * then refreshes the count spinner.
 *
 * @param filterCode Fields 0-8 are spinner values, 10 and 11 the two dates.
 */
@JvmStatic
fun applySelection(filterCode: String) {
    val rootView = ObrarenActivity.InstanceHolder.getInstance().window.decorView.rootView
    val levelSpinner        = rootView.findViewById<Spinner>(R.id.sp1)
    val spnB        = rootView.findViewById<Spinner>(R.id.sp2)
    val firstSlotSpinner        = rootView.findViewById<Spinner>(R.id.sp3)
    val secondSlotSpinner        = rootView.findViewById<Spinner>(R.id.sp4)
    val typeSpinner        = rootView.findViewById<Spinner>(R.id.sp5)
    val statusSpinner        = rootView.findViewById<Spinner>(R.id.sp6)
    val periodSpinner        = rootView.findViewById<Spinner>(R.id.sp7)
    val eighthFilterSpinner        = rootView.findViewById<Spinner>(R.id.sp8)
    val ninthFilterSpinner        = rootView.findViewById<Spinner>(R.id.sp9)
    val etDate1     = rootView.findViewById<EditText>(R.id.etDate1)
    val etDate2     = rootView.findViewById<EditText>(R.id.etDate2)
    // Needs at least twelve fields. Field 9, the count, isn't read here, because
    // populateSpinnerRows rebuilds that spinner.
    val filterFields = filterCode.split(",")
    // The position found by indexOf also picks the background color, where position 0 is the
    // neutral color and position 3, for example, takes levelColorAt(2).
    val levelIndex = UiRuntime.levelValues.indexOf(filterFields[0])
    levelSpinner.setSelection(levelIndex)
    levelSpinner.background = ColorDrawable(getLevelColor(levelIndex))
    val groupIndex = UiRuntime.groupValues.indexOf(filterFields[1])
    spnB.setSelection(groupIndex)
    spnB.background = ColorDrawable(getGroupColor(groupIndex))
    // sp3 and sp4 both choose from valuesC and use the slot colors.
    val slotValues = UiRuntime.valuesC
    val firstSlotIndex = slotValues.indexOf(filterFields[2])
    firstSlotSpinner.setSelection(firstSlotIndex)
    firstSlotSpinner.background = ColorDrawable(getSlotColor(firstSlotIndex))
    val secondSlotIndex = slotValues.indexOf(filterFields[3])
    secondSlotSpinner.setSelection(secondSlotIndex)
    secondSlotSpinner.background = ColorDrawable(getSlotColor(secondSlotIndex))
    val typeIndex = UiRuntime.typeValues.indexOf(filterFields[4])
    typeSpinner.setSelection(typeIndex)
    typeSpinner.background = ColorDrawable(getTypeColor(typeIndex))
    val statusIndex = UiRuntime.statusValues.indexOf(filterFields[5])
    statusSpinner.setSelection(statusIndex)
    statusSpinner.background = ColorDrawable(getStatusColor(statusIndex))
    val periodIndex = UiRuntime.periodValues.indexOf(filterFields[6])
    periodSpinner.setSelection(periodIndex)
    periodSpinner.background = ColorDrawable(getPeriodColor(periodIndex))
    // sp8 and sp9 always keep the neutral background.
    eighthFilterSpinner.setSelection(UiRuntime.sp8Values.indexOf(filterFields[7]))
    eighthFilterSpinner.background = ColorDrawable(UiRuntime.getColor(10))
    ninthFilterSpinner.setSelection(UiRuntime.sp9Values.indexOf(filterFields[8]))
    ninthFilterSpinner.background = ColorDrawable(UiRuntime.getColor(10))
    // The dates are widened to whole years: etDate1 gets the year start of field 10, and etDate2
    // gets "31.12" of field 11's year.
    fillDateField(etDate1, filterFields[10], 1)
    fillDateField(etDate2, filterFields[11], 2)
    // Runs last, so the count reflects the spinners that were just set.
    populateSpinnerRows()
}

/**
 * Fills the count spinner (sp10) with "n/9" entries for the number of filter
 * spinners that are set, and selects the matching entry.
 *
 * @return The number of set filter spinners.
 */
@JvmStatic
fun populateSpinnerRows(): Int {
    val rootView = ObrarenActivity.InstanceHolder.getInstance().window.decorView.rootView
    val countSpinner = rootView.findViewById<Spinner>(R.id.sp10)
    // The count comes from the views as they are now, not from the code that was passed in.
    val selection = readSpinnerValues().replace("kass-jänes", "kass jänes").replace("", "")
    var dashCount = 0
    // Every "-" counts as one unset filter, so a code with seven "-" fields gives setCount 2.
    for (i in 0 until selection.length) if (selection[i] == '-') dashCount++
    val setCount = 9 - dashCount
    var entries = emptyArray<SpannableString>()
    // Row k lists k labels counting down from "k/9" to "1/9"; row 0 holds only "0/9".
    val countLabels = listOf(
        arrayOf("0/9"), arrayOf("1/9"),
        arrayOf("2/9", "1/9"),
        arrayOf("3/9", "2/9", "1/9"),
        arrayOf("4/9", "3/9", "2/9", "1/9"),
        arrayOf("5/9", "4/9", "3/9", "2/9", "1/9"),
        arrayOf("6/9", "5/9", "4/9", "3/9", "2/9", "1/9"),
        arrayOf("7/9", "6/9", "5/9", "4/9", "3/9", "2/9", "1/9"),
        arrayOf("8/9", "7/9", "6/9", "5/9", "4/9", "3/9", "2/9", "1/9"),
        arrayOf("9/9", "8/9", "7/9", "6/9", "5/9", "4/9", "3/9", "2/9", "1/9")
    )
    val fields = selection.split(",")
    // At most five entries, and no more than the set count has
    var lastIndex = minOf(4, countLabels[setCount].size - 1)
    // The full list is offered only when field 5 or 6 is unset and fields 7 and 8 are both unset.
    // For example, setCount 7 normally offers "7/9" to "3/9", but offers all seven labels under
    // that condition.
    if (fields[5] == "-" || fields[6] == "-") {
        if (fields[7] == "-" && fields[8] == "-") lastIndex = countLabels[setCount].size - 1
    }
    if (lastIndex >= 0) {
        for (i in 0..lastIndex) {
            val entry = SpannableString(countLabels[setCount][i])
            // Every entry gets color 18 and normal alignment.
            entry.setSpan(ForegroundColorSpan(UiRuntime.getColor(18)), 0, entry.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            entry.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, entry.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            entries += entry
        }
    }
    try {
        var selected = 0
        // selected stays 0 unless indexOf finds an entry equal to a plain "n/9" string and
        // setCount is below 9; in that case it becomes setCount - 1.
        if (entries.indexOf(SpannableString("" + setCount + "/9")) > -1 && setCount < 9) selected = setCount - 1
        val activity = ObrarenActivity.InstanceHolder.getInstance()
        // A new adapter over the entries is set on every call, using the platform's activated
        // list-item layout.
        countSpinner.adapter = object : ArrayAdapter<SpannableString>(activity, android.R.layout.simple_list_item_activated_1, entries) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val tv = super.getDropDownView(position, convertView, parent) as TextView
                // Every drop-down row gets the neutral background. ArrayAdapter's item id equals
                // the position, so the check below finds the selected row.
                tv.background = ColorDrawable(UiRuntime.getColor(10))
                // Marks the currently selected entry with a colored label.
                if (position == countSpinner.selectedItemId.toInt()) {
                    val append = SpannableString("   " + UiRuntime.getLabel(101))
                    val marked = SpannableString(TextUtils.concat(entries[countSpinner.selectedItemId.toInt()], append))
                    // Only the appended label 101 is drawn in color 19.
                    marked.setSpan(ForegroundColorSpan(UiRuntime.getColor(19)), marked.indexOf(UiRuntime.getLabel(101)), marked.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv.text = marked
                }
                dropDownShown = true
                return tv
            }
        }
        // Every occurrence of the old count text (field 9 of the code that was read) in
        // currentSelection is replaced by the chosen label, for example "0/9" by "3/9".
        currentSelection = currentSelection.replace(selection.split(",")[9], countLabels[setCount][selected])
        (countSpinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()
        countSpinner.invalidate()
        // The selection is set after the data change, so the position refers to the new entries.
        countSpinner.setSelection(selected)
    } catch (e: InterruptedException) {
    }
    return setCount
}

/**
 * Reads the ten filter spinners and the two date fields as a comma-separated code.
 */
@JvmStatic
fun readSpinnerValues(): String {
    val rootView = ObrarenActivity.InstanceHolder.getInstance().window.decorView.rootView
    // A spinner with no selected item yields "null", because the template turns the null into
    // text.
    fun selectedValue(id: Int): String = "${rootView.findViewById<Spinner>(id).selectedItem}"
    val dateField1 = rootView.findViewById<EditText>(R.id.etDate1)
    val dateField2 = rootView.findViewById<EditText>(R.id.etDate2)
    // Twelve fields in the order applySelection reads them: sp1 to sp9 at 0 to 8, the sp10 count
    // at 9, and the two date fields' digits at 10 and 11.
    return selectedValue(R.id.sp1) + "," + selectedValue(R.id.sp2) + "," + selectedValue(R.id.sp3) +
           "," + selectedValue(R.id.sp4) + "," + selectedValue(R.id.sp5) + "," + selectedValue(R.id.sp6) +
           "," + selectedValue(R.id.sp7) + "," + selectedValue(R.id.sp8) + "," + selectedValue(R.id.sp9) +
           "," + selectedValue(R.id.sp10) + "," + dateField1.text + "," + dateField2.text
}
}
