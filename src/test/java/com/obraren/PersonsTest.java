package com.obraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import app.ui2.AppUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The persons screen (Tavalised) on the app's own database, with the relay stand-in on 8765. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonsTest {
    private ShowApp.User user;

    /** t2 columns of the persons named first, read back from the database. */
    private static List<String> row(String columns, String first) {
        return AppUtils.query("select " + columns + " from t2 where c3=? order by c0 limit 1", first);
    }

    /** Lets the background sending and fetching finish. */
    private void waitFor(String sql) {
        for (int i = 0; i < 50 && AppUtils.query(sql).isEmpty(); i++) user.step("wait:100");
    }

    /** The text of cell id (tt3 first name, tt4 last name, tt5 date and time, tt7 zone) in list row i. */
    private String cell(int i, int id) {
        ListView lv = user.view("lvt");
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    /** The names the list shows, row by row. */
    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < user.<ListView>view("lvt").getCount(); i++) names.add(cell(i, R.id.tt3) + " " + cell(i, R.id.tt4));
        return names;
    }

    @Test
    public void ownRecordPersonsSendingAndFetching() {
        ShowApp.newInstall();
        user = new ShowApp.User(MainActivity.class);
        // "Internet" on in the settings, then along the screen ring to Tavalised
        user.step("fling:right@ab100");
        user.step("tap:cbi");
        user.step("tap:b2s");
        for (String title : new String[]{"ab100", "ab400", "ab140", "ab500", "ab700", "ab830", "ab800", "ab820", "ab440"}) {
            user.step("fling:left@" + title);
        }
        // an empty t2 opens the own record; a bad time is refused
        assertEquals("Sinu andmed :", user.text("ab190"));
        user.step("type:tt1s=Mari");
        user.step("type:tt4s=Maasikas");
        user.step("type:tt2s=05112025");
        assertEquals("05.11.2025", user.text("tt2s"));
        user.step("type:tt3s=0775");
        assertEquals("Vale kell - 07.75", ShadowToast.getTextOfLatestToast());
        assertFalse(user.<CheckBox>view("tt3c").isEnabled());
        user.<EditText>view("tt3s").setText("");
        user.step("type:tt3s=0730");
        user.step("tap:tt3c");
        user.step("cell:gtc=4");
        // saved, Post set, exported to the relay: its "200 / OK" wrote c14
        waitFor("select c0 from t2 where c14<>''");
        assertEquals(Arrays.asList("1", "2025-11-05", "07.30", "07:30", "0000", "1", "0000"), row("c1,c2,c5,c16,c11,c12,c14", "Mari"));
        assertTrue(user.activity.getSharedPreferences("p", 0).getBoolean("Post", false));

        // a second person: the date choices move with the zone picked
        user.step("cell:gtc=1");
        user.step("type:tt1s=Jaan");
        user.step("type:tt4s=Tamm");
        user.step("type:tt2s=20032026");
        user.step("type:tt3s=2145");
        assertEquals("02:38  <", user.text("ttrb14"));
        user.step("tap:tt3c");
        user.<Spinner>view("vspn").setSelection(15, false);
        user.settle();
        assertEquals("05:38  <", user.text("ttrb14"));
        user.step("cell:gtc=4");
        assertEquals(Arrays.asList("2026-03-20", "21.45", "3,false"), row("c2,c5,c15", "Jaan"));
        assertEquals(Arrays.asList("Jaan Tamm", "Mari Maasikas"), listed());
        assertEquals("+3", cell(0, R.id.tt7));
        assertEquals("", cell(1, R.id.tt7));

        // a tap on Jaan's row opens him for editing; a new time is saved over the old one
        user.step("cell:lvt=0");
        assertEquals("20.03.2026", user.text("tt2s"));
        assertEquals("21.45", user.text("tt3s"));
        assertEquals("3", user.<Spinner>view("vspn").getSelectedItem().toString());
        user.<EditText>view("tt3s").setText("");
        user.step("type:tt3s=2230");
        user.step("cell:gtc=4");
        assertEquals(Arrays.asList("22.30", "22:30", "3,false"), row("c5,c16,c15", "Jaan"));
        assertEquals("20.03.2026 22:30", cell(0, R.id.tt5));

        // the own record can't be deleted
        user.step("cell:lvt=1");
        user.step("cell:gtc=7");
        assertEquals("Oma tavajat ei saa kustutada !", ShadowToast.getTextOfLatestToast());
        user.step("cell:gtc=0");

        // the own card goes to Jaan's address (this user's own code on the relay)
        user.step("cell:gtc=6");
        user.step("dialog:1");
        user.step("dialog:-1");
        user.step("dialog:0");
        user.step("dialog:-1");
        waitFor("select c0 from t2 where c14 like '%,%'");
        assertEquals(Arrays.asList("0000,0000"), row("c14", "Mari"));

        // fetch: the cards waiting on the relay come into t2 as received from 0000
        user.step("cell:gtc=7");
        waitFor("select c0 from t2 where c13<>''");
        assertEquals(Arrays.asList("1", "0", "0000"), AppUtils.query("select c1,c12,c13 from t2 where c13<>'' limit 1"));
        assertTrue(user.text("ab190").startsWith("saabus"));

        // Jaan deleted: the list shows what t2 holds
        user.step("cell:lvt=0");
        user.step("cell:gtc=7");
        user.step("dialog:-1");
        List<String> names = new ArrayList<>();
        for (String name : AppUtils.query("select (c3 || ' ' || c4) from t2 order by (c3 || ' ' || c4)")) names.add(name);
        assertFalse(names.contains("Jaan Tamm"));
        assertEquals(names, listed());
    }

    @Test
    public void anHourPast23IsRefused() {
        ShowApp.newInstall();
        user = new ShowApp.User(MainActivity.class);
        for (String title : new String[]{"ab100", "ab400", "ab140", "ab500", "ab700", "ab830", "ab800", "ab820", "ab440"}) {
            user.step("fling:left@" + title);
        }
        user.step("type:tt3s=2530");
        assertEquals("Vale kell - 25.30", ShadowToast.getTextOfLatestToast());
        assertFalse(user.<CheckBox>view("tt3c").isEnabled());
    }

    /** A card came before the own record was made and was deleted: the own record, not the first row of t2, can't be deleted either. */
    @Test
    public void ownRecordAfterADeletedCardCantBeDeleted() {
        ShowApp.newInstall();
        user = new ShowApp.User(MainActivity.class);
        AppUtils.execute("insert into t2 (c1,c2,c3,c4,c12,c13) values ('1','2025-01-01','Ants','Kask','0','0000')");
        for (String title : new String[]{"ab100", "ab400", "ab140", "ab500", "ab700", "ab830", "ab800", "ab820", "ab440"}) {
            user.step("fling:left@" + title);
        }
        user.step("cell:lvt=0");
        user.step("cell:gtc=7");
        user.step("dialog:-1");
        // back on the screen, the empty t2 opens the own record
        user.step("fling:left@ab190");
        user.step("fling:right@ab160");
        assertEquals("Sinu andmed :", user.text("ab190"));
        user.step("type:tt1s=Mari");
        user.step("type:tt4s=Maasikas");
        user.step("type:tt2s=05112025");
        user.step("cell:gtc=4");
        assertEquals(Arrays.asList("2", "1"), row("c0,c12", "Mari"));
        user.step("cell:lvt=0");
        user.step("cell:gtc=7");
        assertEquals("Oma tavajat ei saa kustutada !", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Mari Maasikas"), listed());
    }
}
