package com.obraren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;
import app.ui.ViewUtils;
import app.ui2.AppUtils;
import app.ui2.DateGridController;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The selection search and save, its save progress, the record table: on the app's own database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordsTest {
    /** An empty selection is refused; two selections are counted and saved as two records with their days. */
    @Test
    public void searchCountsTheDaysAndSaveWritesThem() {
        ShowApp.User user = toObraren();
        user.step("cell:gridp=5"); // clear the nine fields
        int none = search(user, "");
        assertEquals(-1, none); // "Valik ' ... ' on tühi."
        user.step("dialog:-1");
        user.step("tap:cardpp");

        int days = search(user, "cell:sp1=3;type:etDate1=01112026;type:etDate2=30112026");
        assertTrue(message().contains("Otsing:  Element3 - - - - - - - - 1/9 01.11.2026 30.11.2026\nAeg:\t\t  30 päeva"));
        user.step("dialog:-1"); // save: the record becomes kind 50, the table writes its days
        settle(user);
        int first = DateGridController.selectedId;
        assertEquals("50", one("select c2 from t1 where c0=?", first));
        assertEquals(String.valueOf(days), one("select count(*) from t1 where c2='51' and c5=?", first));
        assertEquals(days + 1, ((ListView) user.view("lx")).getCount());

        user.step("fling:right@ab800"); // back to the record's selection
        user.step("cell:gridp=5");
        int days2 = search(user, "cell:sp6=2;type:etDate1=01122026;type:etDate2=31122026");
        assertNotEquals(days, days2);
        user.step("dialog:-1");
        assertTrue(message().contains("on juba salvestatud"));
        user.step("dialog:-1"); // "uus-salvestan": a second record
        settle(user);
        int second = DateGridController.selectedId;
        assertNotEquals(first, second);
        assertEquals(String.valueOf(days2), one("select count(*) from t1 where c2='51' and c5=?", second));
        assertEquals("2", one("select count(*) from t1 where c2='50'"));
        assertEquals(days2 + 1, ((ListView) user.view("lx")).getCount());

        user.step("fling:right@ab800"); // the first record again: "kustutan-salvestan" replaces its days
        user.step("cell:gridp=5");
        int days3 = search(user, "cell:sp1=3;type:etDate1=01122026;type:etDate2=31122026");
        user.step("dialog:-1");
        user.step("dialog:-3");
        settle(user);
        assertEquals(first, DateGridController.selectedId);
        assertEquals(String.valueOf(days3), one("select count(*) from t1 where c2='51' and c5=?", first));
        assertEquals("0", one("select count(*) from t1 where c2='51' and c5=? and c1<'2026-12-01'", first));
        assertEquals(String.valueOf(days2), one("select count(*) from t1 where c2='51' and c5=?", second));
    }

    /** The match-parts search finds the exact search's days; cancel while the days are written deletes them and reopens the table with the error text. */
    @Test
    public void cancelDeletesTheWrittenDays() {
        ShowApp.User user = toObraren();
        user.step("cell:gridp=5");
        int days = search(user, "cell:sp2=4;type:etDate1=01012026;type:etDate2=31122026");
        assertTrue(days > 1);
        // the match-parts mode (menu cell 8) finds at least the exact mode's days
        user.step("dialog:-2");
        user.step("tap:cardpp");
        user.step("cell:gridp=8");
        assertTrue(search(user, "") >= days);
        SQLiteDatabase db = AppUtils.db.getWritableDatabase();
        db.beginTransaction(); // a slow disk: the writer waits for it
        try {
            user.step("dialog:-1");
            assertTrue(user.activity instanceof KirjeTabelActivity);
            assertTrue(user.text("to40").contains("Loom4"));
            user.step("tap:bo4");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        settle(user);
        assertTrue(user.text("ab800").startsWith("Viga oraakli salvestamisel"));
        assertEquals("0", one("select count(*) from t1 where c2='51'"));
    }

    /** The saved selection's days in the table: view modes, a sort toggle, a mark, show in calendar with the filter, a row opens. */
    @Test
    public void recordTableShowsSortsMarksAndOpens() {
        ShowApp.User user = toObraren();
        user.step("cell:gridp=5");
        // two fields, counted also one at a time (count 1/9): the full selection and its three combinations
        int total = search(user, "cell:sp1=3;cell:sp5=1;cell:sp10=1;type:etDate1=01012026;type:etDate2=31122026");
        assertTrue(message().contains("365 päeva  -  4 päringut"));
        android.widget.ListAdapter items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        int[] counts = new int[items.getCount()];
        for (int i = 0; i < counts.length; i++) {
            Matcher m = Pattern.compile("…  (\\d+)$").matcher(items.getItem(i).toString());
            assertTrue(m.find());
            counts[i] = Integer.parseInt(m.group(1));
        }
        int days = counts[0];
        assertEquals(total, days + counts[1] + counts[2] + counts[3]);
        assertTrue(days > 0 && counts[1] >= days && counts[2] >= days && counts[3] == days); // Veerand1, Element3, both
        user.step("dialog:-1"); // saves the full selection (item 0)
        settle(user);
        assertEquals(days + 1, rows(user)); // mode 9: the selection and its days
        grid(user, 0); // the menu cell brings the mode grid
        grid(user, 5);
        assertEquals(1, rows(user)); // the selections (kind 50)
        grid(user, 2);
        assertEquals("Kirjeid ei ole", user.text("tx")); // the notes: the note became the selection
        grid(user, 3);
        assertEquals(days + 1, rows(user)); // the 51 days with their selection, first day first
        String firstDay = one("select min(c1) from t1 where c2='51'"), lastDay = one("select max(c1) from t1 where c2='51'");
        assertEquals(firstDay, cell(user, 1, 1));
        grid(user, 9); // second sort: last day first
        assertEquals(lastDay, cell(user, 1, 1));

        String id = cell(user, 1, 0);
        user.step("press:lx=1");
        user.step("dialog:-1"); // "nii" with no action chosen changes nothing
        settle(user);
        assertEquals("51", one("select c2 from t1 where c0=?", id));
        user.step("press:lx=1");
        user.step("dialog:1"); // mark 51 > 52: the table shows the 52 days
        user.step("dialog:-1");
        settle(user);
        assertEquals("52", one("select c2 from t1 where c0=?", id));
        assertEquals(2, rows(user));
        user.step("press:lx=1");
        user.step("dialog:0"); // show in the calendar
        user.step("dialog:-1");
        settle(user);
        assertEquals("0", one("select c4 from t1 where c0=?", id));
        grid(user, 8); // calendar-only filter
        assertEquals(1, rows(user));
        assertEquals(id, cell(user, 0, 0));
        grid(user, 8);
        assertEquals(2, rows(user));

        user.tap(user.view("lx"), 0.5f, 0.95f); // a tap below the rows opens nothing
        assertTrue(user.activity instanceof KirjeTabelActivity);
        user.step("cell:lx=1"); // the row opens its record
        assertTrue(user.activity instanceof KirjedActivity);
        assertEquals(Integer.parseInt(id), ViewUtils.selectedId);
    }

    /** The note of the day (kind 71, not shown in the calendar) in all records, left out by the calendar-only filter. */
    @Test
    public void calendarFilterLeavesOutANoteNotInTheCalendar() {
        ShowApp.User user = toObraren();
        user.step("fling:left@ab830");
        assertTrue(user.activity instanceof KirjeTabelActivity);
        grid(user, 11); // all records
        assertEquals(1, rows(user));
        assertEquals("71", one("select c2 from t1 where c0=?", cell(user, 0, 0)));
        grid(user, 8); // calendar-only filter
        assertEquals(0, rows(user));
    }

    /** A day of the 28-day cycle (sp8, with the fields it sets): the count spinner offers the three counts. */
    @Test
    public void countSpinnerFollowsADayOfTheCycle() {
        ShowApp.User user = toObraren();
        user.step("cell:gridp=5");
        user.step("cell:sp8=3");
        android.widget.Spinner count = user.view("sp10");
        assertEquals(3, count.getCount());
        assertEquals("3/9", count.getSelectedItem().toString());
    }

    /** A note sent to a contact, saved as a selection: the days written keep whom the note went to. */
    @Test
    public void savedDaysKeepTheRecordsRecipients() {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("p", 0);
        p.edit().putBoolean("Internet", true).commit();
        try {
            ShowApp.User user = LettersTest.toKirjed();
            LettersTest.contact("Mari", "Maasikas", "0002");
            LettersTest.steps(user, "type:texto2=Valik;cell:grido1=4;dialog:0;dialog:-1;tap:ab440;cell:gk=4;" + RelayTest.SEND_FIRST_ROW);
            RelayTest.await(user, () -> AppUtils.query("select c11 from t1").equals(asList("0001")));
            // the letter opens the note; along the ring to its selection
            LettersTest.steps(user, "tap:ab440;cell:gk=2;cell:lvk=0;fling:right@ab820;fling:right@ab800;cell:gridp=5");
            assertTrue(user.activity instanceof ObrarenActivity);
            search(user, "cell:sp1=3;type:etDate1=01112026;type:etDate2=30112026");
            user.step("dialog:-1");
            settle(user);
            assertEquals(asList("0001"), AppUtils.query("select distinct c11 from t1 where c2='51'"));
        } finally {
            p.edit().putBoolean("Internet", false).commit();
        }
    }

    private static void grid(ShowApp.User user, int cell) {
        user.step("cell:gx=" + cell);
        settle(user);
    }

    private static int rows(ShowApp.User user) {
        ListView lx = user.view("lx");
        return lx.getVisibility() == android.view.View.VISIBLE ? lx.getCount() : 0;
    }

    /** Text of column c of row r of the record list. */
    private static String cell(ShowApp.User user, int r, int c) {
        ListView lx = user.view("lx");
        return ((kotlin.Pair<?, ?>) ((java.util.List<?>) lx.getAdapter().getItem(r)).get(c)).getFirst().toString();
    }

    /** Main → ring → Obraren → grid cell 0 (editor: a note of the day, the selection's record) → back by the ring. */
    private static ShowApp.User toObraren() {
        ShowApp.newInstall();
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        user.step("type:etxt=05112026");
        user.step("tap:kuu");
        for (String title : new String[]{"ab400", "ab140", "ab500", "ab700"}) user.step("fling:left@" + title);
        assertTrue(user.activity instanceof ObrarenActivity);
        user.step("cell:gridp=0");
        user.step("type:texto2=Valik");
        user.step("fling:right@ab820");
        user.step("fling:right@ab800");
        assertTrue(user.activity instanceof ObrarenActivity);
        return user;
    }

    /** Takes the steps, taps the selection card and returns the day count of the result dialog (-1: empty selection). */
    private static int search(ShowApp.User user, String steps) {
        for (String step : steps.split(";")) if (!step.isEmpty()) user.step(step);
        user.step("tap:tsrp");
        settle(user);
        String text = message();
        if (text.contains("on tühi")) return -1;
        Matcher m = Pattern.compile(" (\\d+) päeva …").matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Lets the app's own threads (search, writer) finish. */
    private static void settle(ShowApp.User user) {
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            user.settle();
        }
    }

    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        // a dialog with a choice list gives its text as the title
        TextView text = d.findViewById(android.R.id.message);
        return (text != null ? text : (TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String one(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        return AppUtils.query(sql, values).get(0);
    }
}
