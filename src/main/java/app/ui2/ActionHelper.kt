/*
 * Lists person records from table t2 and edits them in an overlay form, keeping all screen state
 * in one singleton object. onListTouch maps a touch on the button grid to an action. With the form
 * open, the action is cancel, save (insert when mode is 1, update otherwise) or a delete prompt.
 * With the list or the empty-table text showing, it scrolls, opens a blank form, opens a recipient
 * dialog or starts a fetch thread. buildRows turns the flat t2 query result into PersonRow items
 * for HighlightRowAdapter, and clearForm empties the form and then calls fillForm, which builds
 * the schedule choices from the typed date. editRow loads one record into the form, and exportPage
 * writes chosen records to a file and passes it to a background TaskRunnable.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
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
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.obraren.R
import com.obraren.TavalisedActivity

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * Every field is shared state that the handlers below read and write. JvmField and JvmStatic
 * expose the fields and methods to Java callers as plain static members.
 */
object ActionHelper {
    /**
     * List position restored with setSelection after cancel or save. editRow sets it to the tapped
     * row, and an insert sets it to the row count taken before the refresh.
     */
    @JvmField
    var selectedIndex = -1
    /**
     * Set to 1 by list button 1 while a new record is being entered, and to 0 by editRow and after
     * every save or cancel. The save branch picks insert or update from it.
     */
    @JvmField
    var mode = 0
    /**
     * Written by fillForm from the checked schedule choice, either one of spans[6] to spans[9] or
     * selectedLabel. Insert and update both store it in c18.
     */
    @JvmField
    var selectedValue = ""
    /**
     * Text of ttl14 as fillForm last built it. It becomes selectedValue whenever the last choice,
     * ttrb14, ends up checked.
     */
    @JvmField
    var selectedLabel = ""
    /**
     * Passed unchanged as the third argument of AppUtils.schedule in fillForm.
     */
    @JvmField
    var loaded = false
    /**
     * editRow sets this to true after loading a record. fillForm sets it back to false on every
     * run while the form is visible.
     */
    @JvmField
    var pendingUpdate = false
    /**
     * Reference to the DelayedTask most recently posted by buildRows. Setting it to null does not
     * remove a task already queued on the main handler.
     */
    @JvmField var pendingTask: DelayedTask? = null
    @JvmField var response = ""

    /**
     * When true at save time, an insert gets flag 1 and the saved record is exported through
     * exportPage. The save then resets it to false.
     */
    @JvmField
    var postFlag = false

    /**
     * Filled by fillForm by splitting spans[5] on commas. Kotlin's split never returns an empty
     * list (an empty text gives one empty entry), so choices[lastIndex] always exists.
     */
    @JvmField
    var choices: List<String> = emptyList()
    /**
     * Result of AppUtils.schedule. fillForm reads entry 0 (final date), 4 (extra text), 5 (choice
     * list) and 6 to 9 (dates of the first four choices), so it needs at least ten entries once a
     * date is typed.
     */
    @JvmField
    var spans: Array<SpannableString> = arrayOf()
    /**
     * Title text shown above the list. buildRows copies it into backupTitle before replacing it
     * with pendingTitle, and cancel and save set it back to the fixed list title.
     */
    @JvmField
    var title = ""
    /**
     * When not empty, buildRows shows it as the title and posts a DelayedTask. List button 7 and
     * exportPage then restore backupTitle.
     */
    @JvmField
    var pendingTitle: String = ""
    /**
     * Title to return to after a pending title. buildRows overwrites it only when title differs
     * from pendingTitle, so repeated calls keep the first real title.
     */
    @JvmField
    var backupTitle: String = ""
    /**
     * First text argument of each AppUtils.swapTitle call in this object.
     */
    @JvmField
    var hint: String = ""
    /**
     * Passed as the second argument of AppUtils.schedule in fillForm.
     */
    @JvmField
    var columns = 2
    // Highest zone number the form spinner may set in columns.
    @JvmField var maxColumns = 14
    /**
     * Slot string of the record in the form. editRow loads it from c15 and clearForm empties it.
     * When it is blank, fillForm uses the default from AppUtils.formatSlot(vnd, 1, suveaegFlag)
     * instead, and both insert and update write it to c15.
     */
    @JvmField
    var slot: String = ""
    @JvmField
    var pendingNote = ""
    @JvmField
    var lastPosition = -1

    /**
     * Handles a touch on grid gtc. The pressed button index selects an action, and which actions
     * exist depends on whether the form or the list is showing.
     */
    @SuppressLint("CommitPrefEdits")
    @JvmStatic
    fun onListTouch(event: MotionEvent) {
        // Views are looked up again from the decor view on every touch, so no view references are
        // kept between calls.
        val act = TavalisedActivity.instance

        val root = act.window.decorView.rootView
        val g = root.findViewById<GridView>(R.id.gtc)
        val tv = root.findViewById<TextView>(R.id.ab190)

        // index of the touched grid button, -1 when none was hit
        val pressed = AppUtils.touchedIndex(g, event)

        // A touch that hits no button does nothing and leaves the grid enabled.
        if (pressed > -1) {
            // The grid stays disabled while the chosen branch runs and is enabled again at the end
            // of this block, whichever branch ran.
            g.isEnabled = false
            val lv = root.findViewById<ListView>(R.id.lvt)
            val emptyTableText = root.findViewById<TextView>(R.id.tt)
            val personForm = root.findViewById<ConstraintLayout>(R.id.cltt)
            val tt1s = root.findViewById<EditText>(R.id.tt1s)
            val tt2s = root.findViewById<EditText>(R.id.tt2s)
            val tt3s = root.findViewById<EditText>(R.id.tt3s)
            val tt3c = root.findViewById<CheckBox>(R.id.tt3c)
            val tt4s = root.findViewById<EditText>(R.id.tt4s)
            val tt5s = root.findViewById<EditText>(R.id.tt5s)
            val tt6s = root.findViewById<EditText>(R.id.tt6s)
            val ttl10 = root.findViewById<TextView>(R.id.ttl10)

            // The form actions apply only when neither the list nor the empty-table text is
            // visible. If either one is visible, the touch is a list command even when the form is
            // also shown.
            if (lv.visibility != View.VISIBLE && emptyTableText.visibility != View.VISIBLE) {
                // the input form is shown
                if (personForm.visibility == View.VISIBLE) {
                    // Only buttons 0, 4 and 7 act on the open form. Other indexes fall through,
                    // and only the grid is enabled again.
                    when (pressed) {
                        0 -> {
                            // cancel
                            mode = 0
                            title = "Tavalised"
                            // buildRows also resets list and empty-text visibility and may swap
                            // the title, so it runs before the adapter is replaced.
                            val matrix = buildRows(1)

                            lv.adapter = HighlightRowAdapter(-AppUtils.currentId, matrix)

                            (lv.adapter as HighlightRowAdapter).notifyDataSetChanged()
                            lv.invalidate()
                            // close form, as a save does
                            personForm.visibility = View.INVISIBLE

                            // Back to position
                            lv.setSelection(selectedIndex)
                            // showButtons gets code 1920 wherever the list button set returns, and
                            // 1921 where the form opens (list button 1 and editRow). Cancel passes
                            // index 0, and save passes the pressed index.
                            AppUtils.showButtons(g, 0, 1920)
                        }

                        // Saving needs non-empty tt1s and tt4s and a tt2s exactly ten characters
                        // long. Otherwise only a toast appears, and the form stays open with its
                        // contents.
                        4 -> {
                            // When tt3c is checked, the tt3s text is stored in c16 with dots
                            // turned into colons, for example 07.30 becomes 07:30. Unchecked
                            // stores an empty note.
                            var note = ""
                            if (tt3c.isChecked) {
                                note = tt3s.text.toString().replace(".", ":")
                            }

                            // The comparison uses the untrimmed text, so a field holding only
                            // spaces passes the check and is stored trimmed, as an empty value.
                            if (tt1s.text.toString() != "" && tt4s.text.toString() != "") {

                                if (tt2s.text.length == 10) {

                                    // The ten-character form date is converted by
                                    // AppUtils.toDbDate and written to c2 by both insert and
                                    // update.
                                    val dueDate = AppUtils.toDbDate(tt2s.text.toString())

                                    // mode 1 inserts a new row. Any other mode updates the row
                                    // whose c0 equals AppUtils.currentId.
                                    if (mode == 1) {
                                        // A fresh uid goes into c19 so the new row can be found
                                        // again right after the insert. flag is written to both c1
                                        // and c12.
                                        val uusId = AppUtils.newUid()
                                        val flag = if (postFlag) 1 else 0

                                        // AppUtils.uid is stored only when the record is flagged or
                                        // AppUtils.uid equals "0000". In every other case the column
                                        // stays empty.
                                        val postituse =
                                            if (flag != 1 && AppUtils.uid != "0000") {
                                                ""
                                            } else {
                                                AppUtils.uid
                                            }

                                        AppUtils.execute(
                                            "insert into t2 (c1,c2,c3,c4,c5,c6,c7,c11,c12,c13,c14,c15,c16,c17,c18,c19) values ('" +
                                                    "$flag','${sqlText(dueDate)}','${sqlText(tt1s.text.trim())}'," +
                                                    "'${sqlText(tt4s.text.trim())}','${sqlText(tt3s.text)}'," +
                                                    "'${sqlText(tt5s.text.trim())}','${sqlText(tt6s.text.trim())}'," +
                                                    "'$postituse','$flag','','','$slot','${sqlText(note)}'," +
                                                    "'${ttl10.text}','$selectedValue','$uusId')"
                                        )

                                        // Reads c0 of the row just inserted, found by the c19 uid
                                        // written above. Its first entry becomes
                                        // AppUtils.currentId, which the adapter and export use
                                        // next.
                                        val result =
                                            AppUtils.query(
                                                "select c0 from t2 where c19='$uusId'"
                                            )
                                        // id of the record just inserted
                                        AppUtils.currentId =
                                            result[0]!!.toInt()

                                        // Read before the refresh, so with 5 rows shown the value
                                        // is 5, one past the old last row. setSelection below
                                        // scrolls there.
                                        selectedIndex =
                                            lv.count
                                    } else {
                                        // Rewrites every editable column and gives the record a
                                        // new c19 uid on each save. c1, c11 and c12 keep their
                                        // stored values, so postFlag does not change them on an
                                        // update.
                                        AppUtils.execute(
                                            "update t2 set" +
                                                    " c2='${sqlText(dueDate)}'" +
                                                    ",c3='${sqlText(tt1s.text.trim())}'" +
                                                    ",c4='${sqlText(tt4s.text.trim())}'" +
                                                    ",c5='${sqlText(tt3s.text.trim())}'" +
                                                    ",c6='${sqlText(tt5s.text.trim())}'" +
                                                    ",c7='${sqlText(tt6s.text.trim())}'" +
                                                    ",c15='${slot}'" +
                                                    ",c16='${sqlText(note)}'" +
                                                    ",c17='${ttl10.text}'" +
                                                    ",c18='$selectedValue'" +
                                                    ",c19='${AppUtils.newUid()}'" +
                                                    " where c0=${AppUtils.currentId}"
                                        )
                                    }
                                    // refresh
                                    val matrix =
                                        buildRows(1)
                                    lv.adapter = HighlightRowAdapter(
                                        -AppUtils.currentId,
                                        matrix
                                    )
                                    (lv.adapter as HighlightRowAdapter).notifyDataSetChanged()
                                    lv.invalidate()

                                    // close form
                                    AppUtils.animate(personForm, Fade(Fade.OUT), 600L)
                                    personForm.visibility = View.INVISIBLE
                                    lv.visibility = View.VISIBLE

                                    mode = 0

                                    lv.setSelection(selectedIndex)

                                    AppUtils.showButtons(g, pressed, 1920)

                                    // The list title is reset after every successful save, whether
                                    // it inserted or updated.
                                    title = "Tavalised"

                                    // Saving a flagged record also stores "Post" as true, exports
                                    // the record just saved into a file named from AppUtils.uid, and
                                    // clears postFlag so the next save does not export again.
                                    if (postFlag) {
                                        val prefs = TavalisedActivity.instance
                                            .getSharedPreferences("p", Context.MODE_PRIVATE)

                                        // The object's own postFlag is separate from
                                        // AppUtils.postFlag, which is set and persisted in
                                        // preferences file p. The object's flag is reset below.
                                        AppUtils.postFlag = true

                                        val editor = prefs.edit()

                                        editor.putBoolean(
                                            "Post", AppUtils.postFlag
                                        )
                                        editor.apply()

                                        // Exports only the record just saved, named by
                                        // AppUtils.uid. exportPage also restores backupTitle when
                                        // a pending title is set.
                                        exportPage(
                                            AppUtils.uid, arrayOf(AppUtils.currentId)
                                        )

                                        postFlag = false
                                    }
                                } else {
                                    // Shown when tt2s is not exactly ten characters long. Nothing
                                    // is saved.
                                    Toast.makeText(
                                        act, "S\u00fcnnip\u00e4ev on t\u00fchi!", Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            } else {
                                // Shown when tt1s or tt4s is empty. Nothing is saved.
                                Toast.makeText(
                                    act,
                                    "Nimi on t\u00fchi!",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        7 -> {
                            AppUtils.markPressed(g, pressed)
                            // a record flagged as own can not be deleted
                            if (AppUtils.query("select c12 from t2 where c12='1' and c0=${AppUtils.currentId}").size <= 0) {
                                // The question quotes the tt1s and tt4s text and is scaled by
                                // AppUtils.dialogTextScale over its whole length.
                                val span = SpannableString("Kas ' ${tt1s.text} ${tt4s.text} ' nimekirjast kustutada ?")
                                span.setSpan(
                                    RelativeSizeSpan(AppUtils.dialogTextScale), 0,
                                    span.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                                val builder = AlertDialog.Builder(act, R.style.AlertDialogTheme)
                                builder.setCancelable(false)
                                builder.setMessage(span)
                                // The dialog cannot be cancelled by touching outside, so it ends
                                // through one of its two buttons. The positive listener gets the
                                // grid, the list and the form.
                                builder.setPositiveButton("jah", ClearDataClickListener(g, lv, personForm))
                                builder.setNegativeButton("ei kustuta", DialogClickListener(13))
                                AppUtils.showDialog(builder)
                            } else {
                                Toast.makeText(
                                    act,
                                    "Oma tavajat ei saa kustutada !",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            } else {
                // List commands: 0 and 8 scroll to the first or last row, and 1 opens a blank form
                // for a new record. 4 scrolls back to selectedIndex, 6 opens the recipient dialog,
                // and 7 restores any pending title and starts PersonsFetchRunnable on a new
                // thread.
                when (pressed) {
                    0 -> {
                        AppUtils.markPressed(g, pressed)
                        AppUtils.animate(lv, Slide(Gravity.TOP), 300L)
                        lv.setSelection(0)
                    }

                    1 -> {
                        // clearForm shows the form and empties it before mode switches to entering
                        // a new record.
                        clearForm()

                        mode = 1

                        AppUtils.showButtons(g, pressed, 1921)

                        title = "Tavalise sisestamine :"
                        AppUtils.swapTitle(tv, SpannableString(hint), SpannableString(title), 2, 2, 350L, 800L)
                    }

                    4 -> {
                        AppUtils.markPressed(g, pressed)

                        AppUtils.animate(lv, Slide(Gravity.BOTTOM), 300L)
                        // Slides the list, jumps to selectedIndex, then slides it again from the
                        // top.
                        lv.setSelection(selectedIndex)
                        AppUtils.animate(lv, Slide(Gravity.TOP), 300L)
                    }

                    6 -> {
                        // The list button set is restored even when AppUtils.canSend returns false
                        // and no dialog opens.
                        AppUtils.showButtons(g, 6, 1920)

                        if (AppUtils.canSend()) {

                            // Each matching row yields two entries, the c11 address and the name
                            // built from c3 and c4, sorted by that name. Only records with c12
                            // equal to '0' and a non-empty c11 are offered.
                            val result =
                                AppUtils.query("select c11,(c3 || ' ' || c4) from t2 where c12='0' and c11<>'' order by (c3 || ' ' || c4)")

                            // The Ref boxes let the listeners created below share values that are
                            // replaced later. SendMessageListener receives the same boxes, so it
                            // sees the final arrays and any choice made.
                            val span = Ref.ObjectRef<SpannableString>()
                            // The first dialog entry is the header from AppUtils.dialogTitles[0],
                            // shown at 1.7 times size, bold and in AppUtils.color(4).
                            span.element = SpannableString(AppUtils.dialogTitles[0].toString())

                            // al and recipientLabels are kept parallel. Index 0 holds recipients[0] and the
                            // header, then each result pair adds one entry to both, so a choice
                            // index in the dialog picks the address at the same index.
                            val al = Ref.ObjectRef<Array<String>>()
                            al.element = arrayOf(AppUtils.recipients[0])

                            span.element.setSpan(
                                RelativeSizeSpan(1.7f), 0,
                                span.element.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            span.element.setSpan(
                                StyleSpan(Typeface.BOLD), 0,
                                span.element.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )

                            val color = AppUtils.color(4)

                            span.element.setSpan(
                                ForegroundColorSpan(color), 0,
                                span.element.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )

                            val recipientLabels = Ref.ObjectRef<Array<SpannableString>>()
                            recipientLabels.element = arrayOf(span.element)

                            // rows come as pairs: address, full name
                            if (result.size > 0) {
                                // Reads the result two entries at a time, address then name. For
                                // example, 4 entries give mf 0 and 2, adding two addresses after
                                // recipients[0] and two labels after the header.
                                for (mf in 0..result.lastIndex step 2) {
                                    al.element = al.element + result[mf].toString()

                                    span.element = SpannableString(result[mf + 1].toString())
                                    span.element.setSpan(
                                        RelativeSizeSpan(0.8f), 0,
                                        span.element.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                    )
                                    recipientLabels.element = recipientLabels.element + span.element
                                }
                            }

                            // span is then reused for the dialog title, built from phrases 93 and
                            // 153 and scaled by AppUtils.titleTextScale.
                            span.element = SpannableString(
                                "Kellele saata ${AppUtils.phrase(93)} ${AppUtils.phrase(153)} :"
                            )
                            span.element.setSpan(
                                RelativeSizeSpan(AppUtils.titleTextScale), 0,
                                span.element.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )

                            // The italic span ends one character before the end, so the final
                            // colon stays upright.
                            span.element.setSpan(
                                StyleSpan(Typeface.ITALIC), 0,
                                span.element.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )

                            // -1 means nothing is chosen, and the dialog also opens with no item
                            // checked. SelectionClickListener writes the tapped index into this
                            // box.
                            val selectedPhoneNumber = Ref.IntRef()
                            selectedPhoneNumber.element = -1

                            val builder = Ref.ObjectRef<AlertDialog.Builder>()
                            val dialogBuilder = AlertDialog.Builder(TavalisedActivity.instance, R.style.AlertDialogTheme)
                            dialogBuilder.setCancelable(false)
                            dialogBuilder.setTitle(span.element)

                            dialogBuilder.setSingleChoiceItems(
                                recipientLabels.element,
                                -1,
                                SelectionClickListener(selectedPhoneNumber, 1)
                            )

                            // The listener set here is replaced below: setOnClickListener on the
                            // shown dialog's button takes the button's clicks instead.
                            dialogBuilder.setPositiveButton(
                                "salvestan ${AppUtils.phrase(153)} ",
                                DialogClickListener(12)
                            )

                            dialogBuilder.setNegativeButton(
                                "katkesta",
                                ConfirmClickListener(14)
                            )
                            builder.element = dialogBuilder

                            val recipientDialog = Ref.ObjectRef<AlertDialog>()
                            // AlertDialog creates its buttons when it is shown, so they are
                            // fetched from the dialog that AppUtils.showDialog returns.
                            recipientDialog.element = AppUtils.showDialog(builder.element)

                            val sendButton = Ref.ObjectRef<Button>()
                            sendButton.element = recipientDialog.element.getButton(AlertDialog.BUTTON_POSITIVE)
                            val chosenAddress = Ref.ObjectRef<String>()
                            chosenAddress.element = ""
                            val chosenRecipientName = Ref.ObjectRef<String>()
                            chosenRecipientName.element = ""

                            val cancelButton = Ref.ObjectRef<Button>()
                            cancelButton.element = recipientDialog.element.getButton(AlertDialog.BUTTON_NEGATIVE)
                            // With its own click listener, the negative button no longer dismisses
                            // the dialog by itself. ClickActionListener gets the dialog box to act
                            // on.
                            cancelButton.element.setOnClickListener(ClickActionListener(0, recipientDialog))

                            // chosenAddress and chosenRecipientName start empty and are passed as
                            // boxes together with the parallel al and recipientLabels arrays and
                            // both buttons.
                            sendButton.element.setOnClickListener(
                                SendMessageListener(
                                    selectedPhoneNumber, act, chosenAddress, al, chosenRecipientName, recipientLabels,
                                    recipientDialog, span, builder, sendButton, cancelButton
                                )
                            )
                        }
                    }

                    7 -> {
                        AppUtils.showButtons(g, 7, 1920)
                        if (AppUtils.canSend()) {

                            // When a pending title is set, backupTitle goes back onto the title
                            // view first and the pendingTask reference is dropped.
                            if (pendingTitle != "") {
                                AppUtils.setTitle(2, SpannableString(backupTitle), tv)
                                title = backupTitle
                                pendingTask = null
                            }

                            // The fetch runs on a new thread and receives the list view. The grid
                            // is enabled again without waiting for it.
                            Thread(androidx.activity.PersonsFetchRunnable(10, lv)).start()
                        }
                    }

                    8 -> {
                        AppUtils.markPressed(g, pressed)

                        AppUtils.animate(lv, Slide(Gravity.BOTTOM), 300L)
                        // Scrolls to the last row by using the row count minus one.
                        lv.setSelection(lv.count - 1)
                    }
                }
            }
            // Reached after every branch, including indexes that matched no case.
            g.isEnabled = true
        }
    }

    /**
     * Builds one <l> block per id in recordIds from that record's columns, writes it to a file in
     * outDir, and hands the file name, ids and address list to a background TaskRunnable.
     */
    @JvmStatic
    fun exportPage(exportUid: String, recordIds: Array<Int>) {
        // The title view is used only to restore backupTitle at the end.
        val root = TavalisedActivity.instance.window.decorView.rootView
        val tv = root.findViewById<TextView>(R.id.ab190)

        // The export text starts with a header line carrying AppUtils.timestamp(). Each record
        // adds one line, and the text closes with </p>.
        var message = "<p><l><t>00</t><tx>${AppUtils.timestamp()}</tx></l>\n"

        // Distribution list by owner
        val addressList = Ref.ObjectRef<Array<String>>()
        // Starts with one empty entry, and each found record adds its address at entry 14. With
        // every id found, n ids give n + 1 addresses, and recordIds[i] matches index i + 1.
        addressList.element = arrayOf("")

        for (me in 0..recordIds.lastIndex) {
            // An id with no row gives an empty result, so its block holds only the fixed <c>40</c>
            // and no columns.
            val result = AppUtils.query("select * from t2 where c0=${recordIds[me]}")

            message += "<l><c>40</c>"

            // The loop starts at 1, so entry 0, the id, is never written, and each other entry
            // becomes a <cN> element numbered by its index.
            for (mf in 1..result.lastIndex) {
                when (mf) {
                    // Entry 12 is always exported as 0, whatever is stored.
                    12 -> message += "<c$mf>0</c$mf>"
                    14 -> {
                        // populate the address field
                        val fullAddress = if (result[mf] == "") {
                            AppUtils.uid
                        } else {
                            result[mf] + "," + AppUtils.uid
                        }

                        addressList.element = addressList.element + fullAddress
                        message += "<c$mf>${fullAddress}</c$mf>"
                    }

                    else -> {
                        message += "<c$mf>${result[mf]}</c$mf>"
                    }
                }
            }
            message += "</l>\n"
        }

        message += "</p>"

        // mkdir just returns false when the folder already exists. The export file itself is
        // written to AppUtils.outDir.
        File(AppUtils.baseDir, "edasi").mkdir()

        // For example, template "m_UUUU_.x" with exportUid "ab" gives "m_ab_.x".
        val fileNameID = AppUtils.fileName.replace("_UUUU_", "_${exportUid}_")

        // Any earlier export with the same uid in its name is replaced.
        File(AppUtils.outDir, fileNameID).delete()

        File(AppUtils.outDir, fileNameID).writeText(message)

        if (pendingTitle != "") {
            AppUtils.setTitle(2, SpannableString(backupTitle), tv)
            title = backupTitle
            pendingTask = null
        }

        // The background task gets the file name, the ids and the address box. Nothing here waits
        // for it to finish.
        Thread(TaskRunnable(fileNameID, recordIds, addressList, 3)).start()
    }

    /**
     * Reads all of t2 sorted by name and all of t3, and returns one PersonRow per t2 record. Along
     * the way it sets the title and the visibility of the list, the empty text and the form. The
     * t2 result is a flat list with 20 entries per record, and a when on m % 20 fills the cell
     * variables. Column 18 emits the row, so every value a row uses must come from columns up to
     * 18 or from look-ahead at column 0.
     */
    @SuppressLint("SetTextI18n")
    @JvmStatic fun buildRows(fadeInFlag: Int): ArrayList<PersonRow> {
        val root = TavalisedActivity.instance.window.decorView.rootView
        val tv = root.findViewById<TextView>(R.id.ab190)
        val lv = root.findViewById<ListView>(R.id.lvt)
        // The list styling is applied on every call, even when t2 is empty.
        lv.elevation = 0f
        lv.dividerHeight = 1

        val emptyTableText = root.findViewById<TextView>(R.id.tt)
        val personForm = root.findViewById<ConstraintLayout>(R.id.cltt)

        if (pendingTitle != "") {
            if (title != pendingTitle) backupTitle = title
            title = pendingTitle
        }

        // With animateTitles on, pendingTitle is swapped in even when it is empty.
        if (AppUtils.animateTitles) {
            AppUtils.swapTitle(tv, SpannableString(hint), SpannableString(pendingTitle), 2, 2, 350L, 800L)
        }

        // Every call with a pending title posts another DelayedTask, and earlier posts stay
        // queued.
        if (pendingTitle != "") {
            pendingTask = DelayedTask(tv, 0)

            val mainHandler = Handler(Looper.getMainLooper())

            // Each call with a pending title posts another DelayedTask to run on the main thread
            // 6 s later.
            mainHandler.postDelayed(pendingTask!!, 6000L)
        }

        // Sorted by c3 and c4 joined with a space, the same order the recipient dialog uses.
        val result = AppUtils.query("select * from t2 order by (c3 || ' ' || c4) asc")

        val rows = ArrayList<PersonRow>()

        // t3 is read once in full and scanned again for each record at column 7.
        val eventRows = AppUtils.query("select * from t3")

        if (result.size > 0) {

            // The list fades in only when fadeInFlag is 1.
            if (fadeInFlag == 1) {
                AppUtils.animate(lv, Fade(Fade.IN), 1200L)
            }

            lv.visibility = View.VISIBLE
            emptyTableText.text = ""
            emptyTableText.visibility = View.INVISIBLE

            val rowColor = AppUtils.color(10)

            // Every cell starts as an empty pair in AppUtils.color(10). Each cell is reassigned
            // for every record before column 18 adds the row.
            var flagCell = Pair(SpannableString(""), rowColor)
            var slotText = SpannableString("")
            var idCell = flagCell
            var firstNameCell = flagCell
            var lastNameCell = flagCell
            var dateCell = flagCell
            var timeCell = flagCell
            var extraCell = flagCell
            var eventsCell = flagCell
            var countCell = flagCell

            // ownEntry and posted are set at column 0 and cleared at column 4, after both name
            // cells are styled, so they never carry over to the next record.
            var ownEntry = false
            var posted = false
            var eventCount = 0
            var dateText = ""

            // every record takes 20 consecutive entries of the result
            for (m in 0..result.lastIndex) {

                val span = SpannableString(result[m])
                // For example, m = 45 is column 5 of the third record, since records start at 0,
                // 20 and 40.
                val column = m % 20

                when (column) {
                    0 -> {
                        idCell = Pair(span, rowColor)
                        // Looks ahead within the same record. Entry 13 containing AppUtils.uid
                        // marks it as own, and entry 12 equal to '1' marks it posted.
                        if (result[m + 13]!!.contains(AppUtils.uid)) {
                            ownEntry = true
                        }
                        if (result[m + 12] == "1") {
                            posted = true
                        }
                    }

                    1 -> {
                        // Entry 1 equal to '1' shows AppUtils.phrase(97). Any other value shows an
                        // empty cell.
                        val mark = if (span.toString() == "1") AppUtils.phrase(97) else ""
                        flagCell = Pair(SpannableString(mark), rowColor)
                    }

                    2 -> {
                        // The raw c2 date is kept until column 16, where it is formatted and
                        // joined with entry 16.
                        dateText = result[m]!!
                    }

                    3 -> {
                        firstNameCell = Pair(span, rowColor)

                        // Own records get italic names, posted ones get colour 8, and every name
                        // is bold. The spans are added to the same SpannableString already held in
                        // the cell pair, so they appear in the row.
                        if (ownEntry) {
                            span.setSpan(
                                StyleSpan(Typeface.ITALIC), 0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        if (posted) {
                            span.setSpan(
                                ForegroundColorSpan(AppUtils.color(8)),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }

                        span.setSpan(
                            StyleSpan(Typeface.BOLD), 0,
                            span.length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }

                    4 -> {
                        lastNameCell = Pair(span, rowColor)

                        if (ownEntry) {
                            span.setSpan(
                                StyleSpan(Typeface.ITALIC), 0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            ownEntry = false
                        }
                        if (posted) {
                            span.setSpan(
                                ForegroundColorSpan(AppUtils.color(8)),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            posted = false
                        }

                        span.setSpan(
                            StyleSpan(Typeface.BOLD), 0,
                            span.length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }

                    5 -> {
                        // Entries 5 and 6 are set here but replaced at column 18. The row
                        // therefore shows the column 18 time text and the slot text.
                        timeCell = Pair(span, rowColor)
                    }

                    6 -> {
                        extraCell = Pair(span, rowColor)
                    }

                    7 -> {
                        // Collects the phrase for every t3 row whose entry 1 equals this record's
                        // id and whose entry 3 is not empty, each followed by a space. For
                        // example, two such rows give two phrases and eventCount 2, which column 8
                        // shows.
                        var eventsText = SpannableString("")
                        if (eventRows.size > 0) {
                            var eventNames = ""
                            eventCount = 0

                            // t3 rows take 8 entries each
                            for (m2 in 0..eventRows.lastIndex step 8) {
                                // idCell was set at column 0 of the same record, so this compares
                                // against this record's c0 text.
                                if (eventRows[m2 + 1] == idCell.first.toString()) {
                                    if (eventRows[m2 + 3]!!.isNotEmpty()) {
                                        val remoteEvent = AppUtils.phrase(
                                            eventRows[m2 + 3]!!.toInt()
                                        )
                                        eventNames = "$eventNames$remoteEvent "
                                        eventCount++
                                    }
                                }
                            }

                            eventsText = SpannableString(eventNames)
                        } else {
                            eventCount = 0
                        }

                        eventsCell = Pair(eventsText, rowColor)
                    }

                    8 -> {
                        // A count of zero leaves the cell empty instead of showing 0.
                        countCell = if (eventCount > 0) {
                            Pair(SpannableString(eventCount.toString()), rowColor)
                        } else {
                            Pair(SpannableString(""), rowColor)
                        }
                    }

                    15 -> {
                        // Reset for every record, so a record without a slot never shows the
                        // previous record's slot.
                        slotText = SpannableString("")
                        val defaultSlot = AppUtils.formatSlot(AppUtils.vnd, 0, AppUtils.suveaegFlag)
                        // A slot equal to the default from AppUtils.formatSlot(vnd, 0,
                        // suveaegFlag) counts as no slot and shows nothing.
                        val value = if (defaultSlot == result[m]!!) "" else result[m]!!
                        if (!value.isBlank()) {
                            // The first part is parsed as an integer and the second with
                            // toBoolean, which is true only for the text true in any letter case.
                            // The slot is then formatted again with style 1 and shown in italics.
                            val parts = AppUtils.parseSlot(2, 0, value)
                            slotText = SpannableString(
                                AppUtils.formatSlot(parts[0].toInt(), 1, parts[1].toBoolean())
                            )
                            slotText.setSpan(
                                StyleSpan(Typeface.ITALIC), 0,
                                slotText.length,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }

                    16 -> {
                        val sequence = result[m]
                        // A non-empty entry 16 is added after one space. Null or empty adds
                        // nothing.
                        val suffix = if (sequence.isNullOrEmpty()) "" else " " + result[m]!!
                        dateCell = Pair(
                            SpannableString(TextUtils.concat(AppUtils.formatDate(dateText), suffix)),
                            rowColor
                        )
                    }

                    18 -> {
                        // Only the text before the first AppUtils.phrase(101) is styled as the
                        // date. Element 3 of AppUtils.describeDate for the full entry goes on a
                        // new line when it is not blank.
                        val datePart = AppUtils.styledDate(
                            span.toString().split(AppUtils.phrase(101))[0],
                            2
                        )
                        val described = AppUtils.describeDate(result[m].toString())[3]
                        val separator = if (!described.isBlank()) "\n" else ""
                        timeCell = Pair(
                            SpannableString(TextUtils.concat(datePart, separator, described)),
                            rowColor
                        )
                        // The slot text built at column 15 becomes the extra cell.
                        extraCell = Pair(slotText, rowColor)
                    }
                }

                // Exactly one row is added per record, here at column 18. Entries 9 to 14, 17 and
                // 19 are read only by the look-ahead at column 0 or not at all.
                if (column == 18) {
                    rows.add(
                        PersonRow(
                            idCell, flagCell, firstNameCell, lastNameCell,
                            dateCell, timeCell, extraCell, eventsCell, countCell
                        )
                    )
                }
            }

            emptyTableText.visibility = View.INVISIBLE
            lv.visibility = View.VISIBLE
        } else {
            // With no records, the list fades out, the form is hidden and the empty-table text is
            // shown. The returned list is empty.
            emptyTableText.text = "Tavalisi ei ole"
            AppUtils.animate(lv, Fade(Fade.OUT), 800L)
            lv.visibility = View.INVISIBLE
            personForm.visibility = View.INVISIBLE
            emptyTableText.visibility = View.VISIBLE
        }

        return rows
    }

    /**
     * Runs only while the form is visible. It hides the choice rows and sets the spinner and the
     * checkbox from the slot, date and time. When tt2s holds ten characters, it builds the
     * schedule choices from AppUtils.schedule and checks one of them by the typed time.
     */
    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun fillForm() {
        val root = TavalisedActivity.instance.window.decorView.rootView
        val personForm = root.findViewById<ConstraintLayout>(R.id.cltt)

        if (personForm.visibility == View.VISIBLE) {
            val formListView = root.findViewById<ListView>(R.id.lvt)
            // Same list styling as in buildRows.
            formListView.elevation = 0.toFloat()
            formListView.dividerHeight = 1

            val tt2s = root.findViewById<EditText>(R.id.tt2s)
            val ttl10 = root.findViewById<TextView>(R.id.ttl10)
            val ttl11 = root.findViewById<TextView>(R.id.ttl11)
            val ttl12 = root.findViewById<TextView>(R.id.ttl12)
            val ttl13 = root.findViewById<TextView>(R.id.ttl13)

            val ttl14 = root.findViewById<TextView>(R.id.ttl14)

            val ttrb10 = root.findViewById<RadioButton>(R.id.ttrb10)

            val ttrb11 = root.findViewById<RadioButton>(R.id.ttrb11)

            val ttrb12 = root.findViewById<RadioButton>(R.id.ttrb12)

            val ttrb13 = root.findViewById<RadioButton>(R.id.ttrb13)

            val ttrb14 = root.findViewById<RadioButton>(R.id.ttrb14)

            val tt3s = root.findViewById<EditText>(R.id.tt3s)

            // Every choice button and label is blanked and hidden first, so choices from an
            // earlier date never linger. ttl14 is emptied here but its visibility is not changed.
            ttrb10.setText("")
            ttrb11.setText("")
            ttrb12.setText("")
            ttrb13.setText("")
            ttrb14.setText("")

            ttl10.setText("")
            ttl11.setText("")
            ttl12.setText("")
            ttl13.setText("")
            ttl14.setText("")

            ttrb10.visibility = View.INVISIBLE
            ttrb11.visibility = View.INVISIBLE
            ttrb12.visibility = View.INVISIBLE
            ttrb13.visibility = View.INVISIBLE
            ttrb14.visibility = View.INVISIBLE
            ttl10.visibility = View.INVISIBLE
            ttl11.visibility = View.INVISIBLE
            ttl12.visibility = View.INVISIBLE
            ttl13.visibility = View.INVISIBLE

            val dueDateInput = tt2s.text.toString()
            val reminderNoteString = tt3s.text.toString()

            var entry = slot

            val spinner = root.findViewById<Spinner>(R.id.vspn)

            val checkBoxSpinner = root.findViewById<CheckBox>(R.id.cbsa)

            // A blank slot falls back to the default built from AppUtils.vnd and suveaegFlag with
            // style 1.
            if (entry.isBlank()) {
                entry = AppUtils.formatSlot(
                    AppUtils.vnd,
                    1, AppUtils.suveaegFlag
                )
            }

            // A blank time becomes 00:00 and a blank date becomes AppUtils.today(), so nextDue
            // gets a value even on an empty form.
            val note = if (reminderNoteString.isBlank()) "00:00" else reminderNoteString

            val dueDate = if (dueDateInput.isBlank()) {
                AppUtils.today()
            } else {
                dueDateInput
            }

            // The slot's first part, parsed as an integer, is looked up in AppUtils.slotValues for
            // the spinner position. A value missing from that list gives index -1.
            val newItemIndex = AppUtils.splitSlot(entry, 0)[0].toInt()

            // Element 1 of AppUtils.nextDue is read with toBoolean and sets the cbsa checkbox.
            val nextDueDateFound = AppUtils.nextDue(
                AppUtils.toDbDate(dueDate) + " " + note
            )[1].toBoolean()

            spinner.setSelection(
                AppUtils.slotValues.indexOf("$newItemIndex"), true
            )
            checkBoxSpinner.isChecked = nextDueDateFound

            // Choices are built only for a full ten-character date. Otherwise they stay hidden
            // from the reset above, and selectedValue keeps its previous value.
            if (dueDateInput.length == 10) {
                spans = AppUtils.schedule(
                    AppUtils.toDbDate(dueDateInput),
                    columns,
                    loaded
                )

                // ttl14 shows the styled final date from spans[0]. When spans[4] is not blank,
                // phrase 89 and spans[4] follow it.
                val final = AppUtils.styledDate(spans[0].toString(), 2)
                var msg = spans[4].toString()

                ttl14.text = if (!msg.isBlank()) {
                    TextUtils.concat(final, " ${AppUtils.phrase(89)} ", spans[4])
                } else {
                    final
                }

                selectedLabel = ttl14.text.toString()

                msg = spans[5].toString()
                choices = msg.split(",")

                // Each of the first four choices gets its text plus two spaces and '<', and its
                // date from spans[6] to spans[9]. This first block always runs, because split
                // never returns an empty list.
                if (choices.isNotEmpty()) {
                    ttrb10.setText(choices[0] + "  <")
                    msg = spans[6].toString()
                    ttl10.text = AppUtils.styledDate(msg, 2)
                    // A choice row becomes visible only when its date text does not contain the
                    // final date, so a choice on the final date stays hidden.
                    if (!ttl10.text.contains(final)) {
                        ttrb10.visibility = View.VISIBLE
                        ttl10.visibility = View.VISIBLE
                    }
                }

                if (choices.size >= 2) {
                    ttrb11.setText(choices[1] + "  <")
                    msg = spans[7].toString()
                    ttl11.text = AppUtils.styledDate(msg, 2)
                    if (!ttl11.text.contains(final)) {
                        ttrb11.visibility = View.VISIBLE
                        ttl11.visibility = View.VISIBLE
                    }
                }
                if (choices.size >= 3) {
                    ttrb12.setText(choices[2] + "  <")
                    msg = spans[8].toString()
                    ttl12.text = AppUtils.styledDate(msg, 2)
                    if (!ttl12.text.contains(final)) {
                        ttrb12.visibility = View.VISIBLE
                        ttl12.visibility = View.VISIBLE
                    }
                }

                if (choices.size >= 4) {
                    ttrb13.setText(choices[3] + "  <")
                    msg = spans[9].toString()
                    ttl13.text = AppUtils.styledDate(msg, 2)
                    if (!ttl13.text.contains(final)) {
                        ttrb13.visibility = View.VISIBLE
                        ttl13.visibility = View.VISIBLE
                    }
                }
                // ttrb14 takes the last choice and is always shown. With a single choice, it
                // repeats the text of choices[0].
                ttrb14.setText(choices[choices.lastIndex] + "  <")
                ttrb14.visibility = View.VISIBLE

                // The time picks a choice only when tt3s holds exactly five characters, such as
                // 07.30.
                if (reminderNoteString.length == 5) {
                    val typedTime = reminderNoteString.replace(".", ":")

                    // the choice just before the first later one, 4 when none is later
                    var choiceIndex = 4
                    // This is a string comparison, so it works only when all times share the hh:mm
                    // format. For example, with choices 06:00, 09:00 and 12:00, the time 10:15
                    // stops at i = 2 and picks 1, 05:00 picks 0, and 13:00 finds none and picks 4.
                    for (i in choices.indices) {
                        if (typedTime < choices[i]) {
                            choiceIndex = if (i - 1 < 0) 0 else i - 1
                            break
                        }
                    }

                    // Index 4 always means ttrb14, even when there are fewer than five choices.
                    when (choiceIndex) {
                        0 -> {
                            ttrb10.isChecked = true
                            // Each choice stores its own date text from spans as selectedValue,
                            // and the last choice stores selectedLabel.
                            selectedValue = spans[6].toString()
                        }
                        1 -> {
                            ttrb11.isChecked = true
                            selectedValue = spans[7].toString()
                        }
                        2 -> {
                            ttrb12.isChecked = true
                            selectedValue = spans[8].toString()
                        }
                        3 -> {
                            ttrb13.isChecked = true
                            selectedValue = spans[9].toString()
                        }
                        4 -> {
                            ttrb14.isChecked = true
                            selectedValue = selectedLabel
                        }
                    }

                    // A checked choice whose row stayed hidden, because its date matched the final
                    // date, is replaced by checking ttrb14.
                    if ((ttrb10.isChecked && ttrb10.visibility == View.INVISIBLE)
                        || (ttrb11.isChecked && ttrb11.visibility == View.INVISIBLE)
                        || (ttrb12.isChecked && ttrb12.visibility == View.INVISIBLE)
                        || (ttrb13.isChecked && ttrb13.visibility == View.INVISIBLE)
                    ) {
                        ttrb14.isChecked = true
                    }
                } else {
                    // Without a five-character time, the last choice is checked.
                    ttrb14.isChecked = true

                    selectedValue = selectedLabel
                }
            }

            // Cleared on every run while the form is visible, including the run inside clearForm
            // that editRow triggers. editRow sets it to true again afterwards.
            pendingUpdate = false
        }
    }

    /**
     * Shows an empty form. It hides the list or cross-fades from the empty-table text, clears
     * every input and the slot, unchecks and disables tt3c, then calls fillForm. List button 1 and
     * editRow both start with it.
     */
    @JvmStatic
    fun clearForm() {
        val root = TavalisedActivity.instance.window.decorView.rootView

        val lv = root.findViewById<ListView>(R.id.lvt)
        val emptyTableText = root.findViewById<TextView>(R.id.tt)
        val personForm = root.findViewById<ConstraintLayout>(R.id.cltt)

        val tt1s = root.findViewById<EditText>(R.id.tt1s)
        val tt2s = root.findViewById<EditText>(R.id.tt2s)
        val tt3s = root.findViewById<EditText>(R.id.tt3s)
        val tt3c = root.findViewById<CheckBox>(R.id.tt3c)

        val tt4s = root.findViewById<EditText>(R.id.tt4s)
        val tt5s = root.findViewById<EditText>(R.id.tt5s)
        val tt6s = root.findViewById<EditText>(R.id.tt6s)
        val ttl10 = root.findViewById<TextView>(R.id.ttl10)

        // Only views currently shown are faded, so with the list already hidden no list animation
        // runs.
        if (lv.visibility == View.VISIBLE) {

            AppUtils.animate(lv, Fade(Fade.OUT), 600L)
            lv.visibility = View.INVISIBLE
        }

        if (emptyTableText.visibility == View.VISIBLE) {

            AppUtils.crossFade(emptyTableText, personForm)
        }

        AppUtils.animate(personForm, Fade(Fade.IN), 800L)
        personForm.visibility = View.VISIBLE

        tt3c.isChecked = false
        // editRow checks this box when the stored note is not empty, but does not enable it.
        tt3c.isEnabled = false

        tt1s.setText("")
        tt2s.setText("")
        tt3s.setText("")
        tt4s.setText("")
        tt5s.setText("")
        tt6s.setText("")
        ttl10.setText("")
        // With slot empty, fillForm falls back to the default slot.
        slot = ""

        // Called after the form is made visible, because fillForm does nothing while the form is
        // hidden.
        fillForm()
    }

    /**
     * A tap on list row [position] (code 191) opens that person in the form: save then updates the
     * record (mode 0, c0 = currentId) and delete removes it. The date and time watchers keep only
     * edits at the end of a field, so the stored date and time go in digit by digit, as typed.
     */
    @JvmStatic
    fun editRow(position: Int) {
        val root = TavalisedActivity.instance.window.decorView.rootView
        val lv = root.findViewById<ListView>(R.id.lvt)
        // The id is the text of slot1 in the adapter's PersonRow at the tapped position.
        val id = (lv.adapter.getItem(position) as PersonRow).slot1.first.toString()
        val row = ArrayList<String>()
        // A parameterised query reads c2, c3, c4, c5, c6, c7, c15 and c16 into row indexes 0 to 7,
        // with null turned into an empty string. use closes the cursor afterwards.
        AppUtils.db.readableDatabase.rawQuery("select c2,c3,c4,c5,c6,c7,c15,c16 from t2 where c0=?", arrayOf(id)).use {
            if (it.moveToFirst()) for (i in 0..7) row.add(it.getString(i) ?: "")
        }
        // An id with no matching record leaves the form and all state unchanged.
        if (row.isEmpty()) return
        // clearForm comes first because it empties the fields and the slot that are filled below.
        clearForm()
        mode = 0
        AppUtils.currentId = id.toInt()
        // Cancel and save both scroll back to this position.
        selectedIndex = position
        slot = row[6]
        pendingUpdate = true
        root.findViewById<EditText>(R.id.tt1s).setText(row[1])
        root.findViewById<EditText>(R.id.tt4s).setText(row[2])
        root.findViewById<EditText>(R.id.tt5s).setText(row[4])
        root.findViewById<EditText>(R.id.tt6s).setText(row[5])
        val tt2s = root.findViewById<EditText>(R.id.tt2s)
        // The date goes through AppUtils.formatDate, and only its digits are appended to tt2s, one
        // call per digit. tt3s gets the digits of c5 the same way.
        AppUtils.formatDate(row[0]).filter { it.isDigit() }.forEach { tt2s.append(it.toString()) }
        val tt3s = root.findViewById<EditText>(R.id.tt3s)
        row[3].filter { it.isDigit() }.forEach { tt3s.append(it.toString()) }
        // tt3c is checked when the stored note in c16 is not empty.
        root.findViewById<CheckBox>(R.id.tt3c).isChecked = row[7].isNotEmpty()
        // Uses the form code 1921 that list button 1 also uses, here with index 4.
        AppUtils.showButtons(root.findViewById(R.id.gtc), 4, 1921)
    }

    // doubles single quotes so typed text stays inside an SQL string literal
    private fun sqlText(value: CharSequence): String = value.toString().replace("'", "''")
}
