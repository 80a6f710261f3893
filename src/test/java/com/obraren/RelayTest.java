/*
 * Tests sending records and a person card to a recipient code through a local relay server, and
 * have a second app with its own code and a fresh database fetch them. They also check that
 * turning "Internet" off doesn't hold up the start screen while the watcher's poll is pending, and
 * that a refused connection leaves the record unsent. The tests share the "p" preferences and
 * static AppUtils state, so each one resets "Internet", "Post", the "server" property and the
 * watcher fields in a finally block. await drives the main looper until a condition holds.
 */
package com.obraren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import app.ui2.AppUtils;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sending a record to a contact and mail polling, through the relay (stubs/Relay.java on
 * localhost:8765): two apps in one JVM, each with its own code and database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RelayTest {
    /**
     * Taps the list's first row, picks item 0 of the dialog that opens and confirms with the
     * positive button; RecordsTest uses it too.
     */
    static final String SEND_FIRST_ROW = "cell:lvk=0;dialog:0;dialog:-1";

    /**
     * Steps the looper 100 ms at a time, at most 100 times, so about ten seconds of app time. On
     * timeout the error shows the screen title, the mail title when on KirjadActivity, and c3,c11
     * of every record, to show how far the send got.
     */
    static void await(ShowApp.User user, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) user.step("wait:100");
        if (!done.getAsBoolean()) throw new AssertionError(user.activity.getTitle() + " " + (user.activity instanceof KirjadActivity ? user.text("ab440") : "") + " " + AppUtils.query("select c3,c11 from t1"));
    }

    @Test
    public void recordAndPersonCardReachTheAppOfTheRecipientCode() {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("p", 0);
        p.edit().putBoolean("Internet", true).commit();
        // app one, code 0000: a note for Mari's card, sent to recipients[0] (0001) from the mail grid
        ShowApp.User user = LettersTest.toKirjed();
        String note = "Saadan " + System.nanoTime();
        LettersTest.contact("Mari", "Maasikas", "0002");
        LettersTest.steps(user, "type:texto2=" + note + ";cell:grido1=4;dialog:0;dialog:-1;tap:ab440;cell:gk=4;" + SEND_FIRST_ROW);
        await(user, () -> AppUtils.query("select c11 from t1").equals(asList("0001")));
        assertTrue(user.text("ab440").contains("Saadetud kirjed"));
        assertTrue(LettersTest.letters(user).get(0).endsWith(note));
        // once more: the resend is asked first
        LettersTest.steps(user, SEND_FIRST_ROW);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        user.step("dialog:-1");
        // A resend adds the code again, so c11 goes from "0001" to "0001,0001".
        await(user, () -> AppUtils.query("select c11 from t1").equals(asList("0001,0001")));
        // Mari's card from Tavalised (cell 6) to 0001
        LettersTest.steps(user, "fling:left@ab440;cell:gtc=6;dialog:0;dialog:-1;dialog:0;dialog:-1");
        // The card's send is done once row c14 of t2 is no longer empty.
        await(user, () -> !AppUtils.query("select c14 from t2").get(0).isEmpty());

        // app two, code 0001, its own database: the watcher fetches both sends and the card
        AppUtils.db.close();
        RuntimeEnvironment.getApplication().deleteDatabase("calender.db");
        ShowApp.newInstall();
        p.edit().putString("Uid", "0001").putBoolean("Post", true).commit();
        try {
            user = new ShowApp.User(MainActivity.class);
            await(user, () -> AppUtils.query("select c0 from t1 where c3=?", note).size() == 2
                    && AppUtils.query("select c13 from t2 where c3='Mari'").contains("0000"));
            // Each fetched copy is kind 71, with c10 the sender's code 0000 and an empty c11.
            assertEquals(asList("71", "0000", "", "71", "0000", ""), AppUtils.query("select c2,c10,c11 from t1 where c3=?", note));
        } finally {
            // "Internet" off: the next start stops the watcher
            p.edit().putBoolean("Internet", false).commit();
            // This extra start with "Internet" off stops the watcher this test started.
            new ShowApp.User(MainActivity.class);
        }
    }

    @Test
    public void internetOffOpensTheStartScreenWhileTheWatcherPolls() throws Exception {
        // Waits up to ten seconds for a watcher still active from an earlier test.
        for (int i = 0; i < 100 && AppUtils.watcher != null && AppUtils.watcher.isActive(); i++) Thread.sleep(100);
        // a server that answers at once that it is there, and a poll only when let
        CountDownLatch polled = new CountDownLatch(1), answer = new CountDownLatch(1);
        // Port 0 takes a free port. A path under /down/ counts as the poll and blocks until answer
        // is released; every request then gets 200 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            if (x.getRequestURI().getPath().startsWith("/down/")) {
                polled.countDown();
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        // A cached pool keeps the blocked poll from holding up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("server", "http://localhost:" + server.getAddress().getPort());
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("p", 0);
        try {
            new ShowApp.User(MainActivity.class);
            p.edit().putBoolean("Internet", true).putBoolean("Post", true).commit();
            // The first start runs with "Internet" off; this second one, with "Internet" and
            // "Post" on, starts the watcher.
            new ShowApp.User(MainActivity.class);
            assertTrue(polled.await(10, TimeUnit.SECONDS));
            // "Internet" off while the watcher's poll is out: the start screen opens without waiting for it
            p.edit().putBoolean("Internet", false).commit();
            long start = System.nanoTime();
            new ShowApp.User(MainActivity.class);
            long millis = (System.nanoTime() - start) / 1000000;
            // The start must take under ten seconds even though the poll is still blocked.
            assertTrue(millis + " ms", millis < 10000);
            // the poll returns and the watcher stops
            answer.countDown();
            for (int i = 0; i < 100 && AppUtils.watcher != null; i++) Thread.sleep(100);
            assertEquals(null, AppUtils.watcher);
        } finally {
            // Released again here so a failed assertion leaves no handler thread waiting.
            answer.countDown();
            server.stop(0);
            System.clearProperty("server");
            p.edit().putBoolean("Internet", false).putBoolean("Post", false).commit();
            // Restores the watcher statics to these values for the tests that follow.
            AppUtils.watcher = null;
            AppUtils.watching = true;
            AppUtils.sleepMillis = 60000L;
        }
    }

    @Test
    public void unreachableRelayShowsTheErrorAndMarksNothingSent() throws Exception {
        int port;
        // The port is bound and closed at once, so nothing listens there and connecting is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("server", "http://localhost:" + port);
        try {
            ShowApp.User user = LettersTest.toKirjed();
            LettersTest.steps(user, "type:texto2=Kirje;cell:grido1=0;dialog:-1;tap:ab440;cell:gk=4;" + SEND_FIRST_ROW);
            // The refused connection shows in the mail title, c11 stays empty, and the list at
            // grid cell 2 has no letters.
            await(user, () -> user.text("ab440").contains("refused"));
            assertEquals(asList("Kirje", ""), AppUtils.query("select c3,c11 from t1"));
            user.step("cell:gk=2");
            assertEquals(0, LettersTest.letters(user).size());
        } finally {
            System.clearProperty("server");
        }
    }
}
