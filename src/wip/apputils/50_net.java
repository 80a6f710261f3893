import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

    // ---- Server client: uploads of the "edasi" files, polling for this user's code ----

    /** Where the server is when neither the "Server" preference nor the "server" system property says otherwise. */
    public static final String defaultServer = "http://localhost:8765";
    /** Parent folder of the outbox (the app's files folder). */
    public static File baseDir;
    /** The "edasi" (outbox) folder: upload files are written here, sent from here and deleted here. */
    public static File outDir;
    /** The same folder as outDir (ReplyUpdateTask deletes from it, ListStateController.saveRecord writes to dataDir). */
    public static File cacheDir;
    /** The same folder as outDir. */
    public static File dataDir;
    /** outDir as a path (the watcher creates it each round). */
    public static String dataPath = "";
    /** baseDir as a path (the watcher creates it each round). */
    public static String refPath = "";
    /** Title shown after a "200 / OK" reply to an upload. */
    public static final String okMessage = "saadetud";
    /** Text published in place of "200 / OK": okMessage after an upload, the counts after a fetch. */
    public static volatile String lastResult = "";
    /** The watcher loop runs while this is true. */
    public static volatile boolean watching = true;
    /** Pause of the watcher between two polls, in ms. */
    public static volatile long sleepMillis = 60000L;

    /** Sets the folders under the app's files folder and makes the outbox. */
    public static void initFolders(Context c) {
        baseDir = c.getFilesDir();
        outDir = new File(baseDir, "edasi");
        cacheDir = outDir;
        dataDir = outDir;
        outDir.mkdirs();
        dataPath = outDir.getPath();
        refPath = baseDir.getPath();
    }

    /** The server's address: preference "Server", else system property "server", else defaultServer. */
    public static String serverAddress() {
        return context.getSharedPreferences("p", Context.MODE_PRIVATE)
                .getString("Server", System.getProperty("server", defaultServer));
    }

    /** Sends the upload file fileName from the outbox and returns the server's reply ("200 / OK" when stored), or the error text. */
    public static String loadText(String fileName) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir, fileName).toPath()), StandardCharsets.UTF_8);
            String reply = serverRequest("/up/" + fileName, text);
            if (reply.equals("200 / OK")) {
                lastResult = okMessage;
            }
            return reply;
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
    }

    /** Same as loadText (the persons upload). */
    public static String cleanName(String fileName) {
        return loadText(fileName);
    }

    /** The text of the last server result. */
    public static String getResultText() {
        return lastResult;
    }

    /**
     * Fetches the files waiting for ownCode and stores them: person cards (c=40) in t2, groups (c=20,
     * the first row the type-50 head) and entries (c=10) in t1, each marked as received from the
     * sender. Returns "200 / OK" (lastResult then tells what came) or the error text; unless force,
     * nothing is asked while canSend() is false.
     */
    public static String buildText(boolean force) {
        if (!force && !canSend()) {
            return "";
        }
        String reply;
        try {
            reply = serverRequest("/down/" + ownCode, null);
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
        int[] counts = new int[2];
        for (String file : reply.split("<f>")) {
            int end = file.indexOf("</f>");
            if (end > 0) {
                // the file name is "<sender uid>_<recipient>_up.xml"
                storeReceived(file.substring(0, file.indexOf('_')), file.substring(end + 4), counts);
            }
        }
        lastResult = "saabus " + counts[0] + " / " + counts[1] + (counts[1] > 0 ? " " + getStringById(159) : "");
        return "200 / OK";
    }

    /** One poll of the watcher. */
    public static void refresh(boolean force) {
        buildText(force);
    }

    /** Whether the server answers (asked off the calling thread, which may be the UI thread). */
    public static boolean hasNetwork() {
        boolean[] answered = new boolean[1];
        Thread probe = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(serverAddress() + "/").openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                // any status, an error one too, is an answer
                answered[0] = c.getResponseCode() > 0;
                c.disconnect();
            } catch (IOException e) {
                answered[0] = false;
            }
        });
        probe.start();
        try {
            probe.join();
        } catch (InterruptedException e) {
            return false;
        }
        return answered[0];
    }

    /** Sending and fetching are on: preference "Internet" set and the server answers. */
    public static boolean canSend() {
        return context.getSharedPreferences("p", Context.MODE_PRIVATE).getBoolean("Internet", false)
                && hasNetwork();
    }

    /** Stores the rows of one fetched file from sender; counts[0] gets the t1 rows, counts[1] the t2 rows. */
    private static void storeReceived(String sender, String page, int[] counts) {
        SQLiteDatabase base = db.getWritableDatabase();
        Matcher line = Pattern.compile("<l><c>(\\d+)</c>(.*?)</l>", Pattern.DOTALL).matcher(page);
        String head = null;
        while (line.find()) {
            ContentValues values = new ContentValues();
            Matcher cell = Pattern.compile("<c(\\d+)>(.*?)</c\\1>", Pattern.DOTALL).matcher(line.group(2));
            while (cell.find()) {
                values.put("c" + cell.group(1), cell.group(2));
            }
            if (values.size() == 0) {
                continue;
            }
            if (line.group(1).equals("40")) {
                // received from sender, not sent on by this user yet
                values.put("c13", sender);
                values.put("c14", "");
                base.insert("t2", null, values);
                counts[1]++;
            } else {
                // c10 was the recipient (this user): it becomes the sender; nothing is sent on yet
                values.put("c10", sender);
                values.put("c11", "");
                if (line.group(1).equals("20") && head != null) {
                    values.put("c5", head);
                }
                // c0 is the rowid; the group's head (its first row) is its own group
                long row = base.insert("t1", null, values);
                if (line.group(1).equals("20") && head == null) {
                    head = String.valueOf(row);
                    base.execSQL("update t1 set c5=? where c0=?", new Object[]{head, row});
                }
                counts[0]++;
            }
        }
    }

    /** GET (body null) or POST of body to the server path; returns the reply text, throws with it as message on an error status. */
    private static String serverRequest(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(serverAddress() + path).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(20000);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            String reply = text.toString("UTF-8");
            if (status >= 400) {
                throw new IOException(reply.isEmpty() ? status + " / " + c.getResponseMessage() : reply);
            }
            return reply;
        } finally {
            c.disconnect();
        }
    }
