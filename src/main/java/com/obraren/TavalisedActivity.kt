/*
 * Builds one screen that lists stored rows from table t2 beside an entry form, keeping most of its
 * state in the shared ActionHelper and AppUtils objects. onCreate copies the launching intent's
 * extras into ActionHelper, counts t2 rows whose c1 is '1' for AppUtils.countLabel, then either
 * prepares an empty form when t2 has no rows or builds list rows and scrolls to the one matching
 * the "id2" extra. Two text watchers shape typed input into "xx.xx.xxxx" and "xx.xx" forms and
 * call ActionHelper.fillForm once a complete, accepted value is present. The zone spinner, check
 * boxes and swipe detectors are wired last.
 */
package com.obraren

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui2.ActionHelper
import app.ui2.ActivityTouchListener
import app.ui2.AppUtils
import app.ui2.CheckChangeListener
import app.ui2.EditorActionListener
import app.ui2.KeyboardVisibilityListener
import app.ui2.ScreenGestureListener
import app.ui2.HighlightRowAdapter
import app.ui2.TouchListener

import base.BaseActivity

import gesture.SwipeDetector

import kotlin.jvm.internal.Ref

/**
 * All setup happens in onCreate; the companion keeps a static reference to the activity so
 * listeners can reach it.
 */
class TavalisedActivity : BaseActivity() {

    @SuppressLint("MissingInflatedId", "ClickableViewAccessibility", "SetTextI18n", "WrongViewCast", "CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tavalised_1)
        // Set before any listener is attached, because the time watcher's toast passes instance as
        // its context; each new onCreate replaces the previous reference.
        instance = this
        AppUtils.initActivity(this)
        // Both int extras default to -1 when absent, and -1 later means "no row requested".
        ActionHelper.selectedIndex = intent.getIntExtra("calendarx", -1)
        // getStringExtra returns null when the extra is missing, and Kotlin's toString on a null
        // String yields the four-character text "null" rather than failing.
        ActionHelper.pendingNote = intent.getStringExtra("ndate").toString()
        ActionHelper.lastPosition = intent.getIntExtra("id2", -1)

        // The first column of the first result row is cast to String; the !! throws if that cell
        // is null.
        val count = AppUtils.query("select count(*) from t2 where c1='1'")[0]!! as String
        // This is a string comparison, not a numeric one: "0" gives a single space, while "1", "9"
        // and "12" all pass, so "12" produces label(97) followed by " 12".
        AppUtils.countLabel = if (count >= "1" && !count.isBlank()) "${AppUtils.label(97)} $count" else " "

        val tvTitle1 = findViewById<TextView>(R.id.ab190)
        ActionHelper.title = "Tavalised"
        ActionHelper.pendingTitle = ""
        ActionHelper.hint = ActionHelper.title
        val eventList = findViewById<ListView>(R.id.lvt)
        eventList.elevation = 0f
        eventList.dividerHeight = 1
        val tvTitle2 = findViewById<TextView>(R.id.tt)
        tvTitle2.setTextColor(AppUtils.themeColor(14))
        val formContainer = findViewById<ConstraintLayout>(R.id.cltt)
        val editText1 = findViewById<EditText>(R.id.tt1s)
        val editText2 = findViewById<EditText>(R.id.tt2s)
        val timeEdit = findViewById<EditText>(R.id.tt3s)
        val editText4 = findViewById<EditText>(R.id.tt4s)
        val editText5 = findViewById<EditText>(R.id.tt5s)
        val editText6 = findViewById<EditText>(R.id.tt6s)
        val dateLabel = findViewById<TextView>(R.id.ttl2)
        val timeLabel = findViewById<TextView>(R.id.ttl3)
        val dateCheckBox = findViewById<CheckBox>(R.id.tt3c)
        val dateTextView = findViewById<TextView>(R.id.svnd)
        dateLabel.setTextColor(AppUtils.themeColor(2))
        timeLabel.setTextColor(AppUtils.themeColor(2))

        // Each option becomes a styled span in the theme colour, aligned to the opposite side and
        // shown at 90% size; the array order matches AppUtils.columnOptions, so spinner positions
        // index both.
        var zoneOptionSpans = arrayOf<SpannableString>()
        for (it in AppUtils.columnOptions) {
            val span = SpannableString(it)
            span.setSpan(ForegroundColorSpan(AppUtils.themeColor(2)), 0, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(RelativeSizeSpan(0.9f), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            zoneOptionSpans += span
        }
        val spinner = findViewById<Spinner>(R.id.vspn)
        spinner.background = ColorDrawable(AppUtils.themeColor(10))
        spinner.setPopupBackgroundDrawable(ColorDrawable(AppUtils.themeColor(10)))
        spinner.adapter = object : ArrayAdapter<SpannableString>(this@TavalisedActivity, android.R.layout.simple_list_item_activated_1, zoneOptionSpans) {
            // ArrayAdapter uses the position as the item id, so selectedItemId matches the
            // selected position. Only that drop-down row is rewritten with a bold, coloured
            // label(101) prefix and four spaces ahead of its option text.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                // Every drop-down row gets the spinner background colour blended by 0.08, so rows
                // stand apart from the popup background.
                view.background = ColorDrawable(AppUtils.blendColor(AppUtils.themeColor(10), .08f))
                if (position == spinner.selectedItemId.toInt()) {
                    val prefix = SpannableString("${AppUtils.label(101)}    ")
                    val value = zoneOptionSpans[spinner.selectedItemId.toInt()]
                    prefix.setSpan(ForegroundColorSpan(AppUtils.themeColor(8)), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    prefix.setSpan(StyleSpan(Typeface.BOLD), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val spanned = SpannableString(TextUtils.concat(prefix, value))
                    view.text = spanned
                }
                return view
            }
        }
        AppUtils.styleSpinner(spinner)
        // If ActionHelper.columns is not among columnOptions, indexOf yields -1 as the requested
        // position.
        spinner.setSelection(AppUtils.columnOptions.indexOf(ActionHelper.columns.toString()), true)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The selected view arrives opposite-aligned from the option spans; rewrapping its
                // text with a normal alignment span shows the chosen value at the start side.
                with(view!! as TextView) {
                    val desc = text
                    val descSpl = SpannableString(desc)
                    descSpl.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, descSpl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = descSpl
                    if (formContainer.visibility == View.VISIBLE) {
                        // The selected option text must parse as an Int or toInt throws; the
                        // result is clamped to 0..ActionHelper.maxColumns. These updates run only
                        // while the form container is visible.
                        ActionHelper.columns = AppUtils.clamp(spinner.selectedItem.toString().toInt(), 0, ActionHelper.maxColumns)
                        // The chosen zone is the record's slot (c15), which fillForm shows again.
                        ActionHelper.slot = AppUtils.formatSlot(ActionHelper.columns, 0, this@TavalisedActivity.findViewById<CheckBox>(R.id.cbsa).isChecked)
                        // While an update is pending, the form is not refilled from the new zone.
                        if (!ActionHelper.pendingUpdate) {
                            ActionHelper.fillForm()
                        }
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        val btn = findViewById<GridView>(R.id.gtc)

        // An empty t2 puts the screen into mode 1 with a cleared form and the 1921 grid setup;
        // otherwise rows are listed and the grid uses 1920.
        if (AppUtils.query("select * from t2").isEmpty()) {
            ActionHelper.title = "Sinu andmed :"
            ActionHelper.postFlag = true
            ActionHelper.clearForm()
            ActionHelper.mode = 1
            AppUtils.setupGrid(btn, arrayOf(), AppUtils.themeColor(14), AppUtils.themeColor(19), 1921)
        } else {
            var adapter = ActionHelper.buildRows(1)
            var pos = 0
            // The intent id is searched by each row's slot1.first. If no row matches, the list
            // scrolls to row 0 and selectedIndex keeps the "calendarx" extra.
            if (ActionHelper.lastPosition > -1) {
                for (i in 0..adapter.lastIndex) {
                    // slot1.first must read as an integer or toInt throws NumberFormatException.
                    if (adapter[i].slot1.first.toString().toInt() == ActionHelper.lastPosition) {
                        ActionHelper.selectedIndex = i
                        pos = i
                        break
                    }
                }
            } else {
                // With no requested id, selectedIndex is set to the row count, which is one past
                // the last position (positions run 0 to size - 1), so it equals no row's position.
                ActionHelper.selectedIndex = adapter.size
                pos = 0
            }
            eventList.adapter = HighlightRowAdapter(ActionHelper.selectedIndex, adapter)
            eventList.setSelection(pos)
            AppUtils.setupGrid(btn, arrayOf(), AppUtils.themeColor(14), AppUtils.themeColor(19), 1920)
        }
        val descSpl = SpannableString(ActionHelper.title)
        val actionbarDescSpl = SpannableString(ActionHelper.title)
        AppUtils.animateTitle(tvTitle1, descSpl, actionbarDescSpl, 2, 2, 350L, 800L)
        eventList.setOnScrollListener(
            object : AbsListView.OnScrollListener {
                override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // Shows the title plus a 1-based counter, for example first visible row 0 of
                    // 25 gives "Tavalised\n1 / 25". It is applied only while AppUtils.zuum is set
                    // and the list is visible.
                    val text = ActionHelper.title + '\n' + (firstVisibleItem + 1) + " / " + totalItemCount
                    val span = SpannableString(text)
                    span.setSpan(ForegroundColorSpan(AppUtils.themeColor(14)), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(StyleSpan(Typeface.ITALIC), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (AppUtils.zuum && eventList.visibility == View.VISIBLE) {
                        AppUtils.updateTitle(40, span, tvTitle1)
                    }
                }
                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // When scrolling stops, the first visible row is re-selected, which puts
                        // it at the top edge; this is skipped once the last row is visible, so the
                        // end of the list is not pulled back.
                        if (view!!.lastVisiblePosition < view.count - 1) view.setSelection(eventList.firstVisiblePosition)
                    }
                }
            }
        )
        editText6.setOnEditorActionListener(EditorActionListener(editText2, editText6, 1))
        // The window is neither resized nor panned when the keyboard opens; keyboard visibility is
        // instead tracked through the layout listener below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        editText1.setSelectAllOnFocus(true)
        editText4.setSelectAllOnFocus(true)
        // Caps the date field at ten characters, the length of the "xx.xx.xxxx" form the watcher
        // builds.
        editText2.setFilters(editText2.filters + InputFilter.LengthFilter(5 * 2))
        editText2.setSelectAllOnFocus(true)
        timeEdit.setFilters(timeEdit.filters + InputFilter.LengthFilter(5))
        timeEdit.setSelectAllOnFocus(true)
        editText5.setSelectAllOnFocus(true)
        editText6.setSelectAllOnFocus(true)
        // A mutable boolean holder shared with KeyboardVisibilityListener so that listener can
        // keep its shown or hidden flag between layout passes.
        val keyboardShownFlag = Ref.BooleanRef()
        editText2.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(editText2, editText2, editText1, editText4, timeEdit, editText5, editText6, keyboardShownFlag))
        val noteCheckBox = findViewById<CheckBox>(R.id.cbsa)
        // noteCheckBox is the same cbsa view whose checked state the spinner listener reads when
        // it builds the slot.
        dateCheckBox.setOnCheckedChangeListener(CheckChangeListener(noteCheckBox, spinner, dateTextView, 1))
        editText2.addTextChangedListener(object : TextWatcher {
            private var previousText = ""
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // The text before each edit is kept so afterTextChanged can tell typing from
                // deleting by the earlier length and dot count.
                previousText = charSequence!!.toString()
            }
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                charSequence!!
                // i is the edit start and i2 the number of replaced characters. An edit at the
                // end, or one replacing ten or more characters, is kept if the text has at most
                // two dots; any other edit, such as deleting in the middle, clears the field. The
                // nested watcher call from setText("") stops immediately, because an empty text
                // passes the end-of-text test with no dots.
                if ((i >= charSequence.lastIndex) ||
                    (i2 >= (2 * 5))) {
                    var o = 0
                    charSequence.forEach {
                        if (it == '.') o++
                    }
                    if (o <= 2) return
                }
                editText2.setText("")
            }
            override fun afterTextChanged(editable: Editable?) {
                with(editable!!) {
                    // A dot is added after the second and fifth characters only if the earlier
                    // text had no dot or one dot. Deleting back from "12." leaves "12" without a
                    // new dot, because the old text already had one.
                    if (length == 2) {
                        var o = 0
                        previousText.forEach {
                            if (it == '.') o++
                        }
                        if (o == 0) {
                            append(".")
                        }
                    } else if (length == 5) {
                        var o = 0
                        previousText.forEach {
                            if (it == '.') o++
                        }
                        if (o == 1) {
                            append(".")
                        }
                    }
                    if (previousText.length == 5) {
                        var o = 0
                        previousText.forEach {
                            if (it == '.') o++
                        }
                        if (o == 2) {
                            // delete removes the half-open range [lastIndex - 1, lastIndex), so
                            // the character just before the last one is dropped and the last one
                            // is kept.
                            delete(lastIndex - 1,
                                   lastIndex)
                            return
                        }
                    }
                    // For example, old text "1." plus a typed "5" gives "1.5", and the dot at
                    // index 1 is removed, leaving "15".
                    if (previousText.length == 2) {
                        var o = 0
                        previousText.forEach {
                            if (it == '.') o++
                        }
                        if (o == 1) {
                            delete(lastIndex - 1,
                                   lastIndex)
                        }
                    }
                    if (length == (2 * 5)) {
                        // A complete date refreshes the form, but during a pending update only
                        // when the time field is still blank. A rejected date is fully selected so
                        // the next keystroke replaces it.
                        if (AppUtils.isValidDate(toString())) {
                            if (ActionHelper.pendingUpdate) {
                                if (timeEdit.text.isBlank()) {
                                    ActionHelper.fillForm()
                                }
                            } else {
                                ActionHelper.fillForm()
                            }
                            AppUtils.animateAlpha(editText2, 200, 0, 0f, 1f)
                        } else {
                            editText2.selectAll()
                        }
                    }
                }
            }
        })
        timeEdit.addTextChangedListener(object : TextWatcher {
            private var previousText = ""
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                previousText = charSequence!!.toString()
            }
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                charSequence!!
                // Same end-of-text rule as the date field, with a five-character replacement limit
                // and at most one dot kept.
                if ((i >= charSequence.lastIndex) ||
                    (i2 >= (2 * 2 + 1))) {
                    var o = 0
                    charSequence.forEach {
                        if (it == '.') o++
                    }
                    if (o <= 1) return
                }
                timeEdit.setText("")
            }
            override fun afterTextChanged(editable: Editable?) {
                with(editable!!) {
                    // For example, typing "1" then "7" gives "17", and since the old text "1" had
                    // no dot, "." is appended to make "17.".
                    if (length == 2) {
                        var o = 0
                        previousText.forEach {
                            if (it == '.') o++
                        }
                        if (o == 0) {
                            append(".")
                        }
                    }
                    // With old text of length two holding one or two dots, the character before
                    // the last is removed; for example, "1." plus a typed "7" becomes "17".
                    if (previousText.length == 2) {
                        var o = 0
                        previousText.forEach {
                            if (it == '.') o++
                        }
                        if (o == 2) {
                            delete(lastIndex - 1,
                                   lastIndex)
                        } else if (o == 1) {
                            delete(lastIndex - 1,
                                   lastIndex)
                        }
                    }
                    // Checked only at full length. For example, "23.59" passes, while "24.00"
                    // fails because a first digit of 2 allows only 0 to 3 after it.
                    if (length == (2 * 2 + 1)) {
                        val time = toString()
                        var timeValid = true
                        // Expected format: HH.MM
                        if (time.indexOf(".") == 2) {
                            // These are single-character string comparisons, so each bounds one
                            // digit position. The first hour digit is 0–2, the second 0–9 (0–3
                            // after a 2), the minute tens 0–5 and the minute units 0–9.
                            if ((time[0].toString() >= "0") &&
                                (time[0].toString() <= "2") &&
                                (time[1].toString() >= "0") &&
                                (time[1].toString() <= "9") &&
                                (time[0].toString() < "2" || time[1].toString() <= "3") &&
                                (time[3].toString() >= "0") &&
                                (time[3].toString() <= "5") &&
                                (time[4].toString() >= "0") &&
                                (time[4].toString() <= "9"))
                            {
                                dateCheckBox.isEnabled = true
                            } else {
                                timeValid = false
                            }
                        } else {
                            timeValid = false
                        }
                        // An invalid time disables the date check box until a valid time
                        // re-enables it. The text is selected for replacement and a short toast
                        // (duration 0) echoes the value.
                        if (!timeValid) {
                            dateCheckBox.isEnabled = false
                            timeEdit.selectAll()
                            Toast.makeText(instance, "Vale kell - " + time, 0).show()
                        }
                        if (timeValid) {
                            ActionHelper.fillForm()
                            AppUtils.animateAlpha(timeEdit, 200, 0, 0f, 1f)
                        }
                    }
                }
            }
        })
        // Each touch target gets its own SwipeDetector and ScreenGestureListener, each with a
        // distinct numeric code, so gestures on the title, list, second title and grid are told
        // apart.
        val scrGestureHandler = ScreenGestureListener(190)
        val activityGestureDetector = SwipeDetector(this, scrGestureHandler)
        tvTitle1.setOnTouchListener(ActivityTouchListener(activityGestureDetector, 28))
        val eventListHandler = ScreenGestureListener(191)
        val listGestureDetector = SwipeDetector(this, eventListHandler)
        eventList.setOnTouchListener(TouchListener(1, listGestureDetector))
        val tvTitle2Handler = ScreenGestureListener(193)
        val tvTitle2GestureDetector = SwipeDetector(this, tvTitle2Handler)
        tvTitle2.setOnTouchListener(ActivityTouchListener(tvTitle2GestureDetector, 29))
        val btnHandler = ScreenGestureListener(192)
        val btnGestureDetector = SwipeDetector(this, btnHandler)
        btn.setOnTouchListener(TouchListener(2, btnGestureDetector))
    }

    companion object {
        /**
         * Holds the most recently created activity; reading it before any onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: TavalisedActivity
    }
}
