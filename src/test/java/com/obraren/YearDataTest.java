package com.obraren;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.GridView;
import app.ui2.AppUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The year rows as the calendar grid shows them and as MainActivity loads them, on dates whose
 * answers follow from the shipped moon_array (new moons) and sess_array (season points), in UTC.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YearDataTest {

    /** The start screen: types the date, picks the zone and summer time, taps "Kuu": the grid of that year opens. */
    static ShowApp.User calendar(String digits, String zone, boolean summer) {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=" + digits);
        user.step("cell:spn=" + Arrays.asList(AppUtils.zoneOptions).indexOf(zone));
        if (summer) user.step("tap:sw");
        user.step("tap:kuu");
        return user;
    }

    /** The nine cell texts of the grid row of "yyyy-MM-dd". */
    static String[] row(ShowApp.User user, String date) {
        GridView grid = user.view("grid00");
        for (int i = 0; i < grid.getCount(); i += 9) {
            if (cell(grid, i).startsWith(date + "|")) {
                String[] r = new String[9];
                for (int j = 0; j < 9; j++) r[j] = cell(grid, i + j);
                return r;
            }
        }
        throw new AssertionError("no grid row " + date);
    }

    static String cell(GridView grid, int i) {
        return ((kotlin.Pair<?, ?>) grid.getAdapter().getItem(i)).getFirst().toString();
    }

    /** "position week day" of a grid row, then " HH:mm" when a position begins that day. */
    static String cycle(ShowApp.User user, String date) {
        String[] r = row(user, date);
        String s = r[2] + " " + r[3] + " " + r[4];
        for (int j = 5; j < 9; j++) if (r[j].matches("\\d\\d:\\d\\d")) s += " " + r[j];
        return s;
    }

    /** Sun sign (column 10) of a day, loaded as MainActivity's session loader loads one day. */
    static String sunSign(String date) {
        List<List<String>> rows = AppUtils.loadYearData(2026, 2026, date, false, AppUtils.vnd, AppUtils.suveaeg);
        return rows.get(0).get(10);
    }

    @Test
    public void newMoonsBeginTheCycleAtTheirLocalTimeInTheChosenZoneAndSummerTime() {
        // moon_array new moons (UTC): 2026-06-15 02:54, 2026-07-14 09:44, 2026-11-09 07:02, 2026-12-09 00:52
        ShowApp.User user = calendar("15062026", "0", false);
        assertEquals("1 0 1 02:54", cycle(user, "2026-06-15"));
        assertEquals("28 3 7", cycle(user, "2026-06-14").substring(0, 6));
        assertEquals("1 0 1 09:44", cycle(user, "2026-07-14"));
        // position 15 (week 2, day 1) begins halfway between two new moons: 2026-11-24 03:57
        assertEquals("15 2 1 03:57", cycle(user, "2026-11-24"));

        // five hours west the June new moon falls on the evening before
        user = calendar("14062026", "-5", false);
        assertEquals("1 0 1 21:54", cycle(user, "2026-06-14"));
        assertEquals("28 3 7", cycle(user, "2026-06-13").substring(0, 6));

        // zone 2 with summer time: one hour more in July, none in November
        user = calendar("14072026", "2", true);
        assertEquals("1 0 1 12:44", cycle(user, "2026-07-14"));
        assertEquals("1 0 1 09:02", cycle(user, "2026-11-09"));
    }

    @Test
    public void sunSignChangesAtTheSessArrayPointsInTheChosenZone() {
        // sess_array 2026: June solstice 06-21 08:25, September equinox 09-23 00:06 (UTC): signs 4 and 7 begin
        calendar("21062026", "0", false);
        assertEquals("3", sunSign("2026-06-20"));
        assertEquals("4", sunSign("2026-06-21"));
        assertEquals("6", sunSign("2026-09-22"));
        assertEquals("7", sunSign("2026-09-23"));
        // the end of 22.09 five hours west is past the equinox
        calendar("22092026", "-5", false);
        assertEquals("7", sunSign("2026-09-22"));
    }

    @Test
    public void sessionLoaderGivesTheChosenYearsSolsticeItsLocalTimeAndCyclePosition() throws Exception {
        // a stored date and zone -5 (not a first start); the session list is built anew
        RuntimeEnvironment.getApplication().getSharedPreferences("p", Context.MODE_PRIVATE).edit()
                .putInt("Vnd", -5).putInt("Vöönd", -5).putString("Kuupäev", "05.11.2026").putString("Uid", "0000").commit();
        AppUtils.sessionData = new ArrayList<>();
        AppUtils.sessionDateKey = "";
        AppUtils.sessionLoader = null;
        try {
            new ShowApp.User(MainActivity.class);
            while (AppUtils.sessionLoader.isActive()) Thread.sleep(10);
            // sess_array: December solstice 2026-12-21 20:50 UTC, in position 13 (from 19:32 UTC: the 13th of 28
            // parts between the new moons 2026-12-09 00:52 and 2027-01-07 20:24), in the cycle name of 2026
            assertEquals("2026-12-21 15:50 \u25c6  uus", AppUtils.sessionData.get(AppUtils.pos).fourth.getFirst().toString());
        } finally {
            // the next start builds its own list
            AppUtils.sessionData = new ArrayList<>();
            AppUtils.sessionDateKey = "";
            AppUtils.sessionLoader = null;
        }
    }
}
