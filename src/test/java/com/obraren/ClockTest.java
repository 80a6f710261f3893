package com.obraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import app.ui.ViewUtils;
import app.ui2.CityRow;
import java.util.TimeZone;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The world clock and the city list, reached from the start screen by swipes (Main → Seaded → Abi → Keskel → Mandalad → AegListAz). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClockTest {
    /** The rows' texts in column slot (1..6). */
    static String cell(ListView list, int row, int slot) {
        CityRow r = (CityRow) list.getAdapter().getItem(row);
        Pair<?, ?> p = slot == 1 ? r.slot1 : slot == 2 ? r.slot2 : slot == 3 ? r.slot3 : slot == 4 ? r.slot4 : slot == 5 ? r.slot5 : r.slot6;
        return p.getFirst().toString();
    }

    static void assertSorted(ListView list, int slot, int sign) {
        for (int i = 1; i < list.getCount(); i++)
            assertTrue(slot + ": " + cell(list, i - 1, slot) + " / " + cell(list, i, slot),
                    sign * String.CASE_INSENSITIVE_ORDER.compare(cell(list, i - 1, slot), cell(list, i, slot)) <= 0);
    }

    /** Taps the city's row; the world clock opens with that city highlighted in its offset column. */
    static void openCity(ShowApp.User user, String region, String city, int column) {
        ListView list = user.view("aalvz");
        int row = 0;
        while (!(cell(list, row, 5) + "/" + cell(list, row, 6)).equals(region + "/" + city)) row++;
        user.step("cell:aalvz=" + row);
        assertTrue(user.activity instanceof AegActivity);
        assertEquals(city, ViewUtils.lastTextValue);
        assertEquals(column, ViewUtils.foundColumn);
        ListView clock = user.view("aalv");
        Spanned shown = (Spanned) ((Pair<?, ?>[]) clock.getAdapter().getItem(ViewUtils.foundRow))[column].getFirst();
        assertTrue(shown.toString(), shown.toString().endsWith(region + "/" + city));
        assertEquals(1, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);
        assertEquals(ViewUtils.foundRow, clock.getFirstVisiblePosition());
    }

    @Test
    public void cityListSortsAndOpensTheWorldClockAtTheTappedCity() {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        for (String title : new String[]{"ab100", "ab300", "ab200", "ab450", "ab1000"}) user.step("fling:right@" + title);
        assertTrue(user.activity instanceof AegListAzActivity);
        ListView list = user.view("aalvz");
        int zones = TimeZone.getAvailableIDs().length;
        assertEquals(zones, list.getCount());
        assertSorted(list, 1, 1);
        user.step("cell:aagvz=7"); // descending
        assertSorted(list, 1, -1);
        user.step("cell:aagvz=8"); // key: difference
        assertSorted(list, 4, -1);
        user.step("cell:aagvz=5"); // ascending
        assertSorted(list, 4, 1);
        String first = cell(list, 0, 6);
        user.step("cell:aagvz=9"); // a blank cell does nothing
        assertEquals(first, cell(list, 0, 6));

        openCity(user, "Asia", "Tokyo", 21);
        // the 27 offset columns hold every zone once
        ListView clock = user.view("aalv");
        int filled = 0;
        for (int r = 0; r < clock.getCount(); r++)
            for (Pair<?, ?> c : (Pair<?, ?>[]) clock.getAdapter().getItem(r)) if (c.getFirst().toString().length() > 0) filled++;
        assertEquals(zones, filled);

        user.step("fling:left@ab220");
        assertTrue(user.activity instanceof AegListAzActivity);
        openCity(user, "Asia", "Kolkata", 17); // +05:30 joins the +5 column
        // every row holds one cell per offset column
        clock = user.view("aalv");
        for (int r = 0; r < clock.getCount(); r++) assertEquals(27, ((Pair<?, ?>[]) clock.getAdapter().getItem(r)).length);
        // the Back key returns to the list that opened the clock: its rows still open it
        user.activity = AegListAzActivity.instance;
        openCity(user, "Asia", "Tokyo", 21);
    }
}
