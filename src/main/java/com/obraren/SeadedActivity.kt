/*
 * Builds a settings screen that loads saved choices from the "p" shared preferences into check
 * boxes, radio buttons and a zone spinner, themes those controls with AppUtils colours, and writes
 * the choices back when b2s is pressed. Everything happens in onCreate, in this order: views are
 * found and tinted, the spinner adapter is built, stored values are restored, and then listeners
 * are attached. The spinner items are styled spans whose index must match AppUtils.zoneOptions,
 * because both restoring and saving convert between an option string and the stored Int by
 * position. The inline listeners are replaced at the end by listener objects that share one
 * Ref.IntRef, and the companion field exposes the running instance.
 */
package com.obraren

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseActivity
import gesture.SwipeDetector
import app.ui2.AppUtils
import app.ui2.CheckChangeListener
import app.ui2.PostingToggleListener
import app.ui2.RadioCheckListener
import app.ui2.ScreenGestureListener
import app.ui2.SendMessageListener
import kotlin.jvm.internal.Ref

/**
 * Screen activity with no fields of its own; every view and listener lives as a local in onCreate,
 * and only the companion field outlives it.
 */
class SeadedActivity : BaseActivity() {

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n", "CutPasteId", "MissingInflatedId", "HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seaded)
        // Publishes this instance before any view work, so code without a reference to the
        // activity can reach it; each newly created instance overwrites the previous one.
        current = this
        AppUtils.prepareScreen(this)
        val ab = findViewById<TextView>(R.id.ab300)
        AppUtils.animateTitle(ab, SpannableString("Seaded"), SpannableString("Seaded"), 1, 1, 150, 350)

        var internetIcon = ""
        val mainLayout = findViewById<ConstraintLayout>(R.id.lycs)
        val b2s = findViewById<Button>(R.id.b2s)
        val vnd = findViewById<TextView>(R.id.vndt)
        vnd.setTextColor(AppUtils.themeColor(8))
        vnd.text = AppUtils.iconText(101) + "  vöönd"

        val zoomCheckBox = findViewById<CheckBox>(R.id.cb)
        val saCheckBox = findViewById<CheckBox>(R.id.cbs)
        val tableCheckBox = findViewById<CheckBox>(R.id.cbt)
        val internetCheckBox = findViewById<CheckBox>(R.id.cbi)
        val weekNumberCheckBox = findViewById<CheckBox>(R.id.cbw)

        val lineRadio = findViewById<RadioButton>(R.id.rbj)
        val rr = findViewById<RadioButton>(R.id.rbr)
        val ra = findViewById<RadioButton>(R.id.rba)
        val bb = findViewById<RadioButton>(R.id.rbb)

        mainLayout.background = ColorDrawable(AppUtils.themeColor(19))

        saCheckBox.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        saCheckBox.buttonTintList = ColorStateList.valueOf(AppUtils.themeColor(8))
        zoomCheckBox.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        zoomCheckBox.buttonTintList = ColorStateList.valueOf(AppUtils.themeColor(8))
        tableCheckBox.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        tableCheckBox.buttonTintList = ColorStateList.valueOf(AppUtils.themeColor(8))
        internetCheckBox.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        internetCheckBox.buttonTintList = ColorStateList.valueOf(AppUtils.themeColor(8))
        internetCheckBox.text = "Pilveühendus " + AppUtils.iconText(153)

        weekNumberCheckBox.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        lineRadio.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        rr.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        ra.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        ra.buttonTintList = ColorStateList.valueOf(AppUtils.themeColor(8))
        bb.setTextColor(ColorStateList.valueOf(AppUtils.themeColor(8)))
        bb.buttonTintList = ColorStateList.valueOf(AppUtils.themeColor(8))
        b2s.setTextColor(AppUtils.themeColor(8))

        // Spinner entries: italic, tinted, right-aligned and slightly smaller
        var zoneItems = kotlin.arrayOf<SpannableString>()
        for (o in AppUtils.zoneOptions) {
            val o1 = SpannableString(o)
            o1.setSpan(StyleSpan(Typeface.ITALIC), 0, o.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            o1.setSpan(ForegroundColorSpan(AppUtils.themeColor(8)), 0, o.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // ALIGN_OPPOSITE puts the dropdown text at the end edge; onItemSelected below puts the
            // closed spinner's text back to ALIGN_NORMAL.
            o1.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, o1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            o1.setSpan(RelativeSizeSpan(0.9f), 0, o1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // plus returns a new array on each pass, so zoneItems keeps exactly the order of
            // zoneOptions, which the index lookups below depend on.
            zoneItems = zoneItems.plus(o1)
        }
        val spnB = findViewById<Spinner>(R.id.spnv)
        spnB.background = ColorDrawable(AppUtils.themeColor(19))
        spnB.setPopupBackgroundDrawable(ColorDrawable(AppUtils.themeColor(19)))
        val zoneAdapter = object : ArrayAdapter<SpannableString>(this, android.R.layout.simple_list_item_activated_1, zoneItems) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getDropDownView(position, convertView, parent)
                val textView = row as TextView
                textView.background = ColorDrawable(AppUtils.shadeColor(AppUtils.themeColor(19), 0.08f))
                // The currently selected row gets a bold, tinted marker in front of it
                if (position == spnB.selectedItemId.toInt()) {
                    val selectedMarker = SpannableString(AppUtils.iconText(101) + "    ").apply {
                        setSpan(ForegroundColorSpan(
                                    AppUtils.themeColor(8)),
                                    0,
                                    this.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    val selectedZoneItem = zoneItems[spnB.selectedItemId.toInt()]
                    // TextUtils.concat keeps the spans of both pieces, so the marker stays bold
                    // and the item keeps its italic, size and alignment spans.
                    textView.text = SpannableString(TextUtils.concat(selectedMarker, selectedZoneItem))
                }
                return textView
            }
        }
        spnB.adapter = zoneAdapter
        AppUtils.styleSpinner(spnB)
        val sh = getSharedPreferences("p", Context.MODE_PRIVATE)
        // Defaults apply when a key was never saved: zone 2, table animation off (-1), line ring 1
        // and Ava true.
        val storedZone = sh.getInt("Vnd", 2)
        val sameosa = sh.getBoolean("Sa", false)
        val tableSetting = sh.getInt("AnimaTabelid", -1)
        val lineRingSetting = sh.getInt("AnimaJoonRing", 1)
        val weekNumberSetting = sh.getBoolean("WeekNum", false)
        val avaSetting = sh.getBoolean("Ava", true)

        var radioChoice = -1
        // Stored values are restored before any change listener is attached, so these setChecked
        // calls fire no callbacks.
        zoomCheckBox.isChecked = sh.getBoolean("Zuum", false)
        internetCheckBox.isChecked = sh.getBoolean("Internet", false)
        saCheckBox.isChecked = sameosa
        if (tableSetting == 1) tableCheckBox.isChecked = true
        if (weekNumberSetting) weekNumberCheckBox.isChecked = true
        // Only the value 1 checks lineRadio; any other stored value, such as 2, checks rr instead.
        if (lineRingSetting == 1) lineRadio.isChecked = true else rr.isChecked = true
        ra.isChecked = avaSetting
        bb.isChecked = !avaSetting
        // The week-number box starts enabled only when bb is checked, which means the stored Ava
        // value was false.
        weekNumberCheckBox.isEnabled = bb.isChecked

        ra.setOnCheckedChangeListener { buttonView, isChecked ->
            weekNumberCheckBox.isEnabled = !ra.isChecked
            // This inline listener, and the ones for bb and the internet box, are replaced by
            // listener objects at the end of onCreate. The week-number listener is not replaced.
            radioChoice = if (isChecked) 0 else -1
        }
        bb.setOnCheckedChangeListener { buttonView, isChecked ->
            weekNumberCheckBox.isEnabled = !ra.isChecked
            radioChoice = if (isChecked) 1 else -1
        }
        weekNumberCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> radioChoice = if (isChecked) 2 else -1 }
        internetCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            internetIcon = if (isChecked) AppUtils.iconText(153) else AppUtils.iconText(130)
        }

        val string = SpannableString(spnB.selectedItem.toString())
        string.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
            0,
            string.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spnB.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val tv = view!! as TextView
                val text = tv.text
                // SpannableString(text) copies the row's existing spans. The added ALIGN_NORMAL
                // span lets the collapsed spinner show the text at the start edge instead of the
                // dropdown's opposite edge.
                val spanned = SpannableString(text)
                spanned.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
                    0,
                    spanned.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv.text = spanned
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // The stored Int is matched against the option strings. If an option equals the stored
        // number as text, for example "2" for the default, its index is selected.
        val spnIdx = AppUtils.zoneOptions.indexOf(storedZone.toString())
        // The item listener is installed first, so the restored selection also gets its alignment
        // rewritten.
        spnB.setSelection(spnIdx, true)

        val sad = SwipeDetector(this, ScreenGestureListener(300))
        // The title and the main layout each get their own SwipeDetector, built with different
        // ScreenGestureListener codes.
        ab.setOnTouchListener { _, event -> sad.onTouchEvent(event) }

        val sd = SwipeDetector(this, ScreenGestureListener(301))
        mainLayout.setOnTouchListener { _, event -> sd.onTouchEvent(event) }

        // Writes the chosen settings back and closes the screen
        b2s.setOnClickListener {
            val editor = getSharedPreferences("p", Context.MODE_PRIVATE).edit()
            // Keys and encodings match the reads above: the table setting is saved as 1 or -1,
            // just as the read treats only 1 as checked.
            editor.putInt("AnimaTabelid", if (tableCheckBox.isChecked) 1 else -1)
            // Saved as 1 or 2; only 1 is read back as lineRadio.
            editor.putInt("AnimaJoonRing", if (lineRadio.isChecked) 1 else 2)
            editor.putBoolean("Sa", saCheckBox.isChecked)
            // Each zone option must parse with toInt, or saving throws NumberFormatException. The
            // parse mirrors the string lookup used when restoring.
            editor.putInt("Vnd", AppUtils.zoneOptions[spnB.selectedItemPosition].toInt())
            editor.putBoolean("WeekNum", weekNumberCheckBox.isChecked)
            editor.putBoolean("Ava", ra.isChecked)
            editor.putBoolean("Zuum", zoomCheckBox.isChecked)
            editor.putBoolean("Internet", internetCheckBox.isChecked)
            // apply commits in the background, so finish can close the screen at once without
            // waiting for the write.
            editor.apply()
            finish()
        }
        // Seaded's listener classes take over from the inline ones above: the calendar radios keep the
        // week-number box in step and mark the change for the start screen ("ka"), the network box
        // switches mail polling, and saving opens the start screen, which reads the settings back.
        val ae = Ref.IntRef()
        // A single IntRef starting at -1 is passed to the radio listeners and the save listener,
        // so all of them read and write one shared value.
        ae.element = -1
        ra.setOnCheckedChangeListener(RadioCheckListener(weekNumberCheckBox, ra, ae))
        bb.setOnCheckedChangeListener(CheckChangeListener(weekNumberCheckBox, ra, ae, 0))
        // The ObjectRef holds the value internetIcon has at this moment; later assignments to the
        // local variable do not reach the listener.
        internetCheckBox.setOnCheckedChangeListener(PostingToggleListener(internetCheckBox, this, Ref.ObjectRef<String>().apply { element = internetIcon }, ab))
        // Setting a new click listener replaces the inline one, so the save block above never runs
        // on a click.
        b2s.setOnClickListener(SendMessageListener(tableCheckBox, lineRadio, this, saCheckBox, spnB, weekNumberCheckBox, ra, zoomCheckBox, internetCheckBox, b2s, ae))
    }

    companion object {
        /**
         * lateinit means reading this before the first onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var current: SeadedActivity
    }
}
