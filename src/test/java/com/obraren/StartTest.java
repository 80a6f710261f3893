package com.obraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J1 and J2: the start screen takes a typed date and opens the calendar grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void typedDateGetsDotsAndKuuOpensTheCalendar() {
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=05112026");
        assertEquals("05.11.2026", user.text("etxt"));
        user.step("tap:kuu");
        assertTrue(user.activity instanceof CalendarActivity);
        GridView grid = user.view("grid00");
        assertTrue(grid.getCount() > 9 * 28);
    }
}
