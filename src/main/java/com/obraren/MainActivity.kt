/*
 * Sets up the main calendar screen. On first run it writes default preferences, with the zone
 * derived from the current GMT offset. On every start it reads the preferences into shared
 * AppUtils fields, which the listeners and the background jobs read. It starts coroutines that
 * load year data, build the session table rows and, while the "Internet" preference is on, run a
 * refresh loop that is stopped when the preference is off. The rest themes the views, shows one of
 * two CalendarViews, fills the zone spinner from AppUtils.labels and attaches the date field,
 * buttons and swipe gestures to their listener classes. The preferences must be read into AppUtils
 * before the jobs launch and before AppUtils.calendarView is used.
 */
package com.obraren

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CalendarView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import base.BaseActivity
import gesture.SwipeDetector
import app.listener.SummerTimeClickListener
import app.ui2.ActivityTouchListener
import app.ui2.AppUtils
import app.ui2.TypefaceSpan
import app.ui2.DateChangeListener
import app.ui2.EditorActionListener
import app.ui2.KeyboardLayoutListener
import app.ui2.PairQuad
import app.ui2.SaveDateClickListener
import app.ui2.ScreenGestureListener
import app.ui2.SettingsSaveListener
import app.ui2.TouchDispatcher

import com.obraren.databinding.ActivityMainBinding

import java.nio.file.Files
import java.nio.file.Paths
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {

    /**
     * Holds the most recently created activity, so background coroutines can reach its resources.
     * It is assigned in onCreate before any job that reads it is launched.
     */
    companion object {
        lateinit var instance: MainActivity
    }

    @SuppressLint("UseSwitchCompatOrMaterialCode", "ClickableViewAccessibility", "SetTextI18n",
        "HardwareIds"
    )
    /**
     * Runs on each creation of the activity. The once-per-process jobs are guarded by checks of
     * AppUtils fields, so a recreated activity does not launch a loader whose job or data already
     * exists.
     */
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // This layout is replaced by the binding's root below, and all views are looked up after
        // that replacement, so they come from the binding's hierarchy.
        setContentView(R.layout.activity_main)

        instance = this
        AppUtils.initApp(this)
        val pr = instance.getSharedPreferences("p", Context.MODE_PRIVATE)
        // Set before the first-start block so the default written to "Uid" has a value. The real
        // value is read back from preferences further down.
        AppUtils.uid = "0000"
        // first start: store the defaults, the time zone taken from the current GMT offset
        if (pr.getInt("Vnd", 25) == 25) {
            // The second entry of timeParts must contain "GMT" followed by the offset. For "GMT+2"
            // the "+" is removed and k becomes 2.
            var k = AppUtils.timeParts()[1].split("GMT")[1].replace("+", "").toInt()
            var s = false
            // An offset of 3 is stored as zone 2 with "Sa" and "Suveaeg" set true. Any other
            // offset is stored unchanged, with both flags false.
            if (k == 3) {
                s = true
                k = 2
            }
            // The pairs "Vnd"/"Vöönd" and "Sa"/"Suveaeg" receive the same values here, but later
            // they are read into separate AppUtils fields.
            val edit = pr.edit()
            edit.putBoolean("Sa", s)
            edit.putInt("Vnd", k)
            edit.putBoolean("Suveaeg", s)
            edit.putInt("Vöönd", k)
            edit.putBoolean("Zuum", true)
            edit.putInt("AnimaJoonRing", 1)
            edit.putInt("AnimaTabelid", 1)
            edit.putBoolean("WeekNum", true)
            edit.putBoolean("Ava", true)
            edit.putString("Uid", AppUtils.uid)
            edit.putBoolean("Post", false)
            // apply writes to disk asynchronously, but it updates the in-memory preferences at
            // once, so the reads below already see these values.
            edit.apply()
        }

        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.etxt.background = ColorDrawable(AppUtils.themeColor(19))

        val etxt = findViewById<EditText>(R.id.etxt)
        val col = findViewById<ConstraintLayout>(R.id.clm)
        val sw = findViewById<Switch>(R.id.sw)
        val ab = findViewById<TextView>(R.id.ab100)
        val labelText = SpannableString("Kalender")
        AppUtils.applyTitle(0, labelText, ab)
        val c1 = findViewById<CalendarView>(R.id.cw1)
        val c2 = findViewById<CalendarView>(R.id.cw2)

        val btn = findViewById<Button>(R.id.btn)
        val kuu = findViewById<Button>(R.id.kuu)
        val kp = findViewById<TextView>(R.id.kp)
        val vnd = findViewById<TextView>(R.id.vnd)

        btn.setTextColor(AppUtils.themeColor(8))
        kuu.setTextColor(AppUtils.themeColor(8))
        kp.setTextColor(AppUtils.themeColor(8))
        vnd.setTextColor(AppUtils.themeColor(8))
        sw.setTextColor(AppUtils.themeColor(8))
        etxt.setTextColor(AppUtils.themeColor(8))

        // This is -1 when the starting intent has no "ka" extra. Any value of 0 or more animates
        // the calendar at the end of onCreate.
        val k = intent.getIntExtra("ka", -1)
        val p = getSharedPreferences("p", Context.MODE_PRIVATE)
        AppUtils.dateText = p.getString("Kuupäev", AppUtils.defaultDate()).toString()

        // The stored date must have three period-separated parts, with the year third, as in a
        // ten-character dd.mm.yyyy text. The session loader compares this year with each session.
        val storedYear = AppUtils.dateText.split(".")[2]
        AppUtils.tabelid = p.getInt("AnimaTabelid", 0)

        AppUtils.joonRing = p.getInt("AnimaJoonRing", 1)

        AppUtils.vnd = p.getInt("Vöönd", 2)
        AppUtils.suveaegFlag = p.getBoolean("Suveaeg", false)
        // This is true only when the flag is on and the second space-separated part of the day
        // string at midnight reads "true". toBoolean gives false for any other text.
        AppUtils.suveaeg =
            AppUtils.suveaegFlag && (AppUtils.splitSpace(AppUtils.toDayString(AppUtils.dateText) + " 00:00"))[1].toBoolean()
        AppUtils.vndChoice = p.getInt("Vnd", 2)

        // The prefix is "sa" only when both the "Sa" preference and the computed suveaeg are true.
        // Otherwise it is empty.
        AppUtils.saPrefix =
            if (p.getBoolean("Sa", false) && AppUtils.suveaeg) "sa" else ""

        val week = p.getBoolean("WeekNum", true)
        val ava = p.getBoolean("Ava", true)
        AppUtils.zuum = p.getBoolean("Zuum", false)
        val i = p.getBoolean("Internet", false)
        // ANDROID_ID is used only when "Uid" is absent. Calling toString on a null result produces
        // the text "null".
        AppUtils.uid = p.getString(
            "Uid", Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        ).toString()
        // After it is read, "Uid" is overwritten with "0000", so the next start reads "0000"
        // rather than the value used now.
        with(p.edit()) {
            putString("Uid", "0000")
            apply()
        }
        AppUtils.fileName = AppUtils.uid + "_UUUU_up.xml"
        AppUtils.postFlag = p.getBoolean("Post", false)
        // The loaders take the year from the first hyphen-separated part of yearStart and yearEnd,
        // so both strings must begin with the year.
        val firstDataYear = AppUtils.yearStart.split("-")[0].toInt()
        val lastDataYear = AppUtils.yearEnd.split("-")[0].toInt()

        // This loader launches only while yearData is empty, yearIndex is unset and no loader
        // exists. yearData is replaced only when loadYearData returns, so other code can test
        // yearData.size to learn whether the data is ready.
        if (
            AppUtils.yearData.size == 0 &&
            AppUtils.yearIndex <= -1 &&
            AppUtils.yearLoader == null
        ) {
            AppUtils.yearLoader = GlobalScope.launch {
                AppUtils.yearData = AppUtils.loadYearData(
                    firstDataYear, lastDataYear,
                    "", true, AppUtils.vnd, AppUtils.suveaeg
                )
            }
        }
        // The same once-only guard applies to the session rows. sessionDateKey stays empty until
        // the second pass has completed the rows.
        if (AppUtils.sessionData.size == 0 && AppUtils.sessionDateKey == ""
            && AppUtils.sessionLoader == null) {
            AppUtils.sessionLoader = GlobalScope.launch {
                // The year is captured when the job is created, so a later change of the stored
                // date does not move the highlighted row.
                val chosen = storedYear
                val m = AppUtils.sessionMin
                val ma = AppUtils.sessionMax
                val sessions = ArrayList<PairQuad>()

                // An entry is kept when its text before the first "k" lies between sessionMin and
                // sessionMax. This is a string comparison, so it follows numeric order only for
                // equal digit counts: "1999" < "2000", but "999" > "2000".
                var sessionEntries = instance.resources.getStringArray(R.array.sess_array).filter {
                    it.substringBefore("k") >= m &&
                            it.substringBefore("k") <= ma
                }
                val gl = sessionEntries.lastIndex

                // gl is the last index, so an empty filter result gives the range 0..-1 and no
                // rows are built.
                for (i in 0..gl) {
                    // The four points fill the cells in the order [1], [2], [3], [0]: the first
                    // point goes to the fourth cell.
                    val seasonPoints = AppUtils.splitSession(sessionEntries[i].split("k")[0].toInt())
                    val k = seasonPoints[0]
                    val p = seasonPoints[1]
                    val g = seasonPoints[2]
                    val ge = seasonPoints[3]
                    val font = ResourcesCompat.getFont(instance, R.font.oracle2)
                    val bl: Pair<SpannableString, Int>
                    val juneCell: Pair<SpannableString, Int>
                    val septemberCell: Pair<SpannableString, Int>
                    val decemberCell: Pair<SpannableString, Int>
                    // the session of the chosen year gets its details from the year data
                    if (chosen == p.slice(0..3)) {
                        // This branch is reached only when the first four characters of p equal
                        // storedYear. pos records this row's index for other code.
                        val title = AppUtils.stringRes(94) + " " + p
                        AppUtils.pos = i
                        // A k longer than ten characters carries more text after a space, and only
                        // the part before the first space is used as the date.
                        val kuup = if (k.length > 10) {
                            k.split(" ")[0]
                        } else {
                            k
                        }
                        val year = kuup.split("-")[0].toInt()
                        // One year is loaded, and only rows whose second column, before any space,
                        // equals kuup are kept. The !! means each row must have that column, and
                        // also columns 19, 23 and 28 below.
                        val rows = AppUtils.loadYearData(
                            year,
                            year,
                            kuup.split(" ")[0],
                            false,
                            AppUtils.vnd,
                            AppUtils.suveaeg
                        ).filter { l ->
                            l[1]!!.split(" ")[0] == kuup
                        }
                        var kv = 0
                        var positionText = ""
                        var positionStartText = ""
                        // Only the last matching row's values are kept. At least one row must
                        // match, because positionText is parsed as a number below.
                        for (row in rows) {
                            kv = row[19]!!.toInt()
                            positionText = row[28]!!
                            positionStartText = row[23]!!
                        }

                        // Zero-based index into symbols. A positionText with "/" holds two numbers: the
                        // second is used when the second part of positionStartText is at or after k (string
                        // comparison), otherwise the first. Without "/", a date before positionStartText
                        // takes the previous number, wrapping to 26: positionText "1" gives 26, shown as 27
                        // in solsticeDetails.
                        val symbolIndex = if (positionText.contains("/")) {
                            // For example, positionText "5/6" with a second start part earlier
                            // than k selects "5", which gives index 4.
                            val startPartIndex = if (positionStartText.split("/")[1] >= k) 1 else 0
                            positionText.split("/")[startPartIndex].toInt() - 1
                        } else if (k < positionStartText) {
                            // For example, positionText "3" gives index 1 here, one less than the
                            // 2 it would give when k is not earlier than the start.
                            if (positionText.toInt() - 2 < 0) {
                                26
                            } else {
                                positionText.toInt() - 2
                            }
                        } else {
                            positionText.toInt() - 1
                        }
                        // The cycle name is one of four, counted from 1682: year 2024 gives (2024
                        // - 1682) % 4 = 342 % 4 = 2.
                        val cycleNameIndex = (k.split("-")[0].toInt() - 1682) % 4
                        // Holds symbol, index name, one-based symbolIndex, kv and cycle name; only the
                        // symbol and the cycle name are used here.
                        val solsticeDetails = arrayOf(AppUtils.symbols[symbolIndex], AppUtils.indexNames[kv],
                            "${symbolIndex + 1}", "$kv",
                            AppUtils.cycleNames[cycleNameIndex])
                        val positionSymbol = solsticeDetails[0]

                        // The first three cells of the highlighted row get highlight spans, but
                        // their colour value stays themeColor(10), as in the plain rows.
                        val titleSpan = SpannableString(title)
                        AppUtils.highlight(titleSpan)
                        bl = Pair(titleSpan, AppUtils.themeColor(10))
                        val gSpan = SpannableString(g)
                        AppUtils.highlight(gSpan)
                        juneCell = Pair(gSpan, AppUtils.themeColor(10))
                        val geSpan = SpannableString(ge)
                        AppUtils.highlight(geSpan)
                        septemberCell = Pair(geSpan, AppUtils.themeColor(10))

                        // the last two characters are the symbol drawn in the oracle font
                        val d = k + " " + positionSymbol
                        val span =
                            SpannableString(d)
                        span.setSpan(
                            TypefaceSpan(font), span.toString().length - 2,
                            span.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        span.setSpan(
                            RelativeSizeSpan(1.25f), span.toString().length - 2,
                            span.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Bold covers the whole text. The two colour spans split at the symbol, so
                        // the date and the symbol can take different theme colours.
                        span.setSpan(
                            StyleSpan(Typeface.BOLD), 0,
                            span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        span.setSpan(
                            ForegroundColorSpan(AppUtils.themeColor(8)), 0,
                            span.toString().length - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        span.setSpan(
                            ForegroundColorSpan(AppUtils.themeColor(4)),
                            span.toString().length - 2,
                            span.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        val cycleNameSpan = SpannableString(solsticeDetails[4])
                        val cycleNameColor = ForegroundColorSpan(AppUtils.themeColor(8))
                        cycleNameSpan.setSpan(cycleNameColor, 0, cycleNameSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        // Two spaces separate the dated symbol from the cycle name.
                        // TextUtils.concat keeps the spans of both parts.
                        val text5 = TextUtils.concat(span, "  ", cycleNameSpan)
                        decemberCell = Pair(SpannableString(text5), AppUtils.themeColor(10))
                    } else {
                        // The other rows show the four raw strings without spans.
                        bl = Pair(SpannableString(p), AppUtils.themeColor(10))
                        juneCell = Pair(SpannableString(g), AppUtils.themeColor(10))
                        septemberCell = Pair(SpannableString(ge), AppUtils.themeColor(10))
                        decemberCell = Pair(SpannableString(k), AppUtils.themeColor(10))
                    }
                    sessions.add(PairQuad(bl, juneCell, septemberCell, decemberCell))
                    // The progress is an integer percent: with 8 rows, after i = 2 it reads 100 *
                    // 3 / 8 = 37%.
                    AppUtils.runeProgress = "${100 * (i + 1) / (gl + 1)}%"
                }
                // The plain rows are published before the year data is awaited. Readers can see
                // these rows first and the completed rows later, in sessionList.
                AppUtils.sessionData = sessions

                // yearLoader!! relies on the year job created above in this process. This branch
                // runs when that job is still active or has produced data, and it is skipped if
                // the job finished with nothing.
                if (AppUtils.yearLoader!!.isActive || AppUtils.yearData.size != 0) {
                    // the current year is needed before the rows can be completed
                    while (AppUtils.yearData.size == 0) {
                        // The wait blocks the coroutine's thread, not the main thread, and checks
                        // every millisecond.
                        SystemClock.sleep(1)
                    }
                    // The array is filtered again with the current sessionMin and sessionMax, and
                    // sessionData is indexed by the same positions. Both filters must therefore
                    // keep the same entries.
                    sessionEntries =
                        instance.resources.getStringArray(R.array.sess_array)
                            .filter { it.substringBefore("k") >= AppUtils.sessionMin && it.substringBefore("k") <= AppUtils.sessionMax }
                    val sessionCellColor = AppUtils.themeColor(10)
                    // The key is reset here and then set to each row's text before the first
                    // hyphen, so after the loop it holds the last row's value.
                    AppUtils.sessionDateKey = ""
                    val sessions = AppUtils.sessionData
                    for (i in 0..sessionEntries.lastIndex) {
                        // This is the fourth cell's text from the first pass: the raw point for
                        // plain rows, and the longer styled text for the highlighted row.
                        val cell = sessions[i].fourth.first
                        AppUtils.sessionDateKey = cell.split("-")[0]
                        val seasonPoints = AppUtils.splitSession(sessionEntries[i].split("k")[0].toInt())
                        val k = seasonPoints[0]
                        val p = seasonPoints[1]
                        val g = seasonPoints[2]
                        val ge = seasonPoints[3]

                        // Part 0 of each split point is appended to its cell, and part 4 of the
                        // first point is added after two spaces.
                        val p2 = AppUtils.splitDateParts(p)[0]
                        val juneDate = AppUtils.splitDateParts(g)[0]
                        val septemberDate = AppUtils.splitDateParts(ge)[0]
                        val decemberParts = AppUtils.splitDateParts(k)
                        val ho = decemberParts[0]
                        val decemberTime = decemberParts[4]

                        val span = SpannableString(p2)
                        // formatDetail styles each added part in place through also, before concat
                        // copies the spans. The spans from the first pass are kept.
                        val text1 = SpannableString(TextUtils.concat(sessions[i].first.first, " ",
                            span.also { AppUtils.formatDetail(it) }))
                        val span2 = SpannableString(juneDate)
                        val text2 = SpannableString(TextUtils.concat(sessions[i].second.first, " ",
                            span2.also { AppUtils.formatDetail(it) }))
                        val span3 = SpannableString(septemberDate)
                        val text3 = SpannableString(TextUtils.concat(sessions[i].third.first, " ",
                            span3.also { AppUtils.formatDetail(it) }))
                        val span4 = SpannableString(ho + "  " + decemberTime)
                        // A fourth cell longer than 16 characters is kept unchanged. Shorter cells
                        // get the date and the time appended.
                        val span5 = if (cell.length > 16) {
                            SpannableString(cell)
                        } else SpannableString(TextUtils.concat(cell, " ",
                            span4.also { AppUtils.formatDetail(it) }))

                        val bl = Pair(text1, sessionCellColor)
                        val juneCell = Pair(text2, sessionCellColor)
                        val septemberDetailCell = Pair(text3, sessionCellColor)
                        val decemberCell = Pair(span5, sessionCellColor)
                        // The rows are replaced inside the list already published as sessionData,
                        // so sessionData and sessionList end up as the same list.
                        sessions[i] = PairQuad(bl, juneCell, septemberDetailCell, decemberCell)
                    }
                    AppUtils.sessionList = sessions
                }
            }
        }

        // "Internet" on again while a stopping watcher still runs: that watcher goes on.
        if (i && AppUtils.watcher?.isActive == true && !AppUtils.watching) {
            // This restores the one-minute interval, undoing the 1 ms set while stopping.
            AppUtils.watching = true
            AppUtils.sleepMillis = 60000L
        }
        // The watcher starts only with the "Internet" preference on and no running job. Each
        // round recreates both directories, which does nothing when they exist, then refreshes and
        // sleeps.
        if (i && AppUtils.watcher?.isActive != true) {
            // The loop also ends when postFlag is false, and then the job completes. If watching
            // is false when the job starts, the loop ends at once.
            AppUtils.watcher = GlobalScope.launch {
                while (AppUtils.watching && AppUtils.postFlag) {
                    Files.createDirectories(Paths.get(AppUtils.dataPath))
                    Files.createDirectories(Paths.get(AppUtils.refPath))
                    // createDirectories and refresh run on the coroutine's thread, and an
                    // exception from either ends the loop.
                    AppUtils.refresh(false)
                    SystemClock.sleep(AppUtils.sleepMillis)
                }
            }
        }
        // Stopping the watcher: the loop ends at its next check of watching. Setting sleepMillis
        // to 1 shortens only a sleep that reads it afterwards, so this wait can last the rest of
        // the current sleep plus one refresh; it runs off the main thread.
        if (!i && AppUtils.watcher != null) {
            AppUtils.watching = false
            AppUtils.sleepMillis = 1L
            // The job is captured so that the waiter below checks the job being stopped, even if
            // AppUtils.watcher is replaced in the meantime.
            val stopping = AppUtils.watcher!!
            GlobalScope.launch {
                // wait until the running watcher has stopped, unless a start with "Internet" on keeps it
                while (stopping.isActive && !AppUtils.watching) {
                    SystemClock.sleep(1L)
                }
                // stopped: a later start with "Internet" on starts a new watcher
                if (!stopping.isActive) {
                    // watching and sleepMillis go back to their running values, so a watcher
                    // started later loops at the one-minute interval.
                    AppUtils.watcher = null
                    AppUtils.watching = true
                    AppUtils.sleepMillis = 60000L
                }
            }
        }

        val ka: CalendarView
        // "Ava" selects c1, and otherwise c2 is used. The other view is hidden, and only the
        // chosen view receives colours and the date listener.
        if (ava) {
            ka = c1
        } else {
            ka = c2
        }
        AppUtils.calendarView = ka
        if (ava) {
            c2.visibility = View.GONE
            c1.visibility = View.VISIBLE
        } else {
            c1.visibility = View.GONE
            c2.visibility = View.VISIBLE
        }

        // Week numbers are turned on only for c2, and only when the "WeekNum" preference is on.
        if (week && !ava) AppUtils.calendarView.setShowWeekNumber(true)

        if (AppUtils.calendarView == c1) {

            // Image buttons among the children of c1's first child are tinted with the same colour
            // as the field background.
            val outerView: ViewGroup = c1.getChildAt(0) as ViewGroup
            val childCount = outerView.childCount
            for (j in 0..childCount)
            {
                val child = outerView.getChildAt(j)
                if (child is ImageButton) {
                    child.imageTintList =
                        ColorStateList.valueOf(AppUtils.themeColor(19))
                }
            }
        }
        if (AppUtils.calendarView == c2) {
            // The selected-week background and the selected-date bar both use
            // withAlpha(Color.BLUE, 0.08f), the same colour as the spinner's drop-down rows.
            AppUtils.calendarView.setSelectedWeekBackgroundColor(
                AppUtils.withAlpha(
                Color.BLUE,
                0.08f))
            AppUtils.calendarView.setFocusedMonthDateColor(AppUtils.themeColor(25))
            AppUtils.calendarView.setUnfocusedMonthDateColor(AppUtils.themeColor(27))
            AppUtils.calendarView.setWeekNumberColor(AppUtils.themeColor(8))
            AppUtils.calendarView.setSelectedDateVerticalBar(ColorDrawable(AppUtils.withAlpha(
                Color.BLUE,
                0.08f)))
            AppUtils.calendarView.setWeekSeparatorLineColor(AppUtils.themeColor(19))
            // If the first child of c2's first child is a TextView, it gets the date field's
            // colour and the 18 text size.
            val root = AppUtils.calendarView.getChildAt(0) as ViewGroup
            val childAt = root.getChildAt(0)
            if (childAt is TextView) {
                childAt.setTextColor(AppUtils.themeColor(28))
                childAt.textSize = 18f
            }
        }
        var startZoneItems = arrayOf<SpannableString>()
        // Each label becomes an item in colour 8, at 0.9 size and aligned opposite. onItemSelected
        // later realigns the view shown in the closed spinner.
        for (s in AppUtils.labels) {
            val ss = SpannableString(s)
            ss.setSpan(
                ForegroundColorSpan(AppUtils.themeColor(8)), 0,
                s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0,
                ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(
                RelativeSizeSpan(0.9f), 0,
                ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            startZoneItems += ss
        }

        val spinner = findViewById<Spinner>(R.id.spn)
        spinner.background = ColorDrawable(AppUtils.themeColor(19))
        spinner.setPopupBackgroundDrawable(ColorDrawable(AppUtils.themeColor(19)))
        val startZoneAdapter = object : ArrayAdapter<SpannableString>(
            this,
            android.R.layout.simple_list_item_activated_1, startZoneItems
        ) {
            override fun getDropDownView(
                position: Int, convertView: View?,
                parent: ViewGroup
            ): View {
                val tv = super.getDropDownView(position, convertView, parent) as TextView
                tv.background = ColorDrawable(AppUtils.withAlpha(Color.BLUE, 0.08f))
                // the selected entry is prefixed with a check mark
                if (position == spinner.selectedItemId.toInt())
                {
                    // The check mark comes from stringRes(101), padded with four spaces, bold and
                    // in colour 8, and is placed in front of the item's own spans.
                    val check =
                        SpannableString(AppUtils.stringRes(101) + "    ")
                    val text = startZoneItems[spinner.selectedItemId.toInt()]
                    check.setSpan(
                        ForegroundColorSpan(AppUtils.themeColor(8)), 0,
                        check.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    check.setSpan(
                        StyleSpan(Typeface.BOLD), 0,
                        check.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tv.text = SpannableString(TextUtils.concat(check, text))
                }
                return tv
            }
        }
        spinner.adapter = startZoneAdapter
        AppUtils.styleSpinner(spinner)

        if (AppUtils.suveaegFlag) {
            sw.isChecked = true
            sw.text = sw.textOn
        } else {
            sw.isChecked = false
            sw.text = sw.textOff
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selected view's text is copied with normal alignment, so the closed spinner
                // shows it at the start while list items stay opposite-aligned.
                val tv = view!! as TextView
                val selectedItemText = tv.text
                val s = SpannableString(selectedItemText)
                s.setSpan(
                    AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv.text = s
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The label is matched against vnd as text, and indexOf gives -1 when no label matches.
        spinner.setSelection(AppUtils.labels.indexOf(AppUtils.vnd.toString()), true)

        sw.thumbTintList = ColorStateList.valueOf(AppUtils.themeColor(8))
        sw.setOnClickListener(SummerTimeClickListener(5, sw))

        AppUtils.calendarView.setOnDateChangeListener(DateChangeListener(
            etxt, this
        ))
        // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The length filter is added to the existing filters. It caps the text at ten characters,
        // the length that afterTextChanged treats as a complete date.
        etxt.filters = etxt.filters + InputFilter.LengthFilter(10)
        etxt.setSelectAllOnFocus(true)
        etxt.setTextColor(AppUtils.themeColor(28))
        etxt.textSize = 18f
        // The field shows the stored date: the calendar and the buttons replace or read a whole date.
        etxt.setText(AppUtils.dateText)

        etxt.addTextChangedListener(object : TextWatcher {
            // This holds the text before each change, so afterTextChanged can count the periods it
            // had before.
            private var previousText:
                    String = ""
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                previousText = s!!.toString()
            }
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The text is kept only when the change starts at or after the second-to-last
                // position, or replaces ten or more characters, and the result has at most two
                // periods. Typing at the end of "12.05.2" passes, while changing a digit in the
                // middle clears the field. The cleared text re-enters this check with start 0,
                // which passes, so clearing happens once.
                if (start >= s!!.length - 1 || before >= 10) {
                    var periods = 0
                    for (f in 0..<s.length) {
                        if (s[f] == '.') {
                            periods++
                        }
                    }
                    if (periods <= 2) {
                        return
                    }
                }
                // edits inside the text or more than two periods clear the field
                etxt.setText("")
            }
            override fun afterTextChanged(s: Editable?) {
                // A complete ten-character text plays animateView on the field.
                if (s!!.length == 10) {
                    AppUtils.animateView(etxt, 200, 0, 0f, 1f)
                }

                // periods are inserted after the day and the month
                if (s.length == 2) {
                    var periods = 0
                    for (f in previousText.indices) {
                        if (previousText[f] == '.') {
                            periods++
                        }
                    }
                    if (periods == 0) {
                        s.append(".")
                    }
                } else if (s.length == 5) {
                    var periods = 0
                    for (f in previousText.indices) {
                        if (previousText[f] == '.') {
                            periods++
                        }
                    }
                    if (periods == 1) {
                        s.append(".")
                    }
                }
                // When the previous text had five characters and two periods, the character before
                // the last is removed and nothing is saved. For example, "12.5." followed by "6"
                // becomes "12.56".
                if (previousText.length == 5) {
                    var periods = 0
                    for (f in previousText.indices) {
                        if (previousText[f] == '.') {
                            periods++
                        }
                    }
                    if (periods == 2) {
                        s.delete(s.lastIndex - 1, s.lastIndex)
                        return
                    }
                }
                // When the previous text had two characters and one period, the character before
                // the last is removed. For example, "1." followed by "2" becomes "12".
                if (previousText.length == 2) {
                    var periods = 0
                    for (f in previousText.indices) {
                        if (previousText[f] == '.') {
                            periods++
                        }
                    }
                    if (periods == 1) {
                        s.delete(s.lastIndex - 1, s.lastIndex)
                    }
                }
                // Only a full ten-character text is passed to saveDate, so shorter edits stay
                // unsaved.
                if (s.length == 10) {
                    AppUtils.saveDate(s.toString())
                }
            }
        })

        // This mutable boolean is shared with KeyboardLayoutListener and starts false.
        val keyboardUpRef = Ref.BooleanRef()
        etxt.viewTreeObserver.addOnGlobalLayoutListener(
                KeyboardLayoutListener(
                    etxt,
                    keyboardUpRef,
                    etxt
                )
        )

        etxt.setOnEditorActionListener(EditorActionListener(etxt, this, 0))

        // Uses the stored date read earlier and the calendar chosen by the "Ava" preference.
        AppUtils.applyDate(AppUtils.dateText, AppUtils.calendarView)
        btn.setOnClickListener(SaveDateClickListener())
        // The listener receives the date field, spinner, switch and button, together with the year
        // range computed from yearStart and yearEnd.
        kuu.setOnClickListener(
            SettingsSaveListener(
            this, etxt, spinner, sw, kuu, firstDataYear, lastDataYear,
        )
        )
        // The title and the root layout each get their own detector and gesture listener.
        val gesture = ScreenGestureListener(100)
        val appTitleSwipe = SwipeDetector(this, gesture)
        ab.setOnTouchListener(TouchDispatcher(appTitleSwipe, 21))

        val gesture3 = ScreenGestureListener(101)
        val d3 = SwipeDetector(this, gesture3)
        col.setOnTouchListener(ActivityTouchListener(d3, 19))
        // The calendar is animated only when the intent carried a "ka" extra of 0 or more.
        if (k > -1) AppUtils.animateView(AppUtils.calendarView, 150, 1, 1.0f, 1.07f)
    }
}
