/*
 * Shows the calendar in one of two modes, chosen by whether AppUtils.cells holds any cells. With
 * cells, onCreate sets up the nine-column calendar grid and its start position, builds this year's
 * and last year's cycle numbers for the title, keeps the title in step with scrolling and attaches
 * swipe listeners. It also registers a minute-tick receiver that posts a CalendarGridRefresh,
 * which onDestroy unregisters. Without cells it switches layout, trims CalendarTextBuilder.rows to
 * start at a day found through the row columns, and hands the rows from January 1 on to a
 * ProgressUpdateTask on a new thread.
 */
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

/**
 * Reads and writes state held in AppUtils and CalendarTextBuilder that CalendarGridRefresh also
 * uses, and needs MainActivity.instance set beforehand for the moon data.
 */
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

    /**
     * tick stays null when onCreate took the loading branch, so nothing is unregistered then.
     */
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

        // Set before anything else so the lateinit property is ready when the loading branch or a
        // posted CalendarGridRefresh reads it.
        instance = this

        AppUtils.prepare(this)

        if (AppUtils.cells.size > 0) {

            val headerTitleView = findViewById<TextView>(R.id.ab400)
            val menuGrid = findViewById<GridView>(R.id.gridc00)

            menuGrid.elevation = 0f

            val gridCard = findViewById<CardView>(R.id.card00)

            gridCard.elevation = 0f

            val grid = findViewById<GridView>(R.id.grid00)

            grid.elevation = 0f

            val infoText = findViewById<TextView>(R.id.text00)

            infoText.elevation = 0f

            gridCard.visibility = View.VISIBLE
            grid.visibility  = View.VISIBLE

            grid.adapter = CalendarAdapter(AppUtils.cells)
            // CalendarGridRefresh and the scan below both count a row as nine positions.
            grid.numColumns = 9
            grid.verticalSpacing = 1
            grid.background = ColorDrawable(AppUtils.color(29))

            // The start position is computed only when gridPosition is -1; any other stored value
            // is reused unchanged.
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

                // Backs up four rows and clamps at 0: a marker at 90 gives 54, one at 27 gives 0,
                // and with no marker found the result is 0.
                AppUtils.gridPosition -= 36

                if (AppUtils.gridPosition < 0) AppUtils.gridPosition = 0
            }
            grid.setSelection(AppUtils.gridPosition)

            // Takes the text before the first '|', then its first space-separated word, then the
            // part before the first '-', so '2024-01-01 x|…' yields 2024; a part that is not a
            // number throws NumberFormatException.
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

            val moonEntries = MainActivity.instance.resources.getStringArray(R.array.moon_array)

            // Entries are compared as strings on their first 16 characters, which orders correctly
            // only for zero-padded stamps in the same form as these bounds; each entry needs at
            // least 18 characters for the slices.
            val moonWindowStart = "$year-01-21 00:00"
            val moonWindowEnd = "$year-02-19 13:19"

            val windowMoonEntries = mutableListOf<String>()

            var inWindow = false

            moonEntries.forEach {
                val entryStamp = it.slice(0..15)
                inWindow = ( entryStamp >= moonWindowStart && entryStamp <= moonWindowEnd )

                if (
                    inWindow && it.slice(16..17) == "!0"
                )
                    windowMoonEntries.add(it)
            }

            // For 2024: prevYearOffset is 339, giving y0 40, prevElementNum 10, y2 4 and prevPolarity 2. Every value stays in
            // range only while prevYearOffset is at least 0.
            val prevYearOffset = year-1-1684
            val y0 = prevYearOffset % 60 + 1
            val prevElementNum = prevYearOffset % 10 + 1
            val y2 = prevYearOffset % 12 + 1
            val prevPolarity = if (prevYearOffset % 2 != 0)
                2
            else
                1
            // windowMoonEntries[0] throws when no entry passed both tests above.
            var element = windowMoonEntries[0].slice(0..15)
            var yearStartTime = AppUtils.formatTime(
                AppUtils.parseTime(element),
                AppUtils.vnd,
                AppUtils.suveaeg
            )
            val prevYearSigns = arrayListOf(
                y0.toString(),
                prevPolarity.toString(),
                prevElementNum.toString(),
                y2.toString(),
                yearStartTime
            )

            // Reads the same first entry again, so both years get the same start time.
            element = windowMoonEntries[0].slice(0..15)
            yearStartTime = AppUtils.formatTime(
                AppUtils.parseTime(element),
                AppUtils.vnd,
                AppUtils.suveaeg
            )
            // For 2024: yearOffset is 340, giving cyclePos 41, elementNum 1, animalNum 5 and polarity 1.
            val yearOffset = year-1684
            val cyclePos = yearOffset % 60 + 1
            val elementNum = yearOffset % 10 + 1
            val animalNum = yearOffset % 12 + 1
            val polarity = if (yearOffset % 2 == 0)
                1
            else
                2
            // Same field order as prevYearSigns, since buildHeaderText receives both lists.
            val thisYearSigns = arrayListOf(
                cyclePos.toString(),
                polarity.toString(),
                elementNum.toString(),
                animalNum.toString(),
                yearStartTime
            )

            // yearSignLists[0]: signs of this year
            // yearSignLists[1]: signs of the year before

            val yearSignLists = ArrayList<ArrayList<String>>()
            yearSignLists.add(thisYearSigns)
            yearSignLists.add(prevYearSigns)

            var countLine = " "
            var countQuery = "select count(*) from t2 where c1='1'"
            // The count is compared as a string: '1', '5' and '12' pass, '0' does not, and when it
            // fails countLine stays a single space.
            var matchCount = AppUtils.query(countQuery)[0]!!
            if (
                matchCount >= "1" && !matchCount.isBlank()
            )
                countLine = AppUtils.label(97) + " " + matchCount
            AppUtils.countText = countLine

            val zoneTimeParts = AppUtils.timeParts()
            AppUtils.periodStart = zoneTimeParts[1]
            AppUtils.periodEnd = zoneTimeParts[3]

            // Starts at position 0 with total 0; onScroll rebuilds it from the real first visible
            // position and item count.
            var headerSpan = SpannableString(
                CalendarTextBuilder.buildHeaderText(0, 0, yearSignLists[0], yearSignLists[1])
            )

            AppUtils.setTitle(40, headerSpan, headerTitleView)

            val titleSwipe = SwipeDetector(
                this, ScreenGestureListener(400)
            )
            headerTitleView.setOnTouchListener(
                TouchDispatcher(titleSwipe, 7)
            )

            val gridSwipe = SwipeDetector(
                this, ScreenGestureListener(401)
            )
            grid.setOnTouchListener (
                ActivityTouchListener(gridSwipe, 6)
            )

            // 402 matches the ScreenGestureListener code given to the menu grid's swipe detector
            // below.
            AppUtils.setupGrid(menuGrid, arrayOf(), AppUtils.color(14), AppUtils.color(19), 402)

            val menuSwipe = SwipeDetector(
                this, ScreenGestureListener(402)
            )
            menuGrid.setOnTouchListener (
                TouchDispatcher(menuSwipe, 8)
            )

            grid.setOnScrollListener(object : AbsListView.OnScrollListener
            {

                override fun onScroll(
                    view: AbsListView?, firstVisiblePos: Int, next: Int,  total : Int
                ) {

                    // Runs on every scroll change, so the title follows the first visible cell.
                    headerSpan = CalendarTextBuilder.buildHeaderText(firstVisiblePos, total, yearSignLists[0], yearSignLists[1])

                    AppUtils.setTitle(40, headerSpan, headerTitleView)
                }

                override fun onScrollStateChanged(
                    view: AbsListView?, scrollState: Int
                ) {
                    // Once scrolling stops short of the end, reselecting the first visible
                    // position snaps the grid to it; at the very end the position is left as it
                    // is.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (view!!.lastVisiblePosition < view.count - 1) {

                            view.setSelection(grid.firstVisiblePosition)
                        }
                    }
                }
            })

            // Runs the CalendarGridRefresh rebuild on the grid.
            val gridRefresh = CalendarGridRefresh(8, grid)

            val tickReceiver = object : BroadcastReceiver()
            {
                override fun onReceive(context: Context, intent: Intent) {

                    val action = intent.action!!

                    if (action.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                        // Posting is skipped while initialized is true, which CalendarGridRefresh
                        // holds during its rebuild; the flag set here is cleared again right after
                        // the post.
                        if (!CalendarTextBuilder.initialized) {

                            CalendarTextBuilder.initialized = true

                            CalendarTextBuilder.mainHandler.post(gridRefresh)

                            CalendarTextBuilder.initialized = false
                        }
                    }
                }
            }

            // ACTION_TIME_TICK arrives once a minute, and keeping the receiver in tick lets
            // onDestroy unregister it.
            registerReceiver(tickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
            tick = tickReceiver

            // Posts one refresh at once so the grid is rebuilt without waiting for the first tick.
            if (!CalendarTextBuilder.initialized)
                CalendarTextBuilder.mainHandler.post(gridRefresh)

        } else {
            val lastIndex = CalendarTextBuilder.lastIndex

            // Replaces the layout set at the top of onCreate with the one for this branch.
            setContentView(R.layout.activity_calendar_1)

            val v0 = instance.window
                .decorView
                    .rootView

            val loadingTitleView = v0.findViewById<TextView>(R.id.ab410)
            AppUtils.setTitle(4, SpannableString(" "), loadingTitleView)

            val create = v0.findViewById<TextView>(R.id.text01)

            val text02 = v0.findViewById<Button>(R.id.btn01)

            text02.visibility = View.INVISIBLE

            create.background = ColorDrawable(AppUtils.color(19))

            var firstDay = ""

            create.text = ""

            var activeProgressBar = v0.findViewById<View>(R.id.pb01) as ProgressBar
            activeProgressBar.progressTintList = ColorStateList.valueOf(AppUtils.color(14))

            val ringProgressBar = v0.findViewById<View>(R.id.pbr01) as ProgressBar
            ringProgressBar.progressTintList = ColorStateList.valueOf(AppUtils.color(14))

            val storedDate = AppUtils.dateText
            // dd is the first '-' separated field of dateText's ISO form and serves as both bounds
            // passed to loadRows.
            val dd = (AppUtils.toIsoDate(storedDate)+" 00:00").split("-")[0].toInt()

            // Unless joonRing is 1 the ring bar is used; only the chosen bar is shown and handed
            // to ProgressUpdateTask.
            if (AppUtils.joonRing != 1) {
                activeProgressBar = ringProgressBar
            }

            activeProgressBar.visibility = View.VISIBLE

            val storedDateParts = storedDate.split(".")

            CalendarTextBuilder.rows = AppUtils.loadRows(dd, dd, "", false, AppUtils.vnd, AppUtils.suveaeg)

            // With 2024 as the third '.' separated field of dateText, lastYear is 2023 and
            // decemberStart is 2023-12-01.
            val lastYear = storedDateParts[2].toInt() - 1

            val decemberStart = "$lastYear-12-01"
            val prevSolsticeDay = AppUtils.yearDates(
                lastYear
            )[0].split(" ")[0]

            val slice = CalendarTextBuilder.rows.filter {
                prevSolsticeDay == it[1]!!.split(" ")[0]
            }

            var x0 = ""

            // The last matching row wins: its column 28 gives the part after '/' when present, so
            // '3/20' yields 20, and otherwise the whole value.
            for (date in slice) {

                val string = date[28]!!

                if (
                    string.contains("/")
                )
                    x0 = string.split("/")[1]
                else x0 = string
            }

            // x0 stays empty when no row matched prevSolsticeDay, and toInt then throws
            // NumberFormatException.
            val solsticePositionIndex = x0.toInt() - 1

            // If x0 is 20, targetPosition is 12, targetWeek is 1 and targetDay is 6. If x0 is 5, shiftedPosition is -3,
            // targetPosition is 25, targetWeek is 3 and targetDay is 5.
            val shiftedPosition      = solsticePositionIndex - 7
            val targetPosition = if (
                shiftedPosition < 1
            )
                (28 + shiftedPosition)
            else
                shiftedPosition

            // targetPosition + 1 - 1 is just targetPosition, so an x0 of 8 gives shiftedPosition
            // 0, targetPosition 28, targetWeek 4 and targetDay 1.
            val targetWeek = (targetPosition + 1 - 1) / 7
            val targetDay = (targetPosition + 1 - 1) % 7 + 1

            // first row between decemberStart and prevSolsticeDay whose columns 19 and 22 match
            for (rowIndex in 0..CalendarTextBuilder.rows.lastIndex) {
                val day = CalendarTextBuilder.rows[rowIndex][1]!!.split(" ")[0]
                // Days are compared as strings in the form of decemberStart; if no row matches,
                // firstDay stays empty.
                if (day >= decemberStart && day <= prevSolsticeDay)
                    if (
                            CalendarTextBuilder.rows[rowIndex][19]!!.contains(targetWeek.toString())
                    )
                        if (CalendarTextBuilder.rows[rowIndex][22]!!.contains(targetDay.toString())) {
                            firstDay = CalendarTextBuilder.rows[rowIndex][1]!!.split(" ")[0]
                            break
                        }
            }

            // Ref.ObjectRef is a holder with a mutable element field; the same holder goes to
            // ProgressUpdateTask at the end.
            val currentYearRows = Ref.ObjectRef<MutableList<List<String?>>>()
            currentYearRows.element = ArrayList()

            CalendarTextBuilder.rows.filter {

                // An empty firstDay lets every row through, since any string is >= the empty
                // string.
                it[1]!!.split(" ")[0] >= firstDay

            }.let {
                for (element in it.indices) {
                    currentYearRows.element.add(it[element])
                }
            }

            CalendarTextBuilder.rows = currentYearRows.element
            // element gets a new list so rows and the holder no longer share one list before it is
            // refilled.
            currentYearRows.element = ArrayList()

            val yearStartDay = (lastYear + 1).toString()+"-01-01"

            // currentYearRows ends up holding only rows from January 1 of the current year on, while rows
            // also keeps the earlier December rows.
            CalendarTextBuilder.rows.filter {

                it[1]!!.split(" ")[0] >= yearStartDay

            }.let {
                for (element in it.indices) {
                    currentYearRows.element.add(it[element])
                }
            }

            val currentYearRowCount = currentYearRows.element.size

            // No thread is started when no row is dated on or after yearStartDay.
            if (currentYearRowCount > 0) {
                Thread(
                    ProgressUpdateTask(activeProgressBar, currentYearRowCount, currentYearRows, storedDateParts)
                ).start()
            }
        }
    }
}
