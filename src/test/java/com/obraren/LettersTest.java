package com.obraren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.ui2.AppUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The record editor (Kirjed) and the letters per person (Kirjad), on the app's own database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LettersTest {
    /** A new database, MainActivity, then the screen ring to Kirjed: a new note for the chosen day. */
    static ShowApp.User toKirjed() {
        ShowApp.newInstall();
        ShowApp.User user = new ShowApp.User(MainActivity.class);
        for (String title : new String[]{"ab100", "ab400", "ab140", "ab500", "ab700", "ab830", "ab800"}) user.step("fling:left@" + title);
        assertTrue(user.activity instanceof KirjedActivity);
        return user;
    }

    static void steps(ShowApp.User user, String steps) {
        for (String step : steps.split(";")) user.step(step);
    }

    /** The letters as the Kirjad list shows them (their middle cell). */
    static List<String> letters(ShowApp.User user) {
        ListView list = user.view("lvk");
        List<String> shown = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.ttt2)).getText().toString());
        }
        return shown;
    }

    static void contact(String first, String last, String code) {
        AppUtils.db.getWritableDatabase().execSQL("insert into t2 (c1,c3,c4,c11,c12) values ('0',?,?,?,'0')", new Object[]{first, last, code});
    }

    @Test
    public void noteIsWrittenUpdatedLinkedUndoneAndDeleted() {
        ShowApp.User user = toKirjed();
        String day = AppUtils.formatDate(AppUtils.dateText);
        contact("Mari", "Maasikas", "0002");
        user.step("type:texto2=Tere");
        assertEquals(asList(day, "71", "Tere"), AppUtils.query("select c1,c2,c3 from t1"));
        user.step("type:texto2= ka");
        assertEquals(asList(day, "71", "Tere ka"), AppUtils.query("select c1,c2,c3 from t1"));

        // link to Mari: the day's linked letters (Kirjad cell 2) list the note under her name
        steps(user, "cell:grido1=4;dialog:0;dialog:-1;cell:gk=2");
        assertEquals(asList("1", "71"), AppUtils.query("select t2.c1,t3.c3 from t3 join t2 on t2.c0=t3.c1 join t1 on t1.c0=t3.c2"));
        assertTrue(letters(user).get(0), letters(user).get(0).matches("(?s).*Mari Maasikas.*Tere ka"));

        // the row opens the note; an edit undone ("ei") puts the stored text back
        user.step("cell:lvk=0");
        assertEquals("Tere ka", user.text("texto2"));
        user.step("type:texto2=!");
        assertEquals(asList("!Tere ka"), AppUtils.query("select c3 from t1"));
        steps(user, "cell:grido1=0;dialog:-2");
        assertEquals(asList("Tere ka"), AppUtils.query("select c3 from t1"));
        assertEquals(1, letters(user).size());

        // linking with nobody chosen only tells so, and the chooser stays open
        steps(user, "cell:lvk=0;cell:grido1=4;dialog:-1");
        assertEquals("Vähemalt üks peab olema valitud !", ShadowToast.getTextOfLatestToast());
        assertTrue(user.activity instanceof KirjedActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        steps(user, "dialog:-2;cell:grido1=2;dialog:-1");
        assertEquals(0, AppUtils.query("select c0 from t1").size());
        assertTrue(user.text("tyhik").endsWith("Kirjeid ei ole"));
    }

    @Test
    public void undoPutsBackANoteWithAnApostrophe() {
        ShowApp.User user = toKirjed();
        contact("Mari", "Maasikas", "0002");
        steps(user, "type:texto2=Mari's;cell:grido1=4;dialog:0;dialog:-1;cell:gk=2;cell:lvk=0;type:texto2=!");
        assertEquals(asList("!Mari's"), AppUtils.query("select c3 from t1"));
        steps(user, "cell:grido1=0;dialog:-2");
        assertEquals(asList("Mari's"), AppUtils.query("select c3 from t1"));
    }

    @Test
    public void lettersShowPerModeAndKeepTheirViewAcrossTheEditor() {
        ShowApp.User user = toKirjed();
        contact("Mari", "Maasikas", "0002");
        contact("Jaan", "Tamm", "0003");
        steps(user, "type:texto2=Esimene;cell:grido1=4;dialog:1;dialog:-1;cell:gk=3");
        // the persons (cell 3): only Mari has a linked letter
        assertEquals(1, letters(user).size());
        assertTrue(letters(user).get(0).contains("Mari Maasikas"));

        // Mari's letters (cell 4 chooser: Jaan, Mari); "seotud" with nobody chosen keeps the chooser open
        steps(user, "cell:gk=4;dialog:-1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        steps(user, "dialog:1;dialog:-1");
        assertTrue(user.text("ab440").contains("Mari Maasikas"));
        assertTrue(letters(user).get(0).endsWith("Esimene"));

        // a new letter (cell 1) and back ("jah"): the same view again, the unlinked letter not in it
        steps(user, "cell:gk=1;type:texto2=Teine;cell:grido1=0;dialog:-1");
        assertTrue(user.text("ab440"), user.text("ab440").matches("Uus märge - Mari Maasikas.*Seotud kirjed(?s).*"));
        assertEquals(1, letters(user).size());
        assertEquals(2, AppUtils.query("select c0 from t1 where c2='71'").size());

        // the mail grid (title tap): all 2, unsent 2, sent and received none
        steps(user, "tap:ab440;cell:gk=4");
        assertEquals(2, letters(user).size());
        user.step("cell:gk=3");
        assertEquals(2, letters(user).size());
        assertTrue(user.text("ab440").contains("Kõik saatmata kirjed"));
        user.step("cell:gk=2");
        assertEquals(0, letters(user).size());
        user.step("cell:gk=1");
        assertEquals(0, letters(user).size());
        assertTrue(user.text("ab440").contains("Saabunud kirjed"));
    }
}
