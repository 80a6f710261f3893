/*
 * Drives the app through ShowApp.User steps and checks which activity each step leaves in front.
 * Flings on each title must walk ScreenGestureListener.RING, with a holiday row detouring through
 * its explanation screen. A downward touch on a title must open the calendar, and the Mandalad
 * menu cells must open their screens.
 */
package com.obraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import app.ui2.ScreenGestureListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Moving between screens (swipes on the titles, menu cells, a holiday row), and the help, Keskel and Mandalad screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavigationTest {
    /** The title of each screen of the ring, in ring order. */
    static final String[] TITLES = {"ab100", "ab400", "ab140", "ab500", "ab700", "ab830", "ab800", "ab820", "ab440", "ab190",
            "ab160", "ab180", "ab120", "ab900", "ab600", "ab220", "ab2201", "ab1000", "ab450", "ab200", "ab300"};

    @Test
    public void flingsLeftOnTheTitlesGoRoundEveryScreenWithAHolidayRowOnTheWay() {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        for (int i = 0; i < TITLES.length; i++) {
            user.step("fling:left@" + TITLES[i]);
            // After flinging on TITLES[i] the next ring screen must be showing; the last title,
            // ab300 at i = 20, wraps to RING[0].
            assertSame(ScreenGestureListener.RING[(i + 1) % TITLES.length], user.activity.getClass());
            // After the fling from ab400, RING[2] is showing.
            if (i == 1) { // Rahvapuhad: a holiday row opens its explanation (141), whose title flings on to Aastad
                user.step("cell:lvrp=1");
                assertTrue(user.activity instanceof RahvapuhadSelgitusedActivity);
                // The explanation receives the tapped row's position as "py".
                assertEquals(1, user.activity.getIntent().getIntExtra("py", -1));
                user.step("fling:left@rpab141");
                assertTrue(user.activity instanceof AastadActivity);
                // The explanation's fling already reached RING[3], so the fling on ab140 is
                // skipped and the loop goes on from ab500.
                i++;
            }
        }
        // The loop ends back on RING[0].
        user.step("fling:right@ab100");
        assertTrue(user.activity instanceof SeadedActivity);
        // a fling down on a title goes up to the calendar
        View title = user.view("ab300");
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // The touch starts at the title's centre, taken from its window position.
        user.touch(at[0] + title.getWidth() / 2f, at[1] + title.getHeight() / 2f, 0, 300);
        // Lets the started activity come up before it is checked.
        user.settle();
        assertTrue(user.activity instanceof CalendarActivity);
    }

    @Test
    public void helpKeskelAndTheMandalaMenuOpenTheirScreens() {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("fling:right@ab100");
        user.step("fling:right@ab300");
        assertTrue(user.activity instanceof AbiActivity);
        assertTrue(user.text("text1a").startsWith("Abi"));
        assertEquals(View.VISIBLE, user.view("carda").getVisibility());
        user.step("fling:right@ab200");
        assertEquals("Seosed", user.text("ab450"));
        user.step("fling:right@ab450");
        assertTrue(user.activity instanceof MandaladActivity);
        GridView menu = user.view("gks1000");
        // One menu cell per MANDALAD entry.
        assertEquals(ScreenGestureListener.MANDALAD.length, menu.getCount());
        // A tap at 90% of the grid's height hits no cell, so no screen opens.
        user.tap(menu, 0.5f, 0.9f); // below the cells: no screen
        user.settle();
        assertTrue(user.activity instanceof MandaladActivity);
        user.step("cell:gks1000=7");
        assertTrue(user.activity instanceof AegActivity);
        // Aeg is followed in the ring by the ab2201 screen and then Mandalad.
        user.step("fling:left@ab220");
        user.step("fling:left@ab2201");
        assertTrue(user.activity instanceof MandaladActivity);
        user.step("cell:gks1000=4");
        assertTrue(user.activity instanceof KuusilbidActivity);
    }
}
