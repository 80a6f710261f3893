package com.obraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import app.ui2.AppUtils;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start screen takes a date, a zone and summer time and opens the calendar grid; settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    static String selected(ShowApp.User user, String spinner) {
        return ((Spinner) user.view(spinner)).getSelectedItem().toString();
    }

    static int zone(String zone) {
        return Arrays.asList(AppUtils.zoneOptions).indexOf(zone);
    }

    @Test
    public void firstStartDefaultsThenDateZoneAndSummerTimeAreSavedAndKuuRebuildsTheYear() throws Exception {
        TimeZone host = TimeZone.getDefault();
        try {
            // first start at GMT+3 stores zone 2 with summer time, at UTC zone 0 without
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+3"));
            ShowApp.User user = new ShowApp.User(MainActivity.class);
            assertEquals("2", selected(user, "spn"));
            assertEquals("Suveaeg", user.text("sw"));
            SharedPreferences p = user.activity.getSharedPreferences("p", Context.MODE_PRIVATE);
            p.edit().clear().commit();
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            user = new ShowApp.User(MainActivity.class);
            assertEquals(0, p.getInt("Vöönd", 25));
            assertEquals("0", selected(user, "spn"));
            assertEquals("Talveaeg", user.text("sw"));
            assertEquals(AppUtils.defaultDate(), user.text("etxt"));

            // a digit typed inside the date clears the field; typed digits get their dots
            user.step("type:etxt=0511");
            assertEquals("05.11.", user.text("etxt"));
            ((EditText) user.view("etxt")).setSelection(1);
            user.step("type:etxt=9");
            assertEquals("", user.text("etxt"));
            user.step("type:etxt=14072026");
            assertEquals("14.07.2026", user.text("etxt"));
            // the keyboard's "next" turns the calendar to July 2026; a tap in its middle picks Wednesday the 15th
            user.step("ime:etxt");
            user.step("tap:cw1");
            assertEquals("15.07.2026", user.text("etxt"));
            // "btn" saves the date
            p.edit().remove("Kuupäev").commit();
            user.step("tap:btn");
            assertEquals("15.07.2026", p.getString("Kuupäev", ""));

            user.step("cell:spn=" + zone("2"));
            user.step("tap:sw");
            assertEquals("Suveaeg", user.text("sw"));
            user.step("tap:kuu");
            assertTrue(user.activity instanceof CalendarActivity);
            assertEquals(2, p.getInt("Vöönd", 0));
            assertTrue(p.getBoolean("Suveaeg", false));
            // the year rows are rebuilt for zone 2 with summer time: the new moon of 2026-07-14 09:44 UTC at 12:44
            while (AppUtils.yearLoader.isActive()) Thread.sleep(10);
            String start = "";
            for (List<String> r : AppUtils.yearData) if (r.get(1).startsWith("2026-07-14")) start = r.get(29);
            assertTrue(start, start.endsWith("2026-07-14 12:44"));
        } finally {
            TimeZone.setDefault(host);
        }
    }

    /** Kuu with a new zone while the year load still runs opens the calendar at once; the rows are rebuilt after that load. */
    @Test
    public void kuuDoesNotWaitForARunningYearLoad() throws Exception {
        TimeZone host = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // first start: zone 0 without summer time
            ShowApp.User user = new ShowApp.User(MainActivity.class);
            SharedPreferences p = user.activity.getSharedPreferences("p", Context.MODE_PRIVATE);
            kotlinx.coroutines.CompletableJob running = kotlinx.coroutines.JobKt.Job(null); // a slow device: the year load still runs
            AppUtils.yearLoader = running;
            user.step("type:etxt=14072026");
            user.step("cell:spn=" + zone("2"));
            user.step("tap:sw");
            assertEquals("Suveaeg", user.text("sw"));
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                running.complete();
            }).start();
            long start = System.nanoTime();
            user.view("kuu").performClick();
            assertTrue(System.nanoTime() - start < 1_000_000_000L);
            user.settle();
            assertTrue(user.activity instanceof CalendarActivity);
            assertEquals(2, p.getInt("Vöönd", 0));
            while (running.isActive() || AppUtils.yearLoader == running || AppUtils.yearLoader.isActive()) Thread.sleep(10);
            // the new moon of 2026-07-14 09:44 UTC at 12:44
            String moon = "";
            for (List<String> r : AppUtils.yearData) if (r.get(1).startsWith("2026-07-14")) moon = r.get(29);
            assertTrue(moon, moon.endsWith("2026-07-14 12:44"));
        } finally {
            TimeZone.setDefault(host);
        }
    }

    @Test
    public void calendarBuildsBehindAProgressBarThenShowsTheGridMarksAndHeader() {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=05112026");
        // the first opening shows the progress screen while the year's rows are built
        user.view("kuu").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent open = shadowOf(user.activity.getApplication()).getNextStartedActivity();
        user.activity = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
        ProgressBar bar = user.view("pb01");
        assertEquals(View.VISIBLE, bar.getVisibility());
        user.settle();
        assertEquals(365, bar.getMax());
        assertEquals(365, bar.getProgress());

        GridView grid = user.view("grid00");
        assertEquals(9, grid.getNumColumns());
        assertEquals(365 * 9, grid.getCount());
        // the top row is four above the chosen date: year 2026, cycle year 43, its element and animal
        assertEquals("2026  43/60  Element 3 Loom 7  305/365", user.text("ab400"));
        String today = LocalDate.now().toString();
        for (int i = 0; i < grid.getCount(); i += 9) {
            String first = YearDataTest.cell(grid, i);
            boolean chosen = first.startsWith("2026-11-05|05.11");
            assertEquals(first, chosen, first.contains(AppUtils.label(94)));
            assertEquals(first, first.startsWith(today + "|") && !chosen, first.contains(AppUtils.label(141)));
        }
        // the date for the code ("yyyy-MM-dd|") is drawn at size 0
        android.text.Spanned first = (android.text.Spanned) ((kotlin.Pair<?, ?>) grid.getAdapter().getItem(0)).getFirst();
        RelativeSizeSpan hidden = first.getSpans(0, 11, RelativeSizeSpan.class)[0];
        assertEquals(0f, hidden.getSizeChange(), 0f);
        assertEquals(11, first.getSpanEnd(hidden));

        // before the year's first new moon (2026-02-17) the header takes the signs of the year before
        user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=10012026");
        user.step("tap:kuu");
        assertEquals("2026  42/60  Element 2 Loom 6  6/365", user.text("ab400"));

        // a typed date that is no date is not kept: Kuu opens the last date, and the app starts again with it
        user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=31022026");
        user.step("tap:kuu");
        assertEquals("2026  42/60  Element 2 Loom 6  6/365", user.text("ab400"));
        user = new ShowApp.User(MainActivity.class);
        assertEquals("10.01.2026", user.text("etxt"));
        // nor is it with the keyboard's Next key
        user.step("type:etxt=31022026");
        user.step("ime:etxt");
        user = new ShowApp.User(MainActivity.class);
        assertEquals("10.01.2026", user.text("etxt"));
    }

    @Test
    public void theMinuteTickRebuildsTheCalendarGrid() {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=05112026");
        user.step("tap:kuu");
        GridView grid = user.view("grid00");
        Object shown = grid.getAdapter();
        user.activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        user.settle();
        assertNotSame(shown, grid.getAdapter());
    }

    @Test
    public void settingsAreReadSavedAndReadBackByTheStartScreen() {
        try {
            ShowApp.User user = new ShowApp.User(MainActivity.class);
            user.step("fling:right@ab100");
            assertTrue(user.activity instanceof SeadedActivity);
            // the first start's values: zone 0, zoom, tables, calendar 1 (week numbers only with calendar 2)
            assertEquals("0", selected(user, "spnv"));
            assertTrue(((CheckBox) user.view("cb")).isChecked());
            assertTrue(((CheckBox) user.view("cbt")).isChecked());
            assertTrue(((RadioButton) user.view("rba")).isChecked());
            assertFalse(user.view("cbw").isEnabled());

            user.step("cell:spnv=" + zone("-5"));
            user.step("tap:cbs");
            user.step("tap:rbb");
            assertTrue(user.view("cbw").isEnabled());
            // the network box switches mail polling
            user.step("tap:cbi");
            user.step("tap:cbi");
            assertFalse(AppUtils.watching);
            user.step("tap:cbi");
            assertTrue(AppUtils.watching);
            user.step("tap:b2s");
            assertTrue(user.activity instanceof MainActivity);
            SharedPreferences p = user.activity.getSharedPreferences("p", Context.MODE_PRIVATE);
            assertTrue(p.getBoolean("Sa", false));
            assertTrue(p.getBoolean("Internet", false));
            assertEquals(-5, AppUtils.vndChoice);
            // calendar 2 with week numbers
            assertEquals(View.VISIBLE, user.view("cw2").getVisibility());
            assertTrue(((CalendarView) user.view("cw2")).getShowWeekNumber());

            user.step("fling:right@ab100");
            assertEquals("-5", selected(user, "spnv"));
            assertTrue(((RadioButton) user.view("rbb")).isChecked());
            assertTrue(((CheckBox) user.view("cbi")).isChecked());
            // the ring from Seaded: right on the page's blank lower part to Abi, back left, left on the title to the start
            user.touch(150, 1100, 400, 0);
            user.settle();
            assertTrue(user.activity instanceof AbiActivity);
            user.step("fling:left@ab200");
            assertTrue(user.activity instanceof SeadedActivity);
            user.step("fling:left@ab300");
            assertTrue(user.activity instanceof MainActivity);
        } finally {
            // the mail watcher this started ends at once (nothing posted); others start their own
            AppUtils.watcher = null;
            AppUtils.watching = true;
            AppUtils.sleepMillis = 60000L;
        }
    }
}
