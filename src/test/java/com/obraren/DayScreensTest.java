package com.obraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import app.ui.ViewUtils;
import app.ui2.AppGlobals;
import app.ui2.TunnelTimetable;
import java.time.Instant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The day screens (hours, runes, zodiac, Kuusilbid, sun rings), reached from the start screen through the Mandalad menu and the screen ring. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DayScreensTest {

    /** Saves the date on the start screen, flings back to Mandalad and taps its menu cell. */
    private static ShowApp.User open(String date, int cell) {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=" + date);
        user.step("tap:btn");
        for (String title : new String[] {"ab100", "ab300", "ab200", "ab450"}) user.step("fling:right@" + title);
        user.step("cell:gks1000=" + cell);
        return user;
    }

    /** The texts of a shown row of list or grid id, "|" after each. */
    private static String row(ShowApp.User user, String id, int position) {
        AbsListView list = user.view(id);
        return texts(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    @Config(instrumentedPackages = "app.ui2") // the app's clock is the test's
    public void hoursFollowTheDatesSunTimesAndARowShowsItsOrganText() {
        // 22:50, late in row 22 (22:29-23:30) of 15.03.2026
        SystemClock.setCurrentTimeMillis(Instant.parse("2026-03-15T22:50:00Z").toEpochMilli());
        ShowApp.User user = open("15032026", 6);
        assertTrue(user.activity instanceof TunnidActivity);
        String head = TunnelTimetable.previousSpan.toString();
        assertTrue(head, head.contains("15.03.2026") && head.contains("päike tõuseb: 06:39") && head.contains("loojub: 18:24"));
        AbsListView list = user.view("listt");
        assertEquals(24, list.getCount());
        int ticked = 0;
        for (int i = 0; i < 24; i++) if (list.getAdapter().getItem(i).toString().startsWith("[(\u2714")) ticked++;
        assertEquals(1, ticked);
        assertEquals(22, TunnelTimetable.slotCounter);
        assertTrue(list.getAdapter().getItem(22).toString().startsWith("[(\u2714"));
        // the first day hour starts at sunrise: 11:45 of day in 12 hours of 58:45
        assertTrue(list.getAdapter().getItem(6).toString().contains("06:39  p"));
        assertTrue(list.getAdapter().getItem(7).toString().contains("07:37  p"));
        user.step("cell:listt=5");
        assertTrue(user.text("txtt"), user.text("txtt").startsWith("Elund04 - selgitus 4.\n\nElund05"));

        user = open("21062026", 6);
        head = TunnelTimetable.previousSpan.toString();
        assertTrue(head, head.contains("päike tõuseb: 03:03") && head.contains("loojub: 21:43"));
        list = user.view("listt");
        // 18:40 of day in hours of 1:33:20, 5:20 of night in hours of 26:40
        assertTrue(list.getAdapter().getItem(17).toString().contains("20:09  p"));
        assertTrue(list.getAdapter().getItem(18).toString().contains("21:43  \u00f6"));
        assertTrue(list.getAdapter().getItem(19).toString().contains("22:09  \u00f6"));
    }

    @Test
    public void runesOpenAtTheMoonDay() {
        ShowApp.User user = open("15032026", 5);
        assertTrue(user.activity instanceof RuunidActivity);
        AbsListView grid = user.view("grn1");
        assertEquals(28, grid.getCount());
        // position 26 begins this day, so the row of the day before it: 26 - 2
        assertEquals(24, ViewUtils.currentFieldPosition);
        user.step("cell:grn0=1");
        assertEquals(24, grid.getFirstVisiblePosition());
        assertTrue(row(user, "grn1", 24).contains("Vanakuu 4. päev"));
        assertTrue(row(user, "grn1", 24).contains("25. Loom 25"));

        user = open("21062026", 5);
        // position 7 begins this day
        assertEquals(5, ViewUtils.currentFieldPosition);
    }

    @Test
    public void zodiacGridOpensAtTheDatesSignAndItsMenuJumps() {
        ShowApp.User user = open("21062026", 5);
        user.step("fling:left@ab180");
        user = open("15032026", 3);
        assertTrue(user.activity instanceof IlmakiriActivity);
        AbsListView grid = user.view("gi1");
        // both lists, once each however often the screen opens; the second one's words became signs
        assertEquals(24, grid.getCount());
        assertTrue(grid.getAdapter().getItem(0).toString().startsWith("(Selgitus 1\n\nSelgituse tekst 1."));
        assertTrue(grid.getAdapter().getItem(12).toString().startsWith("(\u2648 ja märk \u2649\n"));
        // moon sign 11 of 15.03.2026
        assertEquals(10, AppGlobals.selectedId);
        assertTrue(((AbsListView) user.view("gic")).getAdapter().getItem(12).toString().endsWith(" \u2652"));
        user.step("cell:gic=4");
        assertEquals(4, grid.getSelectedItemPosition());
        user.step("cell:gic=12");
        assertEquals(10, grid.getSelectedItemPosition());
        // past the first list the title describes the second list's entry
        user.step("cell:gi1=23");
        assertTrue(grid.getFirstVisiblePosition() > 12);
        assertTrue(user.text("ab120"), user.text("ab120").contains(" ja märk "));
    }

    @Test
    public void kuusilbidPairRowsAndTheChoiceGrid() {
        ShowApp.User user = open("15032026", 4);
        assertTrue(user.activity instanceof KuusilbidActivity);
        AbsListView list = user.view("lks1");
        assertEquals(30, list.getCount());
        // part 27 begins this day: row 27 - 2, shown three rows down
        assertEquals(22, list.getFirstVisiblePosition());
        assertTrue(row(user, "lks1", 25).startsWith("Nimi 26|"));
        assertTrue(row(user, "lks1", 25).contains("|Nimi 5|"));
        user.step("cell:gks0=2");
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertNotNull(((ImageView) user.view("imv")).getDrawable());
        user.step("cell:gks0=4");
        assertEquals(View.VISIBLE, list.getVisibility());

        user.step("fling:left@ab900");
        assertTrue(user.activity instanceof LoomadActivity);
        // part 8 begins on 21.06.2026: row 6, shown three rows down
        assertEquals(3, ((AbsListView) open("21062026", 4).view("lks1")).getFirstVisiblePosition());
    }

    @Test
    public void sunRingsListMonthsAndScrollTheirText() {
        ShowApp.User user = open("15032026", 2);
        assertTrue(user.activity instanceof LoomadActivity);
        AbsListView list = user.view("lvl");
        assertEquals(6, list.getCount());
        assertEquals("Kuu 1|Tekst 1|Kuu 2|Tekst 2|", row(user, "lvl", 0));
        assertTrue(user.text("ltxt").startsWith("Päikeseringid"));
        user.step("cell:glc=1");
        assertTrue(((TextView) user.view("ltxt")).getScrollY() > 0);
        user.step("cell:glc=0");
        assertEquals(0, ((TextView) user.view("ltxt")).getScrollY());
    }
}
