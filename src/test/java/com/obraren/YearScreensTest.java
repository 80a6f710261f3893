/*
 * Robolectric tests that drive the app through a ShowApp.User, always starting at the start
 * screen: a date is typed, "kuu" opens the year grid, and left flings then reach the holiday list,
 * the cycle-year list and the seasons list, in that order. Holiday rows are SpanPairSet items
 * whose toString is a "yyyy-MM-dd HH:mm" sort key, and the row and date helpers find a row by the
 * text of its third pair. Where the answer depends on the year or on today, the expected values
 * come from AppUtils helpers rather than fixed strings.
 */
package com.obraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import app.ui2.AppUtils;
import app.ui2.PairQuad;
import app.ui2.SelectionHelper;
import app.ui2.SpanPairSet;
import app.ui2.SpannableSeptet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Holidays of the year, a holiday's explanation, the years of the 60-year cycle, the seasons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YearScreensTest {
    /** Start screen, the date typed and saved with "kuu", then the given steps. */
    private static ShowApp.User start(String date, String... steps) {
        // A new start screen is built on every call, so each case in a loop begins from fresh
        // views and a freshly saved date.
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=" + date);
        user.step("tap:kuu");
        for (String step : steps) user.step(step);
        return user;
    }

    /** Index of the holiday row whose text is name. */
    private static int row(ListAdapter rows, String name) {
        // Linear search over the adapter; it throws rather than returning -1, so a missing holiday
        // fails with its name in the message.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((SpanPairSet) rows.getItem(i)).thirdPair.getFirst().toString().equals(name)) return i;
        }
        throw new AssertionError("no row " + name);
    }

    /** The sort key "yyyy-MM-dd HH:mm" of row name. */
    private static String date(ListAdapter rows, String name) {
        // Relies on the row's toString being its sort key; the ordering check below relies on the
        // same.
        return rows.getItem(row(rows, name)).toString();
    }

    @Test
    public void holidaysOfTheChosenYearAreComputedSortedAndCounted() {
        // Each case holds the typed digits, the year, the Good Friday date and the date Jüripäev
        // must start with, e.g. 2026 gives Good Friday 2026-04-03.
        String[][] cases = {{"05112026", "2026", "2026-04-03", "2026-04-23"}, {"05112027", "2027", "2027-03-26", "2027-04-23"}};
        for (String[] c : cases) {
            ShowApp.User user = start(c[0], "fling:left@grid00");
            assertTrue(user.activity instanceof RahvapuhadActivity);
            ListView lv = user.view("lvrp");
            ListAdapter rows = lv.getAdapter();
            // Easter-relative, fixed-date, equinox and new-moon rules
            assertEquals(c[2] + " 00:00", date(rows, "Suur reede"));
            assertTrue(date(rows, "Jüripäev").startsWith(c[3]));
            String equinox = AppUtils.monthInfo(Integer.parseInt(c[1]))[1];
            assertEquals(equinox, date(rows, "Pööripäev"));
            String shrove = date(rows, "Vastlad");
            // Vastlad must fall on or after 17 February and before the March equinox from
            // monthInfo; plain string comparison works because the keys are zero-padded
            // "yyyy-MM-dd".
            assertTrue(shrove, shrove.compareTo(c[1] + "-02-17") >= 0 && shrove.compareTo(equinox) < 0);
            // Lihaheitepäev must come strictly after Vastlad.
            assertTrue(date(rows, "Lihaheitepäev").compareTo(shrove) > 0);
            // in date order, the month named from the date
            for (int i = 1; i < rows.getCount(); i++) {
                assertTrue(rows.getItem(i - 1).toString().compareTo(rows.getItem(i).toString()) <= 0);
            }
            // A 23 April row is expected to show monthNames[3], so the array is indexed from zero
            // for April (month 4).
            assertEquals(AppUtils.monthNames[3], ((SpanPairSet) rows.getItem(row(rows, "Jüripäev"))).secondPair.getFirst().toString());
            // the title names the year of the top row and counts the rows
            lv.setSelection(2);
            // Settling lets the list scroll before getFirstVisiblePosition is read.
            user.settle();
            String title = user.text("ab140");
            assertTrue(title, title.startsWith(rows.getItem(lv.getFirstVisiblePosition()).toString().substring(0, 4) + " - "));
            // The counter is the first visible position plus one over the row count, e.g. a top
            // row at position 2 gives "3 / count".
            assertTrue(title, title.endsWith((lv.getFirstVisiblePosition() + 1) + " / " + rows.getCount()));
        }
    }

    @Test
    public void tappedHolidayShowsItsExplanation() {
        String[][] cases = {{"05112026", "Suur reede", "Suure reede selgitus."}, {"05112027", "Vastlad", "Vastlate selgitus."}};
        for (String[] c : cases) {
            ShowApp.User user = start(c[0], "fling:left@grid00");
            ListAdapter rows = ((ListView) user.view("lvrp")).getAdapter();
            int i = row(rows, c[1]);
            // The tapped row's sixth pair is the text the explanation screen's header must repeat.
            String shown = ((SpanPairSet) rows.getItem(i)).sixthPair.getFirst().toString();
            user.step("cell:lvrp=" + i);
            assertTrue(user.activity instanceof RahvapuhadSelgitusedActivity);
            assertEquals(shown, user.text("rpab141"));
            // The explanation text ends with the holiday name, a blank line and the explanation.
            assertTrue(user.text("rptxt"), user.text("rptxt").endsWith(c[1] + "\n\n" + c[2]));
        }
    }

    @Test
    public void yearsOfTheCycleShowElementAnimalQuarterAndTheCurrentYear() {
        ShowApp.User user = start("05112026", "fling:left@grid00", "fling:left@ab140");
        assertTrue(user.activity instanceof AastadActivity);
        ListAdapter rows = ((ListView) user.view("list03")).getAdapter();
        // new moons between 21 January and 19 February: 2025 .. 2028, the first and last add no row
        assertEquals(2, rows.getCount());
        // Each case lists the expected texts of the row's columns in order; the sixth is checked
        // only as a prefix and the seventh is the sixth case value, a newline, then the element
        // and animal.
        String[][] cases = {{"2026", "43", "2", " 7", "Element 3 Loom 7", "17.02.", "ravi-uus"},
                {"2027", "44", "2", " 8", "Element 4 Loom 8", "06.02.", "uus-edendus"}};
        for (int i = 0; i < 2; i++) {
            SpannableSeptet row = (SpannableSeptet) rows.getItem(i);
            String[] c = cases[i];
            // The current year's first column carries glyph 94, so the expected text depends on
            // today's date.
            boolean current = c[0].equals(String.valueOf(LocalDate.now().getYear()));
            assertEquals(current ? c[0] + " " + AppUtils.glyph(94) : c[0], row.first.getFirst().toString());
            assertEquals(c[1], row.second.getFirst().toString());
            assertEquals(c[2], row.third.getFirst().toString());
            assertEquals(c[3], row.fourth.getFirst().toString());
            assertEquals(c[4], row.fifth.getFirst().toString());
            assertTrue(row.sixth.getFirst().toString().startsWith(c[5]));
            assertEquals(c[6] + "\n" + c[4], row.seventh.getFirst().toString());
        }
        // The two rows must differ in the second value of their seventh pair.
        assertNotEquals(((SpannableSeptet) rows.getItem(0)).seventh.getSecond(), ((SpannableSeptet) rows.getItem(1)).seventh.getSecond());
        assertTrue(user.text("ab500").endsWith("2026 / 2027"));
    }

    @Test
    public void seasonsListJumpsInTheGridAndShowsProgressWhileComputing() {
        ShowApp.User user = start("05112026", "fling:left@grid00", "fling:left@ab140", "fling:left@ab500");
        assertTrue(user.activity instanceof AastaajadActivity);
        ListView lv = user.view("laa");
        assertEquals(3, lv.getCount());
        // Years 2025 and 2027 map to adapter indexes 0 and 2, the first and last of the three
        // rows.
        for (int year = 2025; year <= 2027; year += 2) {
            PairQuad row = (PairQuad) lv.getAdapter().getItem(year - 2025);
            String[] session = AppUtils.splitSession(year);
            // the start's second pass adds the dates of the year table
            assertTrue(row.first.getFirst().toString().contains(session[1] + " " + AppUtils.formatDate(session[1].substring(0, 10))));
            assertTrue(row.fourth.getFirst().toString().contains(session[0]));
        }
        assertTrue(user.text("ab700"), user.text("ab700").endsWith("2025 / 2027"));
        // Tapping cell 10 of the grid leaves the first visible row at 2; tapping cell 1 below
        // clamps it to 0.
        user.step("cell:gaa=10");
        assertEquals(2, SelectionHelper.firstVisibleRow);
        // a jump back past the first row stops there
        user.step("cell:gaa=1");
        assertEquals(0, SelectionHelper.firstVisibleRow);
        user.step("fling:right@ab700");
        // The real table is kept so the finally block restores it even if the check fails; the
        // settle below and later tests need those rows.
        List<List<String>> table = AppUtils.yearData;
        // the year table is still being computed when the screen opens again
        AppUtils.yearData = new ArrayList<>();
        try {
            user.step("fling:left@ab500");
            assertTrue(user.text("ab700"), user.text("ab700").contains("Kalendri arvutus"));
        } finally {
            AppUtils.yearData = table;
        }
        // With the table restored, settling lets the screen finish and show its three rows and the
        // year-range title again.
        user.settle();
        assertEquals(3, ((ListView) user.view("laa")).getCount());
        assertTrue(user.text("ab700"), user.text("ab700").endsWith("2025 / 2027"));
    }
}
