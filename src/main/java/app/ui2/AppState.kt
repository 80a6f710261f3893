/*
 * Holds the shared state of the record table screen (view mode, three sort orders, selected record
 * id and date, header, footer and status text) and reacts to touches on its list, grid and action
 * text. Each handler reruns buildQuery for the current state, reads the flat result at 12 cells
 * per row, and then opens the record card activity, changes mode or sort order and calls
 * loadRecords, or shows an action dialog. updateHeaderText builds the styled header from the same
 * fields. The CalendarTextBuilder.lastIndex flag both changes that header and makes buildQuery add
 * c4='0' filters. Every method reaches its views through KirjeTabelActivity.instance, so that
 * activity must exist when they run.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.transition.Fade
import android.transition.Slide
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.obraren.KirjeTabelActivity
import com.obraren.KirjedActivity
import com.obraren.R
import kotlin.jvm.internal.Ref

object AppState {
    @JvmField
    var pageSize = 5
    @JvmField
    var secondSortOrder: String="asc"
    @JvmField
    var firstSortOrder="desc"
    @JvmField
    var thirdSortOrder="desc"
    @JvmField
    var pendingCount=0
    @JvmField
    var pendingAction:Runnable?=null
    @JvmField
    var statusText=SpannableString("")
    @JvmField
    var headerText=""
     /**
      * updateHeaderText reassigns this from secondSortOrder on every call.
      */
     var footerText:String=""
    @JvmField
    var requestCode=8031
    @JvmField
    var selectedDate=""
    @JvmField
    var selectedId=-1
    @JvmField
    var viewMode:Int=5
    /** List item touched at coordinates. Open card for selected id. */
    @JvmStatic
    fun onListTouched(touchEvent: MotionEvent){
        val activity = KirjeTabelActivity.instance
        val decor = activity.window.decorView
        val rootView = decor.rootView
        // The list stays disabled while the row is resolved and the activity is started. It is
        // enabled again whether or not a row was hit.
        val lv = rootView.findViewById<ListView>(R.id.lx)
        lv.setEnabled(false)
        // Element 1 is the row index, or a negative value when the touch hit no row.
        val xyPos = AppUtils.listTouchPosition(lv, touchEvent)
        if (xyPos[1] > -1) {
            // The rows come from running the query again for the current state, not from the
            // adapter. The result is a flat array of 12 cells per row, so row 3, for example, is
            // read from cells 36 and 37.
            val res= AppUtils.runQuery(buildQuery(viewMode,firstSortOrder, secondSortOrder, thirdSortOrder))
            // The !! and toInt() throw if the cell is null or not numeric.
            selectedId = res[xyPos[1] * 12 ]!!.toInt()
            selectedDate = res[xyPos[1] * 12 + 1]!!
            // The id is stored before the card activity is started.
            AppUtils.saveSelectedId(selectedId)

            val headerTextView = rootView.findViewById<TextView>(R.id.ab800)
            val intent = Intent(activity, KirjedActivity::class.java)
            intent.putExtra("id", selectedId)
            intent.putExtra("ndate", selectedDate)
            AppUtils.startActivityWithTransition(activity, intent, headerTextView, 450, 0,1f,0f, 5, 4)
        }
        lv.setEnabled(true)
    }
    /** Grid item touched at coordinates. Menu, calendar and filters */
    @JvmStatic
    fun onColumnTouched(touchEvent: MotionEvent) {
        val activity = KirjeTabelActivity.instance
        val decor = activity.window.decorView
        val rootView = decor.rootView
        val lv = rootView.findViewById<ListView>(R.id.lx)
        val gv = rootView.findViewById<GridView>(R.id.gx)

        var intent: Intent
        gv.setEnabled(false)
        // The text of the first grid cell is compared with labelText(130) to tell whether the grid
        // is showing the menu.
        var item = gv.getChildAt(0) as TextView
        val txt = item.text.toString()
        val column = AppUtils.gridTouchPosition(gv, touchEvent)
        if (column > -1) {
            var gridAction = column
            // In menu mode every column is shifted by 13, so one when block serves both grids.
            // Menu column 0 becomes 13 (menu request), 1 becomes 14 (to top), 2 becomes 15, 11
            // becomes 24 and 12 becomes 25 (to bottom).
            if (txt == AppUtils.labelText(130)) {
                gridAction = gridAction + 13
            } // menu

            // Only actions from the normal grid clear the status text; menu actions keep it.
            if (gridAction < 13) {
                statusText= SpannableString("")
            }
            // The touched column is marked before any action runs, including actions that end in
            // the else branch.
            AppUtils.markColumn(gv, column)

            // Branches that return skip loadRecords. Every other branch changes viewMode, a sort
            // order or the calendar flag, then falls through to reload.
            when (gridAction) {
                0, 14 -> {
                    // Jumps to the first row, then runs two top slide transitions, one short and
                    // one long.
                    lv.setSelection(0)
                    AppUtils.beginTransition(lv,Slide(Gravity.TOP),100L)
                    AppUtils.beginTransition(lv,Slide(Gravity.TOP),800L)
                    gv.setEnabled(true)
                    gv.setEnabled(true)
                    return
                } // to top
                12, 25 -> {
                    // Jumps to the last row, using count minus one.
                    lv.setSelection(lv.getCount() - 1)
                    AppUtils.beginTransition(lv,Slide(Gravity.BOTTOM),100L)
                    AppUtils.beginTransition(lv,Slide(Gravity.BOTTOM),800L)
                    gv.setEnabled(true)
                    gv.setEnabled(true)
                    return
                } // to bottom
                13 -> {
                    // Opens the menu request with an empty argument array and no reload.
                    AppUtils.startMenuRequest(gv,0,requestCode, arrayOf())
                    gv.setEnabled(true)
                    gv.setEnabled(true)
                    return
                }
                7 -> {
                    gv.setEnabled(true)
                    // The card is opened with id -1 and whatever selectedDate last held.
                    selectedId = -1
                    val headerTextView = rootView.findViewById<TextView>(R.id.ab800)
                    intent = Intent(activity, KirjedActivity::class.java)
                    intent.putExtra("id", selectedId)
                    intent.putExtra("ndate", selectedDate)
                    AppUtils.startActivityWithTransition(activity, intent, headerTextView, 500, 0,1f,0f, 5, 4)
                    gv.setEnabled(true)
                    return
                } // new
                // Actions 1 to 5 switch to the view mode with the same number.
                1 -> viewMode=1
                2, 3, 4, 5 -> viewMode=gridAction
                // Keeps the current mode and only reloads it.
                6 -> {}
                8 -> {
                    // Flips the calendar flag, which buildQuery and updateHeaderText read: 0
                    // becomes 1, and any other value becomes 0.
                    if (CalendarTextBuilder.lastIndex == 0) CalendarTextBuilder.lastIndex=1
                    else
                        CalendarTextBuilder.lastIndex=0
                }
                9 -> {
                    // Outside modes 9 and 10 this flips secondSortOrder and refreshes the header.
                    // Inside them it also flips secondSortOrder, but then forces mode 9. Example:
                    // in mode 10 with "asc", the order becomes "desc" and the mode becomes 9.
                    if (viewMode != 9 && viewMode != 10) {
                        if (secondSortOrder != "desc") secondSortOrder = "desc" else secondSortOrder =
                            "asc"
                        footerText = AppUtils.labelText(if (secondSortOrder == "desc") 12 else 13)
                        // Passing size 0 leaves the position counter out of the header.
                        updateHeaderText(viewMode, -1,0)
                    } else {
                        if (secondSortOrder == "asc") secondSortOrder = "desc" else secondSortOrder =
                            "asc"
                        viewMode = 9
                    }
                }
                10 -> {
                    // Outside modes 9 and 10 this flips firstSortOrder. Inside them it flips
                    // thirdSortOrder instead and forces mode 10, the only query that uses sort3.
                    if (viewMode != 9 && viewMode != 10) {
                        if (firstSortOrder != "desc") firstSortOrder = "desc" else firstSortOrder =
                            "asc"
                        headerText = AppUtils.labelText(if (firstSortOrder == "desc") 11 else 10)
                        updateHeaderText(viewMode, -1,0)
                    } else {
                        if (thirdSortOrder == "asc") thirdSortOrder = "desc" else thirdSortOrder =
                            "asc"
                        viewMode = 10
                    }
                }
                // Mode 6 runs the same query as mode 0.
                11 -> viewMode=6
                // Menu column 2 flips secondSortOrder and switches to mode 9 whatever the current
                // mode is.
                15 -> {
                    if (secondSortOrder == "asc") secondSortOrder = "desc" else secondSortOrder =
                        "asc"
                    viewMode = 9
                }
                // Menu column 11 flips thirdSortOrder and switches to mode 10 whatever the current
                // mode is.
                24 -> {
                    if (thirdSortOrder == "asc") thirdSortOrder = "desc" else thirdSortOrder =
                        "asc"
                    viewMode = 10
                }
                else -> {
                    // Any other action, such as menu columns 3 to 10, re-enables the grid and
                    // returns without a reload.
                    gv.setEnabled(true)
                    return
                }
            }
            // loadRecords may only start a background load and return; the grid is then enabled
            // again below.
            loadRecords(gridAction)
        }
        gv.setEnabled(true)

    }
    /** Action text touched at coordinates. Prompt for record update action */
    @JvmStatic
    fun onActionTouched(touchEvent: MotionEvent) {
        var action =""
        var act: Array<String> = arrayOf()
        // The same IntRef goes to both the selection listener and the positive-button listener, so
        // both work on one value.
        val chosenOption = Ref.IntRef()
        val activity = KirjeTabelActivity.instance
        val decor = activity.window.decorView
        val rootView = decor.rootView
        val lv = rootView.findViewById<ListView>(R.id.lx)
        lv.setEnabled(false)
        val xyPos= AppUtils.listTouchPosition(lv, touchEvent)
        if (xyPos[1] > -1) {
            val res= AppUtils.runQuery(buildQuery(viewMode, firstSortOrder, secondSortOrder, thirdSortOrder))
            val idx=xyPos[1]
            // The id comes from cell 0 of the touched row, using the same 12-cell layout as in
            // onListTouched.
            selectedId=res[idx * 12]!!.toInt()
            // Counts the t3 rows whose c2 equals the selected id. Example: 3 gives the prefix
            // "Seotud 3. nimega - ", and 0 leaves the prefix empty.
            val linkCountRows= AppUtils.runQuery("select count(*) from t3 where c2='$selectedId'")
            val linkCount=linkCountRows[0]!!.toInt()
            var linkPrefix=""
            if (linkCount>0) linkPrefix="Seotud ${linkCount}. nimega - "
            // Counts every row in t3, with no filter, for the prefix on the last two options of
            // type 50.
            val allLinkCountRows= AppUtils.runQuery("select count(*) from t3")
            val allLinkCount=allLinkCountRows[0]!!.toInt()
            var allLinksPrefix=""
            if (allLinkCount>0) allLinksPrefix="Seosed ${allLinkCount}. nimega - "
            // The record is read as a flat array. Its cells 1, 2, 4, 5 and 10 are read below, and
            // cell 10 is passed to fieldForType with each type.
            val actionRecord= AppUtils.runQuery("select * from t1 where c0=$selectedId")
            // Stays -1 unless one of the linked branches for type 50, 51 or 52 sets it.
            val linkedGroupId= Ref.IntRef(); linkedGroupId.element=-1
            val parsedRecordType :Int?= actionRecord[2]!!.toIntOrNull()
            // a non-numeric type shows 0 in the title
            val typeLabel:Any=if (parsedRecordType == null) 0 else AppUtils.fieldForType(actionRecord[10]!!,actionRecord[2]!!)
            // Labels for types 50, 51 and 52 are built from cell 10, whatever the record's own
            // type is.
            val type50Label=AppUtils.fieldForType(actionRecord[10]!!,"50")
            val type51Label=AppUtils.fieldForType(actionRecord[10]!!,"51")
            val type52Label=AppUtils.fieldForType(actionRecord[10]!!,"52")
            // The options depend on the record type in actionRecord[2], and the four tests exclude each
            // other. For types 50, 51 and 52 with a c5 link, c5 must parse as an Int and is passed
            // on as linkedGroupId. chosenOption holds the number of options offered (2, 14, 4 or 3). Any other type
            // leaves the list empty and chosenOption at 0.
            if (actionRecord[2]=="71" ||
                (actionRecord[2]=="50" && actionRecord[5]=="")){
                // If actionRecord[4] is "0" the option is to show the record in the calendar; any other
                // value offers hiding it.
                if (actionRecord[4]=="0") action="Kuva kalendris" else action="Kalendris ei kuva"
                act=arrayOf(action, "$linkPrefix Kustuta")
                chosenOption.element=2
            }
            if (actionRecord[2]=="50" && actionRecord[5]!=""){
                if (actionRecord[4]=="0") action="Kuva kalendris" else action="Kalendris ei kuva"
                linkedGroupId.element=actionRecord[5]!!.toInt()
                act=arrayOf(action,
                        "Kalendris ei kuva $type50Label : $type52Label",
                        "Kalendris ei kuva $type50Label : $type51Label",
                        "Kalendris ei kuva $type50Label : $type51Label $type52Label",
                        "Kuva kalendris $type50Label : $type52Label",
                        "Kuva kalendris $type50Label : $type51Label",
                        "Kuva kalendris $type50Label : $type51Label $type52Label",
                        "Märgi $type50Label : $type51Label > $type52Label",
                        "Märgi $type50Label : $type52Label > $type51Label",
                        "$linkPrefix Kustuta $type50Label : $type52Label",
                        "$linkPrefix Kustuta $type50Label : $type51Label",
                        "$linkPrefix Kustuta $type50Label : $type51Label $type52Label",
                        "$linkPrefix Kustuta $type50Label $type51Label $type52Label",
                        allLinksPrefix+" Kustuta kalendrist kõik kirjete seosed",
                        allLinksPrefix+" Kustuta kalendrist kõik kirjed")
                chosenOption.element=14
            }
            if (actionRecord[2]=="51" && actionRecord[5]!="") {
                if (actionRecord[4] == "0") action = "Kuva kalendris" else action = "Kalendris ei kuva"
                linkedGroupId.element=actionRecord[5]!!.toInt()
                act = arrayOf(action, "Märgi $type51Label > $type52Label", "Kustuta $type51Label")
                chosenOption.element=4
            }
            if (actionRecord[2]=="52" && actionRecord[5]!="") {
                if (actionRecord[4] == "0") action = "Kuva kalendris" else action = "Kalendris ei kuva"
                linkedGroupId.element=actionRecord[5]!!.toInt()
                act = arrayOf(action, "Märgi $type52Label > $type51Label", "Kustuta $type52Label")
                chosenOption.element=3
            }
            // Both refs start empty and are handed to the positive-button listener.
            val dialogRef = Ref.ObjectRef<Any?>()
            val styleRef = Ref.ObjectRef<Any?>()
            var dialogTitle:Any=
                TextUtils.concat("Toimingud  $typeLabel ${actionRecord[1]}  >")
            var optionItems:Array<SpannableString> = arrayOf()
            var optionItem: SpannableString
            // When no type test matched, cnt is -1, the loop is skipped and the dialog shows no
            // options.
            val cnt=act.size-1
            if (cnt>=0) for (i in 0..cnt) {
                optionItem=SpannableString(act[i])
                // Each option is scaled by itemTextScale across its full length.
                optionItem.setSpan(RelativeSizeSpan(AppUtils.itemTextScale), 0, optionItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                optionItems += optionItem
            }
              // The title is wrapped in a SpannableString so that a size span can be set on it.
              dialogTitle= SpannableString(dialogTitle as CharSequence)
              dialogTitle.setSpan(RelativeSizeSpan(AppUtils.titleTextScale), 0, (dialogTitle as SpannableString
            ).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val activity1 = KirjeTabelActivity.instance
            val builder = AlertDialog.Builder(activity1,R.style.AlertDialogTheme).apply {
                // The dialog cannot be dismissed by back or outside taps; only its two buttons
                // close it.
                setCancelable(false)
                setTitle(dialogTitle as CharSequence)
                // -1 means no option is checked when the dialog opens.
                setSingleChoiceItems(optionItems,-1,SelectionClickListener(chosenOption,0))
                setPositiveButton("nii", RecordActionClickListener(actionRecord, dialogRef, chosenOption, styleRef, linkedGroupId, lv))
                setNegativeButton("katkesta", ConfirmClickListener(5))
            }
            AppUtils.showDialog(builder)
        }
        // The list is enabled again as soon as the dialog is shown, without waiting for the user's
        // choice.
        lv.setEnabled(true)
    }
    @JvmStatic
    fun updateHeaderText(mode: Int, pos: Int, size: Int){
        var headerMarkerLabel=""
        var datePrefix=""
        var desc=""
        // firstSortOrder "asc" gives label 12 and anything else gives 13. secondSortOrder "desc"
        // gives label 10 and anything else gives 11.
        headerText=
            if (firstSortOrder=="asc") AppUtils.labelText(12)
            else AppUtils.labelText(13)
        footerText=
            if (secondSortOrder=="desc") AppUtils.labelText(10)
            else AppUtils.labelText(11)
        val dateText = AppUtils.formatDate(selectedDate)
        var `in`=false
        // The date is shown only in modes 1–5, 9 and 10.
        if ((mode in 1..5) ||(mode in 9..10)) `in`=true

        // With the calendar flag at 0, the prefix is the date alone, or empty. With any other
        // value, labelText(96) comes first, and the date follows only in the modes above.
        if (CalendarTextBuilder.lastIndex==0) {
            if (`in`) datePrefix = dateText + "  "
            else
                datePrefix = ""
        } else {
            if (`in`) datePrefix = AppUtils.labelText(96) + "  " + dateText + "  "
            else
                datePrefix = AppUtils.labelText(96) + "  "
        }
        val datePrefixSpan = SpannableString(datePrefix)
        // With the flag on, italics start at index 1, so the first character of labelText(96)
        // stays upright. With the flag at 0 the whole prefix is italic, and an empty prefix gets a
        // span of 0 to 0.
        if (CalendarTextBuilder.lastIndex!=0) datePrefixSpan.setSpan(StyleSpan(Typeface.ITALIC),1, datePrefixSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        else datePrefixSpan.setSpan(StyleSpan(Typeface.ITALIC),
            0,
            datePrefixSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Modes 0 and 6, 1–5, and 9–10 each get their own fixed word between the marker label and
        // the two sort labels. Any other mode leaves desc empty.
        when (mode) {
            0, 6 -> {
                headerMarkerLabel=AppUtils.labelText(101)
                desc=headerMarkerLabel+"  "+"Kõik kirjed"+"   "+headerText+"  "+footerText
            }
            1, 2, 3, 4, 5 -> {
                headerMarkerLabel=AppUtils.labelText(101)
                desc=headerMarkerLabel+"  "+"Kirjed"+"   "+headerText+"  "+footerText
            }
            9, 10 -> {
                headerMarkerLabel=AppUtils.labelText(101)
                desc=headerMarkerLabel+"  "+"Obraren"+"   "+headerText+"  "+footerText
            }
        }

        // The trailing newline puts the position counter on its own line.
        val niceHeader = SpannableString("$desc\n")

        // The main text colour is themeColor(14), or themeColor(7) while a status is shown.
        val col=when{statusText.isBlank() -> AppUtils.themeColor(14)
            else -> {
                AppUtils.themeColor(7)
            }}
        // Example: pos 4 with size 20 gives "5 / 20".
        val i =if (size > 0) "${pos + 1} / $size" else ""
        val numberSpan=SpannableString(i)
        numberSpan.setSpan(StyleSpan(Typeface.ITALIC),0, numberSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Italics cover the header text except its first three and last seven characters.
        niceHeader.setSpan(StyleSpan(Typeface.ITALIC),3,
            niceHeader.length-7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A non-blank status gets a trailing space so that it stays apart from the date prefix.
        val statusHeader=if (!statusText.isBlank()) SpannableString("$statusText ")
        else
        SpannableString(statusText)
        statusHeader.setSpan(StyleSpan(Typeface.ITALIC),0, statusHeader.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The header is built in this order: status, date prefix, mode header, then counter.
        val spannable:Spannable = SpannableString(
            TextUtils.concat(
                statusHeader,
                datePrefixSpan,
                niceHeader,
                numberSpan
            )
        )
        // Each mode colours the text before and after the first occurrence of labelText(101) with
        // col. The one character at that position gets a theme colour chosen by the mode. Example:
        // with the marker at index 10, col covers 0–8 and 11 to the end, and index 10 gets the
        // mode colour.
        when (mode) {
            0, 6 -> {
                // Modes 0 and 6 colour from index 2 to the end, and then colour the marker
                // character with themeColor(7) over that span.
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    2,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(
                        AppUtils.themeColor(7)
                    ), spannable.indexOf(AppUtils.labelText(101)), spannable.indexOf(AppUtils.labelText(101)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            1 -> {
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    0, spannable.indexOf(AppUtils.labelText(101)) -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    spannable.indexOf(AppUtils.labelText(101)) +1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(
                        AppUtils.themeColor(20)
                    ),  spannable.indexOf(AppUtils.labelText(101)), spannable.indexOf(AppUtils.labelText(101)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            2 -> {
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    0, spannable.indexOf(AppUtils.labelText(101)) -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    spannable.indexOf(AppUtils.labelText(101)) +1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(
                        AppUtils.themeColor(23)
                    ),  spannable.indexOf(AppUtils.labelText(101)), spannable.indexOf(AppUtils.labelText(101)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            3, 9, 10 -> {
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    0, spannable.indexOf(AppUtils.labelText(101)) -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    spannable.indexOf(AppUtils.labelText(101)) +1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(
                        AppUtils.themeColor(4)
                    ),spannable.indexOf(AppUtils.labelText(101)), spannable.indexOf(AppUtils.labelText(101)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            4 -> {
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    0, spannable.indexOf(AppUtils.labelText(101)) -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    spannable.indexOf(AppUtils.labelText(101)) +1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(
                        AppUtils.themeColor(12)
                    ),spannable.indexOf(AppUtils.labelText(101)), spannable.indexOf(AppUtils.labelText(101)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            5 -> {
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    0, spannable.indexOf(AppUtils.labelText(101)) -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(col),
                    spannable.indexOf(AppUtils.labelText(101)) +1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(
                        AppUtils.themeColor(18)
                    ),spannable.indexOf(AppUtils.labelText(101)), spannable.indexOf(AppUtils.labelText(101)) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Runs last, so the status text takes themeColor(7) over any mode colour, at the first
        // place where it occurs.
        if (!statusText.isBlank()) {
            spannable.setSpan(
                ForegroundColorSpan(AppUtils.themeColor(7)),
                spannable.indexOf(statusText.toString()),
                +spannable.indexOf(
                    statusText.toString()
                )+statusText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val activity = KirjeTabelActivity.instance
        val decor = activity.window.decorView
        val rootView = decor.rootView
        val headerTextView = rootView.findViewById<TextView>(R.id.ab800)
        AppUtils.setStyledText(42, spannable, headerTextView)
    }
    /** Builds the t1 query for a view mode; with the calendar filter on, only rows with c4='0' are taken. */
    @JvmStatic
    fun buildQuery(viewMode:Int, order1sort:String, order2sort: String, order3sort:String):String{
        // The array is indexed by viewMode, and an index outside 0–10 throws. sort1, sort2 and
        // sort3 are replaced by the given orders. c4dis marks where the calendar filter goes.
        // Modes 0 and 6 share a query. selectedDate and selectedId are built in as they are when
        // this runs.
        val res = arrayOf(
                "select * from t1 a where a.c2='51' or a.c2='52' or (a.c2='50' and a.c5 in (select c5 from t1 c where c.c2='51' or c.c2='52')) or a.c2='71' or a.c5=(select c0 from t1 b where b.c2='51' or b.c2='52' group by b.c0) order by a.c5 sort1, cast(a.c2 as int) asc, a.c1 sort2",
                "select * from t1 a where c4dis c1='${selectedDate}' order by c1 sort1",
                "select * from t1 a where c4dis c2='71' order by c1 sort1",
                "select * from t1 a where a.c2='51' or (a.c2='50' and a.c5 in (select c5 from t1 c where c.c2='51')) or a.c5=(select c0 from t1 b where b.c2='51' group by b.c0) order by a.c5 sort1, cast(a.c2 as int) asc, a.c1 sort2",
                "select * from t1 a where a.c2='52' or (a.c2='50' and a.c5 in (select c5 from t1 c where c.c2='52')) or a.c5=(select c0 from t1 b where b.c2='52' group by b.c0) order by a.c5 sort1, cast(a.c2 as int) asc, a.c1 sort2",
                "select * from t1 a where c4dis c2='50' order by c1 sort1",
                "select * from t1 a where a.c2='51' or a.c2='52' or (a.c2='50' and a.c5 in (select c5 from t1 c where c.c2='51' or c.c2='52')) or a.c2='71' or a.c5=(select c0 from t1 b where b.c2='51' or b.c2='52' group by b.c0) order by a.c5 sort1, cast(a.c2 as int) asc, a.c1 sort2",
                "",
                "",
                "select * from t1 a where c4dis a.c5=(select c0 from t1 b where b.c2='50' and b.c0="+ selectedId +" group by b.c0) order by cast(a.c2 as int) asc, cast(a.c2 as int) asc, a.c1 sort2",
                "select * from t1 a where c4dis a.c5=(select c0 from t1 b where b.c2='50' and b.c0=(select c.c5 from t1 c where c.c0=${selectedId}) group by b.c0) order by cast(a.c2 as int) asc, substr(a.c8,instr(a.c8,'\n')+1,1) sort3"
            )[viewMode]
            .replace("sort1", order1sort).replace("sort2", order2sort).replace("sort3", order3sort)

        // With the flag at 1, c4dis becomes "a.c4='0' and", and each aliased type test is wrapped
        // with a c4='0' check. Example: "where c4dis c2='71'" becomes "where a.c4='0' and
        // c2='71'". The bare c2='71' is not rewritten a second time. Any other flag value just
        // removes the marker.
        if(CalendarTextBuilder.lastIndex==1) return res.replace("c4dis","a.c4='0' and").replace("a.c2='50'","(a.c4='0' and a.c2='50')").replace("a.c2='51'","(a.c4='0' and a.c2='51')").replace("a.c2='52'","(a.c4='0' and a.c2='52')").replace("c.c2='51'","(c.c4='0' and c.c2='51')").replace("c.c2='52'","(c.c4='0' and c.c2='52')")
            .replace("b.c2='50'","(b.c4='0' and b.c2='50')").replace("b.c2='51'","(b.c4='0' and b.c2='51')").replace("b.c2='52'","(b.c4='0' and b.c2='52')").replace("a.c2='71'","(a.c4='0' and a.c2='71')")
        else return res.replace("c4dis","")

    }
    /** Loads the records of the current view mode into the list, showing progress for large results. */
    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun loadRecords(gridAction:Int) {
        // Passed to TableLoadTask; this method does not read it.
        val fail = Ref.BooleanRef()
        val activity = KirjeTabelActivity.instance
        val decor = activity.window.decorView
        val rootView = decor.rootView

        val gv = rootView.findViewById<GridView>(R.id.gx)
        val lv = rootView.findViewById<ListView>(R.id.lx)
        val cd = rootView.findViewById<CardView>(R.id.cx)
        // The elevations of the card, list and button are reset to 0 before each load.
        cd.elevation = 0f
        lv.elevation = 0f
        val tx = rootView.findViewById<TextView>(R.id.tx)
        val pb = rootView.findViewById<ProgressBar>(R.id.px)
        // The progress bar and button start hidden; the row count below decides whether they are
        // shown.
        pb.visibility = View.INVISIBLE
        val bx = rootView.findViewById<Button>(R.id.bx)
        bx.elevation = 0f
        bx.visibility = View.INVISIBLE
        val color = AppUtils.themeColor(14)

        tx.setTextColor(ColorStateList.valueOf(color))
        pb.progressTintList=ColorStateList.valueOf(color)
        // The query runs here on the calling thread. The background task only receives the result.
        val input = AppUtils.runQuery(buildQuery(viewMode,firstSortOrder, secondSortOrder, thirdSortOrder))
        // An empty result hides the list and shows the card with a "no records" text. It also
        // clears the status and redraws the header without a counter.
        if (input.size==0) {
            AppUtils.beginTransition(lv,Fade(Fade.OUT),600L)
            lv.setVisibility(View.INVISIBLE)
            AppUtils.beginTransition(cd,Fade(Fade.IN),800L)
            cd.setVisibility(View.VISIBLE)
            tx.visibility = View.VISIBLE
            tx.text = "Kirjeid ei ole"
            statusText=SpannableString("")
            updateHeaderText(viewMode, 0 ,0)
        } else {
            // For example, 1200 cells give a lastIndex of 1199 and a total of 99. Above 100 the
            // progress card is shown, and above 300 the cancel button is also shown.
            val total = input.lastIndex / 12
            // The counter starts at 0 and is shared with TableLoadTask, which gets the same ref.
            val count = Ref.IntRef()
            // The progress bar's maximum is the row total computed above.
            pb.max = total
            pb.progress = count.element
            val progressCardShown=Ref.BooleanRef()
            if (total > 100) {
                // The list is faded out while the progress card is shown over it.
                AppUtils.animateAlpha(lv,300, 1f, 0f)
                AppUtils.beginTransition(lv,Fade(Fade.IN),1L)

                tx.text=""
                AppUtils.beginTransition(cd,Fade(Fade.IN),800L)
                cd.visibility = View.VISIBLE
                pb.visibility = View.VISIBLE
                // progressCardShown tells the load task that the progress card is showing.
                progressCardShown.element=true
                // The grid is filled with an empty array while the load runs.
                AppUtils.fillGrid(gv, arrayOf(),color, AppUtils.themeColor(19), requestCode)
            }
            if (total > 300) {
                bx.visibility = View.VISIBLE
                try{
                    // For more than 300 rows, a ReloadTask(2) thread is started next to the
                    // visible button.
                    Thread(ReloadTask(2)).start()
                }catch (e: InterruptedException) { }
            }
            try
            {
                 // TableLoadTask gets the rows, every view and the shared refs. The return skips
                 // the grid re-enable below, which only the empty-result path reaches.
                 Thread(TableLoadTask(gridAction, progressCardShown, lv, input, pb, fail, bx, count,
                     tx, cd, gv, color)).start()
                 return
            }catch (e: InterruptedException) { }
        }
        gv.setEnabled(true)
    }
}
