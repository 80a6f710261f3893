package com.obraren

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.CalendarGridRefresh
import androidx.cardview.widget.CardView
import app.ui2.ActivityTouchListener
import app.ui2.AppUtils
import app.ui2.CalendarAdapter
import app.ui2.CalendarTextBuilder
import app.ui2.ProgressUpdateTask
import app.ui2.ScreenGestureListener
import app.ui2.TouchDispatcher
import base.BaseActivity
import gesture.SwipeDetector
import kotlin.jvm.internal.Ref

class CalendarActivity : BaseActivity()
{

    companion object {
        /**
         * Set at the start of onCreate. CalendarGridRefresh reads it during the grid rebuild.
         */
        lateinit var instance: CalendarActivity
    }

    // The minute-tick receiver registered in onCreate, unregistered when the screen is destroyed.
    private var tick: BroadcastReceiver? = null

    override fun onDestroy()
    {
        tick?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    @SuppressLint ("UseSupportActionBar", "SetTextI18n", "SimpleDateFormat", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_calendar_0)

        instance = this

        AppUtils.prepare(this)

        // With cells loaded, the grid layout is shown. Otherwise a second layout is loaded and
        // rows are prepared on a background thread.
        if (AppUtils.cells.size > 0) {

            val tb_m = findViewById<TextView>(R.id.ab400)
            val boxg = findViewById<GridView>(R.id.gridc00)

            boxg.elevation = 0f

            val xcard = findViewById<CardView>(R.id.card00)

            xcard.elevation = 0f

            val grid = findViewById<GridView>(R.id.grid00)

            grid.elevation = 0f

            val text_0 = findViewById<TextView>(R.id.text00)

            text_0.elevation = 0f

            xcard.visibility = View.VISIBLE
            grid.visibility  = View.VISIBLE

            grid.adapter = CalendarAdapter(AppUtils.cells)
            grid.numColumns = 9
            grid.verticalSpacing = 1
            grid.background = ColorDrawable(AppUtils.color(29))

            // -1 means the position has not been computed yet. Once set, it is kept in AppUtils
            // and reused.
            if (AppUtils.gridPosition == -1) {

                AppUtils.gridPosition = 0

                // only the first cell of each row of 9 is checked
                for (date in 0..AppUtils.cells.lastIndex step 9) {

                    if (AppUtils.cells[date].first.toString().contains(
                        AppUtils.label(94)
                    )) {
                        AppUtils.gridPosition = date
                        break
                    }
                }

                // Moves back 4 rows of 9, so a marker at cell 45 gives 9. A marker in the first 4
                // rows, or no marker at all, ends up clamped to 0.
                AppUtils.gridPosition -= 36

                if (AppUtils.gridPosition < 0) AppUtils.gridPosition = 0
            }
            grid.setSelection(AppUtils.gridPosition)

            // Takes the text before "|", then before the first space, then before the first "-".
            // For example, "2024-01-01 x|y" gives 2024.
            val year = AppUtils.cells[0].first.toString().let {
                when (it) {

                    else -> {
                        // year
                        it.split("|")[0].split(" ")[0].split(
                            "-"
                        )[0].toInt().toString().toInt()
                    }
                }
            }

            val moonD_list0 = MainActivity.instance.resources.getStringArray(R.array.moon_array)

            val dt_moon0 = "$year-01-21 00:00"
            val dt_moon1 = "$year-02-19 13:19"

            val array_moon = mutableListOf<String>()

            var mod0 = false

            // The first 16 characters are a fixed-width "yyyy-MM-dd HH:mm" stamp, so string
            // comparison orders them by time. Each entry needs at least 18 characters, with "!0"
            // at 16..17.
            moonD_list0.forEach {
                val mp = it.slice(0..15)
                mod0 = ( mp >= dt_moon0 && mp <= dt_moon1 )

                if (
                    mod0 && it.slice(16..17) == "!0"
                )
                    array_moon.add(it)
            }

            // For 2024: year_off is 339, giving y0 40, y1 10, y2 4 and y3 2. Every value stays in
            // range only while year_off is at least 0.
            val year_off = year-1-1684
            val y0 = year_off % 60 + 1
            val y1 = year_off % 10 + 1
            val y2 = year_off % 12 + 1
            val y3 = if (year_off % 2 != 0)
                2
            else
                1
            // Throws if no entry fell inside the window.
            var element = array_moon[0].slice(0..15)
            var clc = AppUtils.formatTime(
                AppUtils.parseTime(element),
                AppUtils.vnd,
                AppUtils.suveaeg
            )
            val year_sign0 = arrayListOf(
                y0.toString(),
                y3.toString(),
                y1.toString(),
                y2.toString(),
                clc
            )

            // Both lists carry the time of the same first matched entry.
            element = array_moon[0].slice(0..15)
            clc = AppUtils.formatTime(
                AppUtils.parseTime(element),
                AppUtils.vnd,
                AppUtils.suveaeg
            )
            // For 2024: y0_off is 340, giving y0_1 41, y1_1 1, y2_1 5 and y3_1 1.
            val y0_off = year-1684
            val y0_1 = y0_off % 60 + 1
            val y1_1 = y0_off % 10 + 1
            val y2_1 = y0_off % 12 + 1
            val y3_1 = if (y0_off % 2 == 0)
                1
            else
                2
            val moon_day_sign0 = arrayListOf(
                y0_1.toString(),
                y3_1.toString(),
                y1_1.toString(),
                y2_1.toString(),
                clc
            )

            // dds[0]: signs of this year
            // dds[1]: signs of the year before

            val dds = ArrayList<ArrayList<String>>()
            dds.add(moon_day_sign0)
            dds.add(year_sign0)

            var sql_0 = " "
            var sql_1 = "select count(*) from t2 where c1='1'"
            // The count is compared as a string, so "0" and "" fail while "3" or "12" pass. With
            // no match, countText stays " ".
            var sql_2 = AppUtils.query(sql_1)[0]!!
            if (
                sql_2 >= "1" && !sql_2.isBlank()
            )
                sql_0 = AppUtils.label(97) + " " + sql_2
            AppUtils.countText = sql_0

            val lunp = AppUtils.timeParts()
            AppUtils.periodStart = lunp[1]
            AppUtils.periodEnd = lunp[3]

            // First built for position 0, then rebuilt on every scroll from the first visible
            // position.
            var p400 = SpannableString(
                CalendarTextBuilder.buildHeaderText(0, 0, dds[0], dds[1])
            )

            AppUtils.setTitle(40, p400, tb_m)

            val osl = SwipeDetector(
                this, ScreenGestureListener(400)
            )
            tb_m.setOnTouchListener(
                TouchDispatcher(osl, 7)
            )

            val glsl = SwipeDetector(
                this, ScreenGestureListener(401)
            )
            grid.setOnTouchListener (
                ActivityTouchListener(glsl, 6)
            )

            AppUtils.setupGrid(boxg, arrayOf(), AppUtils.color(14), AppUtils.color(19), 402)

            val osl1 = SwipeDetector(
                this, ScreenGestureListener(402)
            )
            boxg.setOnTouchListener (
                TouchDispatcher(osl1, 8)
            )

            grid.setOnScrollListener(object : AbsListView.OnScrollListener
            {

                override fun onScroll(
                    view: AbsListView?, pos1: Int, next: Int,  total : Int
                ) {

                    p400 = CalendarTextBuilder.buildHeaderText(pos1, total, dds[0], dds[1])

                    AppUtils.setTitle(40, p400, tb_m)
                }

                override fun onScrollStateChanged(
                    view: AbsListView?, scrollState: Int
                ) {
                    // When scrolling stops, the first visible item is re-selected so it aligns to
                    // the top. This is skipped once the last item is visible, so the end of the
                    // list is not pulled back.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (view!!.lastVisiblePosition < view.count - 1) {

                            view.setSelection(grid.firstVisiblePosition)
                        }
                    }
                }
            })

            // Runs the CalendarGridRefresh rebuild on the grid.
            val nitr = CalendarGridRefresh(8, grid)

            val nbrd = object : BroadcastReceiver()
            {
                override fun onReceive(context: Context, intent: Intent) {

                    val action = intent.action!!

                    if (action.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                        if (!CalendarTextBuilder.initialized) {

                            CalendarTextBuilder.initialized = true

                            CalendarTextBuilder.mainHandler.post(nitr)

                            CalendarTextBuilder.initialized = false
                        }
                    }
                }
            }

            registerReceiver(nbrd, IntentFilter(Intent.ACTION_TIME_TICK))
            tick = nbrd

            // The first rebuild is posted only when no rebuild has set the flag.
            if (!CalendarTextBuilder.initialized)
                CalendarTextBuilder.mainHandler.post(nitr)

        } else {
            val lastIndex = CalendarTextBuilder.lastIndex

            setContentView(R.layout.activity_calendar_1)

            val v0 = instance.window
                .decorView
                    .rootView

            val title_this = v0.findViewById<TextView>(R.id.ab410)
            AppUtils.setTitle(4, SpannableString(" "), title_this)

            val create = v0.findViewById<TextView>(R.id.text01)

            val text02 = v0.findViewById<Button>(R.id.btn01)

            text02.visibility = View.INVISIBLE

            create.background = ColorDrawable(AppUtils.color(19))

            var firstDay = ""

            create.text = ""

            var namPB = v0.findViewById<View>(R.id.pb01) as ProgressBar
            namPB.progressTintList = ColorStateList.valueOf(AppUtils.color(14))

            val _namPB = v0.findViewById<View>(R.id.pbr01) as ProgressBar
            _namPB.progressTintList = ColorStateList.valueOf(AppUtils.color(14))

            val moon_strArray = AppUtils.dateText
            // dateText is dot-separated with the year third, and dd is the year from its ISO form.
            // For example, "05.03.2024" gives 2024.
            val dd = (AppUtils.toIsoDate(moon_strArray)+" 00:00").split("-")[0].toInt()

            // Mode 1 uses pb01. Every other mode uses pbr01.
            if (AppUtils.joonRing != 1) {
                namPB = _namPB
            }

            namPB.visibility = View.VISIBLE

            val dtp_0 = moon_strArray.split(".")

            CalendarTextBuilder.rows = AppUtils.loadRows(dd, dd, "", false, AppUtils.vnd, AppUtils.suveaeg)

            val lastYear = dtp_0[2].toInt() - 1

            val curMonth = "$lastYear-12-01"
            val _day = AppUtils.yearDates(
                lastYear
            )[0].split(" ")[0]

            val slice = CalendarTextBuilder.rows.filter {
                _day == it[1]!!.split(" ")[0]
            }

            var x0 = ""

            // Uses column 28 of the last matching row, taking the part after "/" when present, so
            // "3/17" gives "17". If no row matched, x0 stays "" and toInt throws.
            for (date in slice) {

                val string = date[28]!!

                if (
                    string.contains("/")
                )
                    x0 = string.split("/")[1]
                else x0 = string
            }

            val sx0 = x0.toInt() - 1

            // If x0 is 20, canAware is 12, mvdNUM is 1 and ddcNUM is 6. If x0 is 5, pdx is -3,
            // canAware is 25, mvdNUM is 3 and ddcNUM is 5.
            val pdx      = sx0 - 7
            val canAware = if (
                pdx < 1
            )
                (28 + pdx)
            else
                pdx

            val mvdNUM = (canAware + 1 - 1) / 7
            val ddcNUM = (canAware + 1 - 1) % 7 + 1

            // first row between curMonth and _day whose columns 19 and 22 match
            for (this_x in 0..CalendarTextBuilder.rows.lastIndex) {
                val day = CalendarTextBuilder.rows[this_x][1]!!.split(" ")[0]
                if (day >= curMonth && day <= _day)
                    if (
                            CalendarTextBuilder.rows[this_x][19]!!.contains(mvdNUM.toString())
                    )
                        if (CalendarTextBuilder.rows[this_x][22]!!.contains(ddcNUM.toString())) {
                            firstDay = CalendarTextBuilder.rows[this_x][1]!!.split(" ")[0]
                            break
                        }
            }

            val szbx0 = Ref.ObjectRef<MutableList<List<String?>>>()
            szbx0.element = ArrayList()

            // Dates compare as "yyyy-MM-dd" strings. If firstDay stayed "", every row is kept.
            CalendarTextBuilder.rows.filter {

                it[1]!!.split(" ")[0] >= firstDay

            }.let {
                for (element in it.indices) {
                    szbx0.element.add(it[element])
                }
            }

            CalendarTextBuilder.rows = szbx0.element
            szbx0.element = ArrayList()

            val day_next = (lastYear + 1).toString()+"-01-01"

            // szbx0 ends up holding only rows from January 1 of the current year on, while rows
            // also keeps the earlier December rows.
            CalendarTextBuilder.rows.filter {

                it[1]!!.split(" ")[0] >= day_next

            }.let {
                for (element in it.indices) {
                    szbx0.element.add(it[element])
                }
            }

            val szbx0_0 = szbx0.element.size

            // The background task starts only when at least one current-year row exists.
            if (szbx0_0 > 0) {
                Thread(
                    ProgressUpdateTask(namPB, szbx0_0, szbx0, dtp_0)
                ).start()
            }
        }
    }
}
