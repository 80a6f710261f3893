package app.ui2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import app.ui2.CalendarDatabaseHelper;
import app.ui2.PairQuad;
import app.ui2.SpanPairSet;
import base.BaseActivity;
import com.obraren.MainActivity;
import com.obraren.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

/** The app's shared state, data tables and helpers, reached as statics from every screen. */
public final class AppUtils {
    private AppUtils() { }

    // ---- App start, state, numbered texts, data tables, colours ----

    /** The application context, kept by initApp (resources, preferences, files) for every fragment. */
    public static Context context;
    /** The helper of the app database "calender.db", made by initApp. */
    public static CalendarDatabaseHelper db;

    // Preference mirrors, filled by initApp; the screens write them when a setting changes.
    /** Zone number, pref "Vöönd" (default 2). */
    public static int vnd = 2;
    /** Pref "Vnd", the settings screen's zone (25 = not yet stored). */
    public static int vndChoice = 2;
    /** Summer time in effect for the stored date (pref "Suveaeg" and the date's own DST). */
    public static boolean suveaeg;
    /** The summer-time switch, pref "Suveaeg". */
    public static boolean suveaegFlag;
    /** "sa" when pref "Sa" is on and summer time is in effect, else "". */
    public static String saPrefix = "";
    /** The same "sa" marker as a flag. */
    public static boolean hasFlag;
    /** Pref "Zuum"; also the gate of the "n / N" scroll counters in the titles. */
    public static boolean zuum = true;
    /** Pref "AnimaTabelid": 1 animates tables and titles, -1 (or 0) does not. */
    public static int tabelid = 1;
    /** The title and typing effects follow pref "AnimaTabelid". */
    public static boolean animateTitles = true;
    /** Pref "AnimaJoonRing": 1 progress line, 2 progress ring. */
    public static int joonRing = 1;
    /** Pref "Post": the own record has been sent. */
    public static boolean postFlag;
    /** The user's address code, pref "Uid"; "0000" = not registered. */
    public static String uid = "0000";
    /** Name of an export file; "_UUUU_" is replaced by the address. */
    public static String fileName = "0000_UUUU_up.xml";
    /** The stored date "dd.MM.yyyy", pref "Kuupäev". */
    public static String dateText;
    /** Pattern of the stored date, for normalizeDate. */
    public static final String datePattern = "dd.MM.yyyy";
    /** Pattern of a date-time, for formatTime. */
    public static final String timePattern = "yyyy-MM-dd HH:mm";

    /** True when a text-animation chain has ended. */
    public static volatile boolean animationFinished = true;

    /** Whether the title effects (typing, animated swaps) are on. */
    public static boolean isEffectsEnabled() {
        return animateTitles;
    }

    // Range of the computed year data (a few years, to keep it small) and of the session list.
    /** First day of the year data, "yyyy-MM-dd". */
    public static final String yearStart = "2025-01-01";
    /** Last day of the year data, "yyyy-MM-dd". */
    public static final String yearEnd = "2027-12-31";
    /** Bounds of the sess_array keys, compared as text with the 4-digit year before "k". */
    public static final String sessionMin = "2025", sessionMax = "2027";
    /** First year of the year list and of the session list, as text. */
    public static final String calendarStart = "2025", runeStart = "2025";

    // Title and status suffixes.
    public static final String separator = "", titleSuffix = "", appPrefix = "", statusSuffix = "";

    // Shared lists and jobs.
    /** The year table: rows of >= 30 strings, [1] "yyyy-MM-dd HH:mm", sorted by [1]. */
    public static volatile List<List<String>> yearData = new ArrayList<>();
    /** The list the year loader fills while it runs. */
    public static volatile ArrayList loadedItems = new ArrayList();
    /** The session (solstice) rows of the Pööripäevad screen. */
    public static volatile ArrayList<PairQuad> sessionData = new ArrayList<>();
    public static volatile ArrayList<PairQuad> sessionList = sessionData;
    /** Filtered session rows; empty shows sessionData. */
    public static ArrayList<PairQuad> filteredItems = new ArrayList<>();
    /** "" until the session list has been completed, then the year of its last row. */
    public static String sessionDateKey = "";
    /** Index of the current year's session row. */
    public static int pos;
    /** -1 until the year data has been computed. */
    public static int yearIndex = -1;
    /** Calendar grid cells, 9 per date row. */
    public static ArrayList<Pair<SpannableString, Integer>> cells = new ArrayList<>();
    public static ArrayList<Pair<SpannableString, Integer>> pendingCells = new ArrayList<>();
    /** Holiday rows of the Rahvapühad screen. */
    public static ArrayList<SpanPairSet> cachedEvents = new ArrayList<>();
    public static List<SpanPairSet> qr = cachedEvents;
    /** Rows of the last selection. */
    public static List<?> currentList = new ArrayList<>();
        public static ArrayList<Object> pendingList = new ArrayList<>();
    /** Loader jobs. */
    public static volatile Job yearLoader, sessionLoader, watcher;
    /** The progress job of the Pööripäevad title; a finished job until the screen starts one (it reads isActive). */
    public static volatile Job calcJob = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(kotlin.Unit.INSTANCE);
    /** True while waiting for the previous load job. */
    public static volatile boolean loading;
    /** Opens the holiday screen instead of the calendar once. */
    public static boolean showHolidays;
    /** The visible calendar of MainActivity. */
    public static CalendarView calendarView;
    /** Cached scroll position of the calendar grid. */
    public static int gridPosition = -1;
    /** c0 of the current t2 record. */
    public static int currentId;
    /** Title suffix of KirjedActivity. */
    public static String labelPrefix = "";
    /** Count labels of the Tavalised list. */
    public static String countLabel = " ", countText = " ";
    /**
     * Search term of the letters' mail modes (LIKE '%term%' on t1 c10/c11). With no term it is "_", LIKE's
     * one-character wildcard: received (18) and sent (19) then take a non-empty c10/c11, unsent (20) an empty c11.
     */
    public static CharSequence searchText = "_";
    /** Period bounds from timeParts(). */
    public static String periodStart = "", periodEnd = "";

    /** Returns the shared holiday row list (the same list as cachedEvents and qr). */
    public static List<SpanPairSet> newRowList() {
        qr = cachedEvents;
        return cachedEvents;
    }

    /** App start: keeps the context, makes the database helper and the folders, reads the preference mirrors. */
    public static void initApp(final MainActivity a) {
        context = a.getApplicationContext();
        if (db == null) {
            db = new CalendarDatabaseHelper(a);
        }
        initFolders(context);
        SharedPreferences p = a.getSharedPreferences("p", Context.MODE_PRIVATE);
        int zone = p.getInt("Vöönd", 2);
        vnd = zone;
        vndChoice = p.getInt("Vnd", 2);
        suveaegFlag = p.getBoolean("Suveaeg", false);
        dateText = p.getString("Kuupäev", defaultDate());
        suveaeg = suveaegFlag && Boolean.parseBoolean(splitSpace(toDayString(dateText) + " 00:00")[1]);
        hasFlag = p.getBoolean("Sa", false) && suveaeg;
        saPrefix = hasFlag ? "sa" : "";
        zuum = p.getBoolean("Zuum", true);
        tabelid = p.getInt("AnimaTabelid", 1);
        animateTitles = tabelid == 1;
        joonRing = p.getInt("AnimaJoonRing", 1);
        postFlag = p.getBoolean("Post", false);
    }

    /** File (in the app's files folder) that keeps the text of MainActivity's editor. */
    public static final String textFileName = "editor.txt";

    /** Writes text to fileName in the app's files folder. */
    public static void writeText(final String text, final String fileName) {
        try {
            Files.write(new File(context.getFilesDir(), fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- Numbered texts: a neutral token per id ----

    /**
     * Text number id: a neutral one-character token, the character U+26B6 + id (93 gives U+2713,
     * 94 gives U+2714, 101 gives U+271B). Every id has its own character, so a token is found again
     * inside the texts built from it. Works at class-init time.
     */
    public static String text(final int id) {
        return String.valueOf((char) (0x26B6 + id));
    }

    public static String textOf(final int id) { return text(id); }
    public static String stringOf(final int id) { return text(id); }
    public static String stringRes(final int id) { return text(id); }
    public static String symbol(final int id) { return text(id); }
    public static String phrase(final int id) { return text(id); }
    public static String ps(final int id) { return text(id); }
    public static String getText(final int id) { return text(id); }
    public static String getString(final int id) { return text(id); }
    public static String getStringById(final int id) { return text(id); }
    public static String label(final int id) { return text(id); }
    public static String labelText(final int id) { return text(id); }
    public static String loadString(final int id) { return text(id); }
    public static String iconText(final int id) { return text(id); }
    public static String glyph(final int id) { return text(id); }
    public static String glyphText(final int id) { return text(id); }
    public static String getResString(final int id) { return text(id); }
    public static String getLabel(final int id) { return text(id); }

    // ---- Data tables: neutral entries, in the sizes and shapes the callers read ----
    // Year-row values and their lists: [4] 1..10 valuesA, [7] 1..12 valuesB, [10]/[13] 1..12
    // valuesC, [16] 0..3 valuesD (index - 1), [19] 0..3 valuesE (index - 1), [22] 1..7 valuesF,
    // [25] 1..30 valuesG, [28] 1..28 valuesH; index 0 of each list is "-" (no filter).

    /**
     * "first" (when not null), then word + " 1" .. word + " " + count. The selection values (lists
     * that start with "-") are one word each, word + "1" ..: SaveClickListener splits a selection's
     * text at its spaces.
     */
    private static String[] numberedNames(final String first, final String word, final int count) {
        int start = first == null ? 0 : 1;
        String[] names = new String[start + count];
        if (first != null) {
            names[0] = first;
        }
        for (int i = 1; i <= count; i++) {
            names[start + i - 1] = word + (first == null ? " " : "") + i;
        }
        return names;
    }

    /** 28 one-character glyphs (drawn in the oracle2/zodiac1 fonts): the 12 zodiac signs first. */
    public static final String[] symbols = {"\u2648", "\u2649", "\u264a", "\u264b", "\u264c", "\u264d",
            "\u264e", "\u264f", "\u2650", "\u2651", "\u2652", "\u2653", "\u25c6", "\u25c7", "\u25a0", "\u25a1",
            "\u2605", "\u2606", "\u2660", "\u2663", "\u2665", "\u2666", "\u2664", "\u2667", "\u2661", "\u2662",
            "\u2600", "\u263c"};
    /** The 28 positions of the cycle (the same glyphs). */
    public static final String[] weekdays = symbols;
    /** Words replaced by symbols[i] in the first lines of the selgitused texts. */
    public static final String[] words = {"Märk01", "Märk02", "Märk03", "Märk04", "Märk05", "Märk06", "Märk07",
            "Märk08", "Märk09", "Märk10", "Märk11", "Märk12"};

    /** The 28 position glyphs (weekdays). */
    public static String[] phaseSymbols() {
        return weekdays;
    }

    public static final String[] elementNames = numberedNames(null, "Element", 10);
    public static final String[] animalNames = numberedNames(null, "Loom", 12);
    public static final String[] indexNames = numberedNames(null, "Nädal", 4);
    /** The four year names, as AastadActivity holds them. */
    public static final String[] cycleNames = {"uus", "edendus", "maagia", "ravi"};
    public static final String[] monthNames = numberedNames(null, "Kuu", 12);
    /** One moon-phase symbol per 7-day quarter. */
    public static final String[] moonSymbols = {"\u25cf", "\u25d0", "\u25cb", "\u25d1"};
    /** Icons of day 1 and day 4 of each 7-day quarter. */
    public static final String[] holidayIconsA = {"\u25b2", "\u25b6", "\u25bc", "\u25c0"};
    public static final String[] holidayIconsB = {"\u25b3", "\u25b7", "\u25bd", "\u25c1"};
    public static final String[] dayLabels = numberedNames(null, "Tund", 24);
    public static final String[] dayNotes = numberedNames(null, "Märkus", 24);
    public static final String[] kuusilbidNames = numberedNames(null, "Nimi", 30);
    public static final String[] kuusilbidTexts = numberedNames(null, "Tekst", 30);
    /** 30 one-character signs (U+4DC0 onwards). */
    public static final String[] kuusilbidSigns = new String[30];
    public static final String[] loomadNames = monthNames;
    public static final String[] loomadTexts = numberedNames(null, "Tekst", 12);
    /** Labels of the 7 slots; each occurs in the elundid_1_array text before its arrow. */
    public static final String[] slotLabels = numberedNames(null, "Osa", 7);
    /** Zone numbers as text. */
    public static final String[] zoneOptions = {"-12", "-11", "-10", "-9", "-8", "-7", "-6", "-5", "-4", "-3",
            "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};
    public static final String[] slotValues = zoneOptions, columnOptions = zoneOptions, labels = zoneOptions;

    /** Spinner lists of the nine selection fields; valuesA..H are the same lists. */
    public static final String[] elementItems = numberedNames("-", "Element", 10);
    public static final String[] animalItems = numberedNames("-", "Loom", 12);
    /** sp3/sp4: "-", then a zodiac glyph joined to its name. */
    public static final String[] zodiacSigns = new String[13];
    public static final String[] quarterItems = numberedNames("-", "Veerand", 4);
    public static final String[] weekItems = numberedNames("-", "Nädal", 4);
    public static final String[] weekdayItems = numberedNames("-", "Päev", 7);
    public static final String[] colorNames = numberedNames("-", "Nimi", 30);
    /** sp9: "-", then a position glyph joined to its name. */
    public static final String[] oracleNames = new String[29];
    public static final String[] valuesA = elementItems, valuesB = animalItems, valuesC = zodiacSigns,
            valuesD = quarterItems, valuesE = weekItems, valuesF = weekdayItems, valuesG = colorNames,
            valuesH = oracleNames;

    static {
        zodiacSigns[0] = "-";
        for (int i = 1; i <= 12; i++) {
            zodiacSigns[i] = symbols[i - 1] + "Märk" + i;
        }
        oracleNames[0] = "-";
        for (int i = 1; i <= 28; i++) {
            oracleNames[i] = weekdays[i - 1] + "Koht" + i;
        }
        for (int i = 0; i < 30; i++) {
            kuusilbidSigns[i] = String.valueOf((char) (0x4dc0 + i));
        }
    }

    /** The special address (index 0) offered first in the send dialog, and its label. */
    public static final String[] recipients = {"0001"}, markerLabels = recipients;
    public static final String[] dialogTitles = {"Aadress 0001"}, markers = dialogTitles;

    // ---- Colours ----

    /** The app palette by index (14 accent text, 19 screen background, 10 row background, 8 emphasis, ...). */
    private static final int[] PALETTE = {
            0xFF000000, 0xFF424242, 0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A, 0xFF00838F, 0xFFAD1457, 0xFFD84315,
            0xFF1A237E, 0xFF4E342E, 0xFFF7F5EE, 0xFFE8EAF6, 0xFFFFB74D, 0xFF558B2F, 0xFF00695C, 0xFF5D4037,
            0xFF37474F, 0xFF827717, 0xFFEF6C00, 0xFFECEFF1, 0xFF283593, 0xFF00796B, 0xFFC2185B, 0xFFC62828,
            0xFF6D4C41, 0xFF212121, 0xFF616161, 0xFF9E9E9E, 0xFF263238, 0xFFFAFAFA, 0xFFCFD8DC, 0xFF2E7D32};
    /** Colours of the 7 slots (dayColor, gridColor; decodeSlot is the inverse). */
    private static final int[] SLOT_COLORS = {0xFFFFCDD2, 0xFFFFE0B2, 0xFFFFF9C4, 0xFFC8E6C9, 0xFFB3E5FC,
            0xFFC5CAE9, 0xFFE1BEE7};
    /** Colours of the 5 day codes. */
    private static final int[] DAY_CODES = {0xFFD7CCC8, 0xFFF0F4C3, 0xFFB2DFDB, 0xFFF8BBD0, 0xFFB0BEC5};
    /** Colours of the 10 stems, two per element. */
    private static final int[] ELEMENT_COLORS = {0xFFC8E6C9, 0xFFA5D6A7, 0xFFFFCDD2, 0xFFEF9A9A, 0xFFFFF9C4,
            0xFFFFF59D, 0xFFECEFF1, 0xFFCFD8DC, 0xFFBBDEFB, 0xFF90CAF9};
    /** Colours of the 12 branches. */
    private static final int[] ANIMAL_COLORS = {0xFFFFEBEE, 0xFFFCE4EC, 0xFFF3E5F5, 0xFFEDE7F6, 0xFFE8EAF6,
            0xFFE3F2FD, 0xFFE0F7FA, 0xFFE0F2F1, 0xFFE8F5E9, 0xFFF1F8E9, 0xFFFFFDE7, 0xFFFFF3E0};
    /** Base shift of the year-list quarter colours (AastadActivity adds 0.3). */
    public static final float colorShift = 0.4F;

    /** Palette colour number index. */
    public static int themeColor(final int index) {
        return PALETTE[index];
    }

    public static int color(final int index) { return themeColor(index); }
    public static int colorOf(final int index) { return themeColor(index); }
    public static int colorFor(final int index) { return themeColor(index); }
    public static int getColor(final int index) { return themeColor(index); }
    public static int getColorById(final int index) { return themeColor(index); }
    public static int getIntResource(final int index) { return themeColor(index); }
    public static int intCode(final int index) { return themeColor(index); }
    public static int pickIndex(final int index) { return themeColor(index); }
    public static int resolveColor(final int index) { return themeColor(index); }
    public static int getResInt(final int index) { return themeColor(index); }
    public static int paletteColor(final int index) { return themeColor(index); }

    /** color with its alpha set to amount (0..1). */
    public static int withAlpha(final int color, final float amount) {
        return Color.argb(Math.round(amount * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** color darkened by amount (0..1). */
    public static int shadeColor(final int color, final float amount) {
        float keep = 1 - amount;
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * keep),
                Math.round(Color.green(color) * keep), Math.round(Color.blue(color) * keep));
    }

    public static int blendColor(final int color, final float amount) { return shadeColor(color, amount); }

    /** A quarter colour of the year list: color with alpha f. */
    public static int adjustColor(final int color, final float f) { return withAlpha(color, f); }

    /** Colour of slot band 0..6. */
    public static int dayColor(final int band) {
        return SLOT_COLORS[band];
    }

    public static int gridColor(final int i) { return dayColor(i); }

    /** The slot 0..6 of a slot colour, -1 for another colour. */
    public static int decodeSlot(final Integer colour) {
        for (int i = 0; i < SLOT_COLORS.length; i++) {
            if (SLOT_COLORS[i] == colour) {
                return i;
            }
        }
        return -1;
    }

    /** Colour of day code 0..4. */
    public static int dayCode(final int i) {
        return DAY_CODES[i];
    }

    /** Colour of stem 0..9. */
    public static int elementColor(final int stem) {
        return ELEMENT_COLORS[stem];
    }

    /** Colour of branch 0..11. */
    public static int animalColor(final int branch) {
        return ANIMAL_COLORS[branch];
    }

    // Colours of the selection spinners' entries (DateGridController), by 0-based value.
    public static int levelColorAt(final int i) { return elementColor(i); }
    public static int groupColorAt(final int i) { return animalColor(i); }
    public static int slotColorAt(final int i) { return animalColor(i); }
    public static int typeColorAt(final int i) { return dayColor(i); }
    public static int statusColorAt(final int i) { return dayColor(i); }
    public static int periodColorAt(final int i) { return dayColor(i); }

    // ---- dates and times -------------------------------------------------------------------
    // Instants are UTC milliseconds. A "yyyy-MM-dd HH:mm" text without a zone is read as UTC;
    // formatTime turns an instant into the app's wall time: zone hours (pref "Vöönd") plus one
    // hour while EU summer time is in effect and the summer-time flag (pref "Suveaeg") is on.

    /** Estonian locale for weekday names. */
    private static final Locale ESTONIAN = new Locale("et");

    /** Today's date "dd.MM.yyyy" at class load (AastadActivity reads it as a field). */
    public static String today = defaultDate();

    /** Today's date as "yyyy-MM-dd". */
    public static String today() {
        return LocalDate.now().toString();
    }

    /** Today's date as "dd.MM.yyyy", the default of pref "Kuupäev". */
    public static String defaultDate() {
        return formatDate(today());
    }

    /** True while EU summer time is in effect at utcMillis: from 01:00 UTC on the last Sunday of March to 01:00 UTC on the last Sunday of October. */
    public static boolean summerTimeAt(long utcMillis) {
        int year = Instant.ofEpochMilli(utcMillis).atZone(ZoneOffset.UTC).getYear();
        long start = LocalDate.of(year, 3, 31).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
                .atTime(1, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
        long end = LocalDate.of(year, 10, 31).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
                .atTime(1, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
        return utcMillis >= start && utcMillis < end;
    }

    /** True while EU summer time is in effect at the wall time "yyyy-MM-dd HH:mm" of a place zone hours east of UTC. */
    public static boolean summerTimeAt(String dateTime, int zone) {
        return summerTimeAt(parseTime(dateTime) - zone * 3600000L);
    }

    /** Wall time "yyyy-MM-dd HH:mm" of utcMillis in the given zone, one hour later while dst is set and summer time is in effect. */
    public static String shiftTime(long utcMillis, int zone, boolean dst) {
        long local = utcMillis + zone * 3600000L + (dst && summerTimeAt(utcMillis) ? 3600000L : 0L);
        return LocalDateTime.ofEpochSecond(Math.floorDiv(local, 1000L), 0, ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd", read as 00:00; longer text is cut) as UTC milliseconds. */
    public static long parseTime(String dateTime) {
        String time = dateTime.length() >= 16 ? dateTime.substring(11, 16) : "00:00";
        return LocalDateTime.parse(dateTime.substring(0, 10) + "T" + time).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** "yyyy-MM-dd HH:mm" as minutes since 1970-01-01 00:00. */
    public static int parseMinutes(String dateTime) {
        return (int) (parseTime(dateTime) / 60000L);
    }

    public static int parseOffsetMinutes(String dateTime) { return parseMinutes(dateTime); }

    /** The instant t (UTC milliseconds) as wall time "yyyy-MM-dd HH:mm" for zone and summer-time flag. */
    public static String formatTime(long t, int zone, boolean dst) {
        return shiftTime(t, zone, dst);
    }

    /** The instant t shifted by zone hours (no summer time), written with pattern (e.g. "yyyy-MM-dd HH:mm"). */
    public static String formatTime(long t, String pattern, int zone) {
        return LocalDateTime.ofEpochSecond(Math.floorDiv(t, 1000L) + zone * 3600L, 0, ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern(pattern));
    }

    /** Minutes since 1970 as wall time "yyyy-MM-dd HH:mm" for zone and summer-time flag. */
    public static String formatOffset(long minutes, int zone, boolean dst) {
        return shiftTime(minutes * 60000L, zone, dst);
    }

    /** "yyyy-MM-dd HH:mm" split into {yyyy, MM, dd, HH:mm}. */
    public static String[] splitTime(String dateTime) {
        String[] dateAndTime = dateTime.split(" ");
        String[] date = dateAndTime[0].split("-");
        return new String[]{date[0], date[1], date[2], dateAndTime.length > 1 ? dateAndTime[1] : "00:00"};
    }

    /**
     * Label "yyyy-MM-dd HH:mm" of the wall-time day: t is the UTC instant, day and time the
     * wall-time day of month and time (splitTime of formatTime(t, ...)); the zone shift moves
     * the date at most one day from t's own.
     */
    public static String dayLabel(long t, String day, String time) {
        LocalDate base = Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC).toLocalDate();
        int d = Integer.parseInt(day);
        LocalDate date = d == base.getDayOfMonth() ? base
                : d == base.plusDays(1).getDayOfMonth() ? base.plusDays(1) : base.minusDays(1);
        return date + " " + time;
    }

    /** "yyyy-MM-dd[ HH:mm]" split into {"dd.MM.yyyy", yyyy, MM, dd, "HH:mm" or ""}. */
    public static String[] splitDateParts(String dateTime) {
        String[] date = dateTime.substring(0, 10).split("-");
        String time = dateTime.length() >= 16 ? dateTime.substring(11, 16) : "";
        return new String[]{date[2] + "." + date[1] + "." + date[0], date[0], date[1], date[2], time};
    }

    /** {"yyyy-MM-dd", "true"/"false" summer time in effect at that wall time in the app's zone, "HH:mm"}. */
    public static String[] splitSpace(String dateTime) {
        String[] parts = dateTime.split(" ");
        return new String[]{parts[0], String.valueOf(summerTimeAt(dateTime, vnd)), parts.length > 1 ? parts[1] : "00:00"};
    }

    public static String[] nextDue(String dateTime) { return splitSpace(dateTime.replace('.', ':')); } // also the form's "yyyy-MM-dd HH.mm"

    /** Both-way date swap: "yyyy-MM-dd[...]" gives "dd.MM.yyyy[...]", "dd.MM.yyyy[...]" gives "yyyy-MM-dd[...]"; other text stays. */
    public static String formatDate(String date) {
        if (date.length() < 10) {
            return date;
        }
        String head = date.substring(0, 10);
        String rest = date.substring(10);
        if (head.charAt(4) == '-' && head.charAt(7) == '-') {
            return head.substring(8, 10) + "." + head.substring(5, 7) + "." + head.substring(0, 4) + rest;
        }
        if (head.charAt(2) == '.' && head.charAt(5) == '.') {
            return head.substring(6, 10) + "-" + head.substring(3, 5) + "-" + head.substring(0, 2) + rest;
        }
        return date;
    }

    /** The typed date as "dd.MM.yyyy", shown in the calendar view; text that is no date gives the last valid date (dateText). */
    public static String formatDate(String date, View display) {
        String dotted = date.contains("-") ? formatDate(date) : date;
        boolean valid = isValidDate(dotted);
        if (display instanceof CalendarView && valid) {
            applyDate(dotted, (CalendarView) display);
        }
        return valid ? dotted : dateText;
    }

    public static String normalizeDate(String date) { return formatDate(date); } // both-way swap of "dd.MM.yyyy" and "yyyy-MM-dd"

    /** The date (either form) written with pattern, e.g. "dd.MM.yyyy"; text that is no date gives the last valid date (dateText). */
    public static String normalizeDate(String date, String pattern) {
        String iso = toDbDate(date);
        return isValidDate(formatDate(iso)) ? LocalDate.parse(iso).format(DateTimeFormatter.ofPattern(pattern)) : dateText;
    }

    /** "dd.MM.yyyy" as "yyyy-MM-dd"; a date already in "yyyy-MM-dd" form stays. */
    public static String toDbDate(String date) {
        return date.contains(".") ? formatDate(date) : date;
    }

    public static String toIsoDate(String date) { return toDbDate(date); }

    public static String toDayString(String date) { return toDbDate(date); }

    public static String normalizeToken(String date) { return toDbDate(date); }

    /** Display form "dd.MM.yyyy" of a date part of a selection code (either form). */
    public static String formatPart(String date) {
        return date.contains("-") ? formatDate(date) : date;
    }

    /** True for a real calendar date written "dd.MM.yyyy". */
    public static boolean isValidDate(String date) {
        try {
            LocalDate.parse(date, DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean validateDate(String date) { return isValidDate(date); }

    /**
     * "dd.MM.yyyy" and the weekday name of "yyyy-MM-dd[ HH:mm]": CalendarBuilder puts the first 5 chars
     * ("dd.MM") after shortName, and adjustYear and buildRow read day and month back from them.
     */
    public static String dayOfWeekText(String date) {
        return formatDate(date.substring(0, 10)) + " " + formatDay(date);
    }

    /** Weekday name of "yyyy-MM-dd[ HH:mm]". */
    public static String formatDay(String date) {
        return LocalDate.parse(date.substring(0, 10)).getDayOfWeek().getDisplayName(TextStyle.FULL, ESTONIAN);
    }

    public static String formatZone(String date) { return formatDay(date); } // weekday of a zone's local date

    public static String weekdayOf(String date) { return formatDay(date); }

    /** One-letter weekday of "yyyy-MM-dd[ HH:mm]" (Saturday "L", Sunday "P"). */
    public static String shortName(String date) {
        return LocalDate.parse(date.substring(0, 10)).getDayOfWeek().getDisplayName(TextStyle.NARROW, ESTONIAN);
    }

    /** Weekday name of the device's local date. */
    public static String getDefaultLabel() {
        return formatZone(today());
    }

    /**
     * The device clock: {local now "yyyy-MM-dd HH:mm", offset "GMT+3" (whole hours, else
     * "GMT+5:30"), zone ID "Region/City", "true"/"false" daylight time now}.
     */
    public static String[] timeParts() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        int minutes = zone.getOffset(now) / 60000;
        String offset = "GMT" + (minutes < 0 ? "-" : "+") + Math.abs(minutes) / 60
                + (minutes % 60 != 0 ? String.format(Locale.ROOT, ":%02d", Math.abs(minutes) % 60) : "");
        String local = LocalDateTime.ofEpochSecond(Math.floorDiv(now, 1000L) + minutes * 60L, 0, ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return new String[]{local, offset, zone.getID(), String.valueOf(zone.inDaylightTime(new Date(now)))};
    }

    public static String[] getLabels() { return timeParts(); } // [0] local now, [1] offset label, [2] zone ID

    /** First day "yyyy-MM-dd" of the data range (yearStart). */
    public static String startDate() {
        return yearStart;
    }

    /** Last day "yyyy-MM-dd" of the data range (yearEnd). */
    public static String endDate() {
        return yearEnd;
    }

    public static String firstDate() { return startDate(); }

    public static String lastDate() { return endDate(); }

    /** Wall time "HH:mm" now in the app's zone and summer-time setting. */
    public static String currentTime() {
        return formatTime(System.currentTimeMillis(), vnd, suveaegFlag).substring(11, 16);
    }

    /** Text of MainActivity's date field ("dd.MM.yyyy"). */
    public static String currentDateText() {
        return ((EditText) MainActivity.instance.findViewById(com.obraren.R.id.etxt)).getText().toString();
    }

    /** Keeps a complete "dd.MM.yyyy" as dateText and pref "Kuupäev"; text that is no date leaves the last valid date. */
    public static void saveDate(String date) {
        if (!isValidDate(date)) {
            return;
        }
        dateText = date;
        context.getSharedPreferences("p", Context.MODE_PRIVATE).edit().putString("Kuupäev", date).apply();
    }

    /** Shows the date "dd.MM.yyyy" in the calendar view. */
    public static void applyDate(String date, CalendarView view) {
        view.setDate(LocalDate.parse(toDbDate(date)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** v bounded to min..max. */
    public static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Last stamp handed out, so every stamp differs from the one before. */
    private static long lastStamp;

    /** Current UTC time "yyyy-MM-dd HH:mm:ss.SSS", later than every stamp before it. */
    public static synchronized String timestamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return LocalDateTime.ofEpochSecond(Math.floorDiv(lastStamp, 1000L), (int) Math.floorMod(lastStamp, 1000L) * 1000000, ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"));
    }

    public static String buildStamp() { return timestamp(); }

    public static String currentStamp() { return timestamp(); }

    public static String currentRegion() { return timestamp(); } // header stamp of an export page

    public static String nowStamp() { return timestamp(); }

    public static String nowTimestamp() { return timestamp(); }

    public static String newUid() { return timestamp(); } // unique per call, so a new t2 row is found again by its c19

    // ---- database --------------------------------------------------------------------------
    // Tables of "calender.db": t1 records, t2 persons, t3 links; t0 and t4 are created but no
    // code reads them. Every column but the id is text, as the code compares them ('50', '1'),
    // and defaults to '' so that columns an insert leaves out never read back as null.

    public static final Supplier<String> createT0 = () -> "create table t0 (c0 integer primary key autoincrement, c1 text default '')";
    public static final Supplier<String> createT1 = () -> "create table t1 (c0 integer primary key autoincrement, c1 text default '', c2 text default '', c3 text default '', c4 text default '', c5 text default '', c6 text default '', c7 text default '', c8 text default '', c9 text default '', c10 text default '', c11 text default '')";
    public static final Supplier<String> createT2 = () -> "create table t2 (c0 integer primary key autoincrement, c1 text default '', c2 text default '', c3 text default '', c4 text default '', c5 text default '', c6 text default '', c7 text default '', c8 text default '', c9 text default '', c10 text default '', c11 text default '', c12 text default '', c13 text default '', c14 text default '', c15 text default '', c16 text default '', c17 text default '', c18 text default '', c19 text default '')";
    public static final Supplier<String> createT3 = () -> "create table t3 (c0 integer primary key autoincrement, c1 text default '', c2 text default '', c3 text default '', c4 text default '', c5 text default '', c6 text default '', c7 text default '')";
    public static final Supplier<String> createT4 = () -> "create table t4 (c0 integer primary key autoincrement, c1 text default '')";
    public static final Supplier<String> createT0Index = () -> "create index t0i on t0 (c1)";
    public static final Supplier<String> createT1Index = () -> "create index t1i on t1 (c5)";
    public static final Supplier<String> createT2Index = () -> "create index t2i on t2 (c19)";
    public static final Supplier<String> createT3Index = () -> "create index t3i on t3 (c2)";
    public static final Supplier<String> createT4Index = () -> "create index t4i on t4 (c1)";
    public static final Supplier<String> dropT0 = () -> "drop table if exists t0";
    public static final Supplier<String> dropT1 = () -> "drop table if exists t1";
    public static final Supplier<String> dropT2 = () -> "drop table if exists t2";
    public static final Supplier<String> dropT3 = () -> "drop table if exists t3";
    public static final Supplier<String> dropT4 = () -> "drop table if exists t4";
    public static final Supplier<String> dropT5 = () -> "drop table if exists t5";

    /** Runs a select and returns every cell of every row as one row-major list (SQL NULL as null); any thread. */
    public static ArrayList<String> query(String sql, String... args) {
        ArrayList<String> cells = new ArrayList<>();
        try (Cursor c = db.getWritableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    cells.add(c.getString(i));
                }
            }
        }
        return cells;
    }

    public static ArrayList<String> queryRows(String sql) { return query(sql); }

    public static ArrayList<String> runQuery(String sql) { return query(sql); }

    public static ArrayList<String> querySql(String sql) { return query(sql); }

    public static ArrayList<String> queryColumn(String sql) { return query(sql); }

    /** Runs one insert, update or delete statement; any thread. */
    public static void execute(String sql) {
        db.getWritableDatabase().execSQL(sql);
    }

    public static void execSql(String sql) { execute(sql); }

    public static void executeSql(String sql) { execute(sql); }

    /** Returns currentId. */
    public static int getOffset() {
        return currentId;
    }

    /** A t1 record chosen in a list: the screen it opens gets the record's id in its intent, so nothing is kept here. */
    public static void saveSelectedId(int id) {
    }

    public static void loadEntry(int id) { saveSelectedId(id); }

    // ---- record codes ----------------------------------------------------------------------
    // A selection code (t1.c6) is "v0,...,v8,n/9,d1,d2" plus ",<zone>,<sa>": v0..v8 the values of
    // the nine filters ("-" = unset), n of them set, d1..d2 the date range, then the zone and
    // "sa" when summer time was on. t1.c8 holds the day code of kinds 51/52/71 (same first ten
    // fields, maybe a second line after "\n") or the chosen selection text of kind 50, both
    // ending in ",<zone>,<sa>".

    /** The set values among the first nine comma fields of a code, joined by spaces ("-" and blanks left out). */
    public static String valuesText(String code) {
        String[] fields = code.split("\n")[0].split(",");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length && i < 9; i++) {
            String value = fields[i].trim();
            if (!value.isEmpty() && !value.equals("-")) {
                text.append(text.length() > 0 ? " " : "").append(value);
            }
        }
        return text.toString();
    }

    /** The ",<zone>,<sa>" ending every code gets from the Seaded settings (zone and "Sa" marker). */
    private static String settingsSuffix() {
        return "," + vndChoice + "," + saPrefix;
    }

    /** {dateText, zone, summer-time switch, "sa" marker, uid, ",<zone>,<sa>" suffix for a code}. */
    public static String[] readSettings() {
        return new String[]{dateText, String.valueOf(vnd), String.valueOf(suveaegFlag), saPrefix, uid, settingsSuffix()};
    }

    /**
     * Storage (mode 0: "zone,true|false", as t2.c15 keeps it) or display (mode 1: "+2" or
     * "+2 sa") form of a zone and summer-time flag.
     */
    public static String formatSlot(int zone, int mode, boolean dst) {
        if (mode == 0) {
            return zone + "," + dst;
        }
        return String.format(Locale.ROOT, "%+d", zone) + (dst ? " sa" : "");
    }

    /** A slot in either form as {zone, "true"/"false"}; a blank slot gives {defaultZone, "false"}. */
    public static String[] parseSlot(int defaultZone, int index, String slot) {
        String[] parts = slot.trim().split("[, ]+");
        if (slot.trim().isEmpty() || parts.length <= index) {
            return new String[]{String.valueOf(defaultZone), "false"};
        }
        String flag = parts.length > index + 1 ? parts[index + 1] : "false";
        return new String[]{String.valueOf(Integer.parseInt(parts[index])), String.valueOf(flag.equals("true") || flag.equals("sa"))};
    }

    public static String[] splitSlot(String slot, int index) { return parseSlot(0, index, slot); } // zone 0, arguments in the other order

    /**
     * Splits a record's selection code c6 and day/selection text c8 (either may be ""):
     * [0] selection code "v0,...,v8,n/9,d1,d2" of c6 ("" if c6 has fewer fields), [1] set values of
     * c6, [2] its dates "d1~d2", [3] set values of c8's first line, [4] c8's second line,
     * [5] "n/9" count, [6] the values to show ([1], else [3]), [7] zone and [8] "sa" marker the
     * record was made with, [9] that zone as a note ("+2 sa"; "" when the record has none).
     */
    public static String[] splitItem(String c6, String c8) {
        String[] parts = {"", "", "", "", "", "", "", "", "", ""};
        String[] code = c6.split(",", -1);
        if (code.length >= 12) {
            parts[0] = String.join(",", java.util.Arrays.copyOfRange(code, 0, 12));
            parts[2] = formatPart(code[10]) + "~" + formatPart(code[11]);
            parts[5] = code[9];
        }
        parts[1] = valuesText(c6);
        String[] lines = c8.split("\n", 2);
        parts[3] = valuesText(lines[0]);
        parts[4] = lines.length > 1 ? lines[1] : "";
        if (parts[5].isEmpty()) {
            String[] info = lines[0].split(",", -1);
            parts[5] = info.length > 9 && info[9].endsWith("/9") ? info[9] : "";
        }
        parts[6] = !parts[1].isEmpty() ? parts[1] : parts[3];
        String[] tail = code.length >= 14 ? code : c8.split(",", -1);
        if (tail.length >= 3 && tail[tail.length - 2].trim().matches("[+-]?\\d+")) {
            parts[7] = tail[tail.length - 2].trim();
            parts[8] = tail[tail.length - 1].trim();
            parts[9] = formatSlot(Integer.parseInt(parts[7]), 1, parts[8].equals("sa"));
        }
        return parts;
    }

    public static String[] splitRecord(String c6, String c8) { return splitItem(c6, c8); }

    public static String[] buildParts(String c6, String c8) { return splitItem(c6, c8); }

    /** The day's selection code "v0,...,v8,0/9,date,date" from the year data (dayInfo), date "yyyy-MM-dd". */
    public static String daySelection(String date) {
        String[] fields = dayInfo(date, vnd, suveaeg)[0].toString().split(",", -1);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            code.append(i < fields.length ? fields[i] : i == 9 ? "0/9" : "-").append(",");
        }
        return code.append(date).append(",").append(date).toString();
    }

    /**
     * Labels of a date, a selection code or a record for the screens, always 10 entries ("" when
     * unused). a is a date "yyyy-MM-dd" (modes 0, 1, 5, 6, 8, 50) or a name (mode 4), b a code or
     * text, c a record's c8 (modes 5, 50) or tail text (mode 1):
     * 0: [0] the date "dd.MM.yyyy", [1] the set values of the day's own code, [2] that code;
     * 1: [0] the date, [1] the set values of b, [2] c;
     * 2, 3: [0] b with its first line's commas as spaces (line breaks kept); 4: [0] b;
     * 5: [2] b, or the day's code when b is no full code, [3] set values of b, [4] date and
     * values of c, [5] c's second line, [6] record's zone note;
     * 6: [0] the day's code, [3] date and its values; 8: [0] the day's code, [1] the date;
     * 50: [0] set values of c, [1] the date and the record's zone note;
     * 9, 10 and others: [0] b with commas as spaces (all nine values kept, "-" too).
     */
    public static SpannableString[] buildSpans(String a, String b, String c, int mode, String date) {
        String[] t = {"", "", "", "", "", "", "", "", "", ""};
        switch (mode) {
            case 0: {
                String code = daySelection(a);
                t[0] = formatDate(a);
                t[1] = valuesText(code);
                t[2] = code;
                break;
            }
            case 1:
                t[0] = formatDate(a);
                t[1] = valuesText(b);
                t[2] = c;
                break;
            case 2:
            case 3: {
                int end = b.indexOf('\n') < 0 ? b.length() : b.indexOf('\n');
                t[0] = b.substring(0, end).replace(',', ' ') + b.substring(end);
                break;
            }
            case 4:
                t[0] = b;
                break;
            case 5: {
                String[] record = splitItem(b, c);
                t[2] = b.split(",", -1).length >= 12 ? b : daySelection(a);
                t[3] = valuesText(b);
                t[4] = formatDate(a) + "  " + record[3];
                t[5] = record[4];
                t[6] = record[9];
                break;
            }
            case 6:
                t[0] = daySelection(a);
                t[3] = formatDate(a) + "  " + valuesText(t[0]);
                break;
            case 8:
                t[0] = daySelection(a);
                t[1] = "  " + formatDate(a);
                break;
            case 50:
                t[0] = valuesText(c);
                t[1] = formatDate(a) + "  " + splitItem("", c)[9];
                break;
            default:
                t[0] = b.replace(',', ' ');
                break;
        }
        SpannableString[] spans = new SpannableString[t.length];
        for (int i = 0; i < t.length; i++) {
            spans[i] = new SpannableString(t[i]);
        }
        return spans;
    }

    /** buildSpans as CharSequence[]. */
    public static CharSequence[] buildLabels(String a, String b, String c, int mode, String date) {
        return buildSpans(a, b, c, mode, date);
    }

    /** buildSpans as plain texts. */
    public static String[] buildDisplayParts(String a, String b, String c, int mode, String date) {
        SpannableString[] spans = buildSpans(a, b, c, mode, date);
        String[] texts = new String[spans.length];
        for (int i = 0; i < spans.length; i++) {
            texts[i] = spans[i].toString();
        }
        return texts;
    }

    /**
     * Header of the letters list for date (all "yyyy-MM-dd"): [0] "dd.MM.yyyy" and weekday,
     * [1] start and [2] end of the data range as "dd.MM.yyyy", [3] "start~end", [4] the set
     * values of the day's code (italic), "" when date lies outside start..end.
     */
    public static SpannableString[] buildHeaderSpans(String date, String start, String end) {
        String values = date.compareTo(start) >= 0 && date.compareTo(end) <= 0 ? valuesText(daySelection(date)) : "";
        SpannableString italic = new SpannableString(values);
        italic.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, italic.length(), 33);
        return new SpannableString[]{new SpannableString(formatDate(date) + " " + formatDay(date)),
                new SpannableString(formatDate(start)), new SpannableString(formatDate(end)),
                new SpannableString(formatDate(start) + "~" + formatDate(end)), italic};
    }

    /** Label of record kind code ("50", "51", "52", "71"): text(code); a received kind-50 record (c10 set) gets " <". */
    public static String combineStrings(String c10, String code) {
        String label = text(Integer.parseInt(code.trim()));
        boolean received = c10 != null && !c10.trim().isEmpty() && !c10.equals("NULL");
        return code.trim().equals("50") && received ? label + " <" : label;
    }

    public static String fieldForType(String c10, String code) { return combineStrings(c10, code); }

    public static String formatEntryLabel(String c10, String code) { return combineStrings(c10, code); }

    public static String withCodeSuffix(String c10, String code) { return combineStrings(c10, code); }

    public static String padValue(String c10, String code) { return combineStrings(c10, code); }

    // ---- Titles, animations, launching screens, screen set-up, grids, dialogs ----

    /** RelativeSizeSpan factor of dialog messages. */
    public static final float textScale = 0.9f;
    public static final float dialogTextScale = textScale;
    /** RelativeSizeSpan factor of dialog titles. */
    public static final float titleTextScale = 1.2f;
    public static final float largeScale = titleTextScale;
    /** RelativeSizeSpan factor of dialog choice items. */
    public static final float itemTextScale = 0.85f;
    /** RelativeSizeSpan factor of selection result lines. */
    public static final float relativeSizeFactor = 0.8f;

    /**
     * Copy of text styled for a title mode: size of the first line, size of the lines after the
     * first '\n', palette colour and face. The caller's own spans are copied on top, so they win.
     * Modes: 0 main title, 1 settings title, 2 screen title, 3 status or tip line, 4 scroll
     * counter, 5 save-screen title, 40 title with an "n / N" line, 42 record-table header.
     */
    private static SpannableString styleByMode(int mode, CharSequence text) {
        SpannableString out = new SpannableString(text.toString());
        float first = 1f;
        float rest = 1f;
        int colour = 14;
        int face = Typeface.NORMAL;
        switch (mode) {
            case 0: first = 1.3f; rest = 1.3f; face = Typeface.BOLD; break;
            case 1: first = 1.2f; rest = 1.2f; face = Typeface.BOLD; break;
            case 2: first = 1.1f; rest = 0.9f; break;
            case 3: colour = 7; face = Typeface.ITALIC; break;
            case 4: rest = 0.8f; break;
            case 5: first = 1.2f; break;
            case 40: first = 1.1f; rest = 0.7f; break;
            case 42: first = 0.9f; rest = 0.9f; colour = 8; break;
            default: break;
        }
        int length = out.length();
        int lineEnd = TextUtils.indexOf(out, '\n');
        int split = lineEnd < 0 ? length : lineEnd;
        if (split > 0) out.setSpan(new RelativeSizeSpan(first), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (split < length) out.setSpan(new RelativeSizeSpan(rest), split, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (length > 0) {
            out.setSpan(new ForegroundColorSpan(color(colour)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (face != Typeface.NORMAL) out.setSpan(new StyleSpan(face), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text instanceof Spanned) TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, out, 0);
        return out;
    }

    /** Shows text in a title view, styled by mode (see styleByMode). */
    public static void setStyledText(int mode, CharSequence text, TextView view) {
        view.setText(styleByMode(mode, text));
    }

    public static void setTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void applyTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void setStatusText(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showText(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showMessage(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void updateTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void showOverlay(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    public static void animateTitle(int mode, CharSequence text, TextView view) { setStyledText(mode, text, view); }

    /** Types the styled text in character by character; TextSwapAnimatorListener puts it all in at the end. */
    public static void typeOut(int mode, SpannableString text, TextView view) {
        final SpannableString full = styleByMode(mode, text);
        ValueAnimator typing = ValueAnimator.ofInt(0, full.length());
        typing.setDuration(30L * full.length());
        typing.addUpdateListener(a -> view.setText(full.subSequence(0, (Integer) a.getAnimatedValue())));
        typing.addListener(new TextSwapAnimatorListener(view, full));
        typing.start();
    }

    /**
     * Scale chain: the current text shrinks to 0.8 over d1; ScaleInTextListener then shows from in
     * fromMode growing to 1.2 over d2, ScaleOutTextListener settles it to 1 and ScaleOutEndListener
     * shows to in toMode and sets animationFinished.
     */
    public static void animateTitle(TextView view, SpannableString from, SpannableString to,
                                    int fromMode, int toMode, long d1, long d2) {
        animationFinished = false;
        ValueAnimator shrink = ValueAnimator.ofFloat(1f, .8f);
        shrink.setDuration(d1);
        shrink.addUpdateListener(new TextAnimatorListener(view, 3));
        shrink.addListener(new ScaleInTextListener(view, from, fromMode, d2, to, toMode));
        shrink.start();
    }

    public static void animateText(TextView view, SpannableString from, SpannableString to,
                                   int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void animateHeader(TextView view, SpannableString from, SpannableString to,
                                     int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void applyTextEffect(TextView view, SpannableString from, SpannableString to,
                                       int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void swapTitle(TextView view, SpannableString from, SpannableString to,
                                 int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void setupPulse(TextView view, SpannableString from, SpannableString to,
                                  int fromMode, int toMode, long d1, long d2) {
        animateTitle(view, from, to, fromMode, toMode, d1, d2);
    }

    /**
     * Fade chain: from (in fromMode, when not blank) shrinks away to 0 over d1; FadeInTextListener
     * then shows to in fromMode growing from 0 to 1.2 over d2, ScaleSettleListener settles it and
     * FadeRevealEndListener restyles it in toMode and sets animationFinished.
     */
    public static void fadeIn(TextView view, SpannableString from, SpannableString to,
                              int fromMode, int toMode, long d1, long d2) {
        animationFinished = false;
        if (from.toString().trim().length() > 0) setStyledText(fromMode, from, view);
        ValueAnimator shrink = ValueAnimator.ofFloat(1f, 0f);
        shrink.setDuration(d1);
        shrink.addUpdateListener(new TextAlphaListener(view, 4));
        shrink.addListener(new FadeInTextListener(to, view, fromMode, d2, toMode));
        shrink.start();
    }

    public static void revealTitle(TextView view, SpannableString from, SpannableString to,
                                   int fromMode, int toMode, long d1, long d2) {
        fadeIn(view, from, to, fromMode, toMode, d1, d2);
    }

    public static void crossfadeText(TextView view, SpannableString from, SpannableString to,
                                     int fromMode, int toMode, long d1, long d2) {
        fadeIn(view, from, to, fromMode, toMode, d1, d2);
    }

    /** Session title: bold, palette colour 14, in place. */
    public static void highlight(Spannable s) {
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(color(14)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Session date or time detail: italic, smaller, palette colour 7, in place. */
    public static void formatDetail(Spannable s) {
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(relativeSizeFactor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(color(7)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static SpannableString concatSpans(CharSequence a, CharSequence b) {
        return new SpannableString(TextUtils.concat(a, b));
    }

    /** A date text styled like a title of the given mode. */
    public static SpannableString styledDate(String text, int mode) {
        return styleByMode(mode, text);
    }

    public static SpannableString shortSpan(String text, int mode) { return styledDate(text, mode); }

    /**
     * Animates a view from one value to another: mode 0 fades (alpha), any other mode scales.
     * TextAlphaListener and ListAnimatorListener take that numbering as it is; for other views
     * ViewAnimatorListener's alpha mode is 1, and ScaleAnimatorListener scales.
     */
    public static void animateView(View view, int ms, int mode, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ms);
        if (view instanceof TextView) animator.addUpdateListener(new TextAlphaListener((TextView) view, mode));
        else if (view instanceof ListView) animator.addUpdateListener(new ListAnimatorListener((ListView) view, mode));
        else if (mode == 0) animator.addUpdateListener(new ViewAnimatorListener(view, 1));
        else animator.addUpdateListener(new ScaleAnimatorListener(view, mode));
        animator.start();
    }

    public static void animateAlpha(View view, int ms, int mode, float from, float to) { animateView(view, ms, mode, from, to); }

    public static void fadeView(View view, int ms, int mode, float from, float to) { animateView(view, ms, mode, from, to); }

    public static void animateAlpha(View view, int ms, float from, float to) { animateView(view, ms, 0, from, to); }

    public static void fade(View view, int ms, float from, float to) { animateView(view, ms, 0, from, to); }

    /** Animates the next layout change under root with the transition, lasting ms. */
    public static void animateTransition(ViewGroup root, Transition transition, long ms) {
        TransitionManager.beginDelayedTransition(root, transition.setDuration(ms));
    }

    public static void animate(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    public static void beginTransition(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    public static void runTransition(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    public static void animateView(ViewGroup root, Transition transition, long ms) { animateTransition(root, transition, ms); }

    /** Fades out away and shows in, as one layout change of their parent. */
    public static void crossFade(View out, View in) {
        animateTransition((ViewGroup) out.getParent(), new Fade(), 600L);
        out.setVisibility(View.INVISIBLE);
        in.setVisibility(View.VISIBLE);
    }

    /** Window animation of a screen-change code: 5 fades in, 4 fades out, others none. */
    private static int windowAnimation(int code) {
        return code == 5 ? android.R.anim.fade_in : code == 4 ? android.R.anim.fade_out : 0;
    }

    public static void playTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(windowAnimation(enterAnim), windowAnimation(exitAnim));
    }

    /**
     * Starts intent (none when null) with the window animations enterAnim/exitAnim. When from and
     * to differ, anchor first animates from them over ms (mode 0 scales, mode 1 fades) and
     * IntentLaunchAnimatorListener starts the intent when that ends.
     */
    public static void startActivityAnimated(Activity activity, Intent intent, View anchor, int ms,
                                             int mode, float from, float to, int enterAnim, int exitAnim) {
        if (from == to) {
            if (intent != null) {
                activity.startActivity(intent);
                playTransition(activity, enterAnim, exitAnim);
            }
            return;
        }
        ValueAnimator pulse = ValueAnimator.ofFloat(from, to);
        pulse.setDuration(ms);
        pulse.addUpdateListener(mode == 0 ? new ScaleAnimatorListener(anchor, mode) : new ViewAnimatorListener(anchor, mode));
        pulse.addListener(new IntentLaunchAnimatorListener(intent, (BaseActivity) activity, null));
        pulse.start();
    }

    public static void startActivityWithTransition(Activity activity, Intent intent, View anchor, int ms,
                                                   int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void startActivityWithAnimation(Activity activity, Intent intent, View anchor, int ms,
                                                  int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void launchWithAnimation(Activity activity, Intent intent, View anchor, int ms,
                                           int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void startTransition(Activity activity, Intent intent, View anchor, int ms,
                                       int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    public static void scaleView(Activity activity, Intent intent, View anchor, int ms,
                                 int mode, float from, float to, int enterAnim, int exitAnim) {
        startActivityAnimated(activity, intent, anchor, ms, mode, from, to, enterAnim, exitAnim);
    }

    /** Presses grid cell cell, then IntentLaunchAnimatorListener starts intent. */
    public static void openFromGrid(BaseActivity activity, GridView grid, int cell, Intent intent, TextView title) {
        View child = grid.getChildAt(cell);
        ValueAnimator press = ValueAnimator.ofFloat(1.2f, 1f);
        press.setDuration(350);
        if (child != null) press.addUpdateListener(new ScaleAnimatorListener(child, 0));
        press.addListener(new IntentLaunchAnimatorListener(intent, activity, title));
        press.start();
    }

    public static void startFromGrid(BaseActivity activity, GridView grid, int cell, Intent intent, TextView title) {
        openFromGrid(activity, grid, cell, intent, title);
    }

    /** Scrolls a multi-line text view so that the line holding needle is at its top (after layout). */
    public static void scrollToText(TextView view, String needle) {
        view.post(() -> {
            Layout layout = view.getLayout();
            int at = view.getText().toString().indexOf(needle);
            if (layout != null && at >= 0) view.scrollTo(0, layout.getLineTop(layout.getLineForOffset(at)));
        });
    }

    /** A newly tapped row of the list: its text view starts again from the first line. */
    public static void syncWithList(TextView view, ListView list) {
        view.scrollTo(0, 0);
    }

    /** Per-screen window set-up: the window background takes palette colour 19. */
    public static void initActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(color(19)));
    }

    public static void applyWindowStyle(Activity activity) { initActivity(activity); }

    public static void setupActivity(Activity activity) { initActivity(activity); }

    public static void prepare(Activity activity) { initActivity(activity); }

    public static void prepareScreen(Activity activity) { initActivity(activity); }

    public static void setupWindow(Activity activity) { initActivity(activity); }

    /** Spinner drop-down in palette colour 19. */
    public static void styleSpinner(Spinner spinner) {
        spinner.setPopupBackgroundDrawable(new ColorDrawable(color(19)));
    }

    public static void setupSpinner(Spinner spinner) { styleSpinner(spinner); }

    public static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int value) { return dp(value); }

    /** Cell labels: the token of each id, a blank cell for 0. */
    private static String[] tokenCells(int... ids) {
        String[] cells = new String[ids.length];
        for (int i = 0; i < ids.length; i++) cells[i] = ids[i] == 0 ? " " : text(ids[i]);
        return cells;
    }

    /**
     * Default labels of a command grid by request code, one cell per index the screen's touch
     * handler reads. Codes whose callers always pass labels (702/7020, 903, 122, 4420) have none.
     */
    private static String[] defaultCellLabels(int code) {
        switch (code) {
            case 832: // DateGridController.onGridTouch: 0 editor, 1 apply, 2 hint/note, 3 period end,
                      // 4 period start, 5 clear, 7 exact, 8 contains, 9 today, 10 date, 11 today-end, 12 range
                return tokenCells(147, 50, 93, 170, 169, 171, 0, 172, 173, 94, 168, 174, 175);
            case 8031: { // AppState.onColumnTouched: 0 top, 1-5 and 11 view modes, 6 reload, 7 new,
                         // 8 calendar filter, 9 second sort, 10 first sort, 12 bottom
                String[] cells = tokenCells(98, 94, 71, 51, 52, 50, 160, 147, 96, 13, 10, 0, 99);
                cells[11] = text(51) + text(52) + text(71);
                return cells;
            }
            case 8032: // the same handler with the menu up (cell 0 = label 130): 0 menu, 1 top,
                       // 2 second sort, 11 third sort, 12 bottom
                return tokenCells(130, 98, 13, 0, 0, 0, 0, 0, 0, 0, 0, 11, 99);
            case 4422: // ListStateController.handleTouch, locked: 0 top, 1-4 modes 18/19/20/22, 5 lock, 6 reload, 12 bottom
                return tokenCells(98, 176, 177, 178, 179, 165, 160, 0, 0, 0, 0, 0, 99);
            case 1920: // ActionHelper.onListTouch, list: 0 top, 1 new, 4 selected row, 6 send, 7 fetch, 8 bottom
                return tokenCells(98, 147, 0, 0, 94, 0, 161, 160, 99);
            case 1921: // ActionHelper.onListTouch, form: 0 cancel, 4 save, 7 delete
                return tokenCells(164, 0, 0, 0, 163, 0, 0, 162, 0);
            case 2203: // ListHelper.onGridTouch: 0 world clock, 1 top, 4/8/10 sort key, 5 ascending,
                       // 6 last match, 7 descending, 11 bottom
                return tokenCells(190, 98, 0, 0, 181, 10, 94, 11, 182, 0, 183, 99);
            case 822: // Kirjed from a table: 0 letters, 2 delete, 4 link persons
                return tokenCells(118, 0, 162, 0, 120);
            case 4421: // Kirjed from the letters: 0 back, 2 delete, 4 link persons
                return tokenCells(164, 0, 162, 0, 120);
            case 1002: // Mandalad menu: one cell per screen
                return tokenCells(191, 192, 193, 194, 195, 196, 197, 198);
            case 1402: case 6021: // scrolling text: top, bottom
                return tokenCells(98, 99);
            case 142: case 182: case 222: case 402: case 502: case 1621: case 1622: // list: top, current row, bottom
                return tokenCells(98, 94, 99);
            default:
                return new String[0];
        }
    }

    /** Fills a command grid, one row of cells; empty labels take the code's default set. */
    public static void setupGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) {
        String[] cells = labels.length > 0 ? labels : defaultCellLabels(code);
        grid.setNumColumns(cells.length);
        grid.setBackgroundColor(bgColor);
        grid.setAdapter(new ArrayAdapter<String>(grid.getContext(), android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setTextColor(textColor);
                cell.setGravity(Gravity.CENTER);
                // narrow cells need their whole width for the label
                cell.setPadding(0, 0, 0, 0);
                return cell;
            }
        });
    }

    public static void fillGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void fillMenu(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void buildGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void configureGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void setupMenuGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void setupCommandGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void setCellTexts(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    public static void showGrid(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }

    /** Press feedback: cell index pulses from 1.2 back to 1. */
    public static void markCell(GridView grid, int index) {
        View cell = grid.getChildAt(index);
        if (cell != null) animateView(cell, 150, 1, 1.2f, 1f);
    }

    public static void markPressed(GridView grid, int index) { markCell(grid, index); }

    public static void markColumn(GridView grid, int column) { markCell(grid, column); }

    public static void selectCell(GridView grid, int index) { markCell(grid, index); }

    /**
     * Cell index pulses, then GridAnimationListener lays the grid out again with labels (empty:
     * the default set of code) through configureGrid.
     */
    public static void updateCell(GridView grid, int index, int code, String[] labels) {
        View cell = grid.getChildAt(index);
        ValueAnimator press = ValueAnimator.ofFloat(1.2f, 1f);
        press.setDuration(150);
        if (cell != null) press.addUpdateListener(new ScaleAnimatorListener(cell, 0));
        press.addListener(new GridAnimationListener(grid, labels, code));
        press.start();
    }

    public static void selectCell(GridView grid, int index, int code, String[] labels) { updateCell(grid, index, code, labels); }

    public static void updateGridView(GridView grid, int index, int code, String[] labels) { updateCell(grid, index, code, labels); }

    public static void logTap(GridView grid, int index, int code, String[] labels) { updateCell(grid, index, code, labels); }

    public static void showButtons(GridView grid, int index, int code) { updateCell(grid, index, code, new String[0]); }

    /** The menu cell of the compact record-table grid (8032) opens the full one (8031). */
    public static void startMenuRequest(GridView grid, int index, int code, String[] labels) {
        updateCell(grid, index, code == 8032 ? 8031 : code, labels);
    }

    /** {event action, list row under the touch or -1}. */
    public static Integer[] listTouchPosition(ListView list, MotionEvent event) {
        return new Integer[] {event.getAction(), list.pointToPosition((int) event.getX(), (int) event.getY())};
    }

    public static Integer[] hitTest(ListView list, MotionEvent event) { return listTouchPosition(list, event); }

    public static Integer[] touchedCell(ListView list, MotionEvent event) { return listTouchPosition(list, event); }

    /** Grid cell under the touch, -1 for none. */
    public static int gridTouchPosition(GridView grid, MotionEvent event) {
        return grid.pointToPosition((int) event.getX(), (int) event.getY());
    }

    public static int gridPositionAt(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    public static int hitTestCell(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    public static int hitCellIndex(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    public static int touchedIndex(GridView grid, MotionEvent event) { return gridTouchPosition(grid, event); }

    /** Creates and shows the dialog (its buttons exist only from now on) and returns it. */
    public static androidx.appcompat.app.AlertDialog showDialog(androidx.appcompat.app.AlertDialog.Builder builder) {
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static androidx.appcompat.app.AlertDialog createDialog(androidx.appcompat.app.AlertDialog.Builder builder) {
        return showDialog(builder);
    }

    // ---- Year data: one row per day, taken from R.array moon_array and sess_array ----

    /** Value of year-row column 16 for each cycle position 1..28 (the table of Day28SpinnerListener). */
    private static final int[] positionQuarter =
            {0, 0, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 2, 2, 2, 3, 3, 3, 2, 2, 2, 2, 2, 2};
    /** moon_array read once: UTC minutes of every entry, its phase 0..3, and the new moons alone. */
    private static long[] phaseMinutes;
    private static int[] phaseNumbers;
    private static long[] newMoonMinutes;
    /** sess_array read once: UTC minutes of March equinox, June solstice, September equinox, December solstice, in order. */
    private static long[] seasonMinutes;
    private static String[] seasonEntries;
    /** Progress of the running year load: total days, days still to do, and the message. */
    private static volatile int yearTotal;
    private static volatile int yearLeft;
    private static volatile String yearMessage = "";

    /**
     * The year table from December of startYear-1 to the end of endYear; dateFilter "yyyy-MM-dd" keeps only that day.
     * A full load publishes its progress (calendarProgress, updateCounter, getMessage/getTotal/getDone) and at the end
     * its rows under every name of the year table.
     */
    public static List<List<String>> loadYearData(int startYear, int endYear, String dateFilter, boolean full, int zone, boolean dst) {
        LocalDate first = LocalDate.of(startYear - 1, 12, 1);
        int days = (int) (LocalDate.of(endYear, 12, 31).toEpochDay() - first.toEpochDay()) + 1;
        List<List<String>> rows = new ArrayList<>();
        if (full) {
            yearTotal = days;
            yearLeft = days;
        }
        for (int i = 0; i < days; i++) {
            LocalDate day = first.plusDays(i);
            if (dateFilter.isEmpty() || dateFilter.equals(day.toString())) {
                rows.add(yearRow(i + 1, day, zone, dst));
            }
            if (full) {
                yearLeft = days - i - 1;
                yearMessage = (100 * (i + 1) / days) + "%";
                calendarProgress = yearMessage;
                updateCounter++;
            }
        }
        if (full) {
            // every name of the year table gets the finished rows
            yearData = rows;
            loadedItems = new ArrayList(rows);
            yearMessage = "";
        }
        return rows;
    }

    public static List<List<String>> loadRows(int startYear, int endYear, String dateFilter, boolean full, int zone, boolean dst) { return loadYearData(startYear, endYear, dateFilter, full, zone, dst); }

    public static List<List<String>> createTable(int startYear, int endYear, String dateFilter, boolean full, int zone, boolean dst) { return loadYearData(startYear, endYear, dateFilter, full, zone, dst); }

    /** Progress message of the year load ("" when none runs). */
    public static String getMessage() {
        return yearMessage;
    }

    public static int getTotal() {
        return yearTotal;
    }

    /** Days the year load still has to do; a bar shows getTotal() - getDone(). */
    public static int getDone() {
        return yearLeft;
    }

    /**
     * One year row for a local day: [0] id, [1] "yyyy-MM-dd 00:00", [4] day stem 1..10, [7] day branch 1..12,
     * [10] sun sign 1..12, [13] moon sign 1..12, [16] quarter 0..3, [19] week 0..3, [22] day 1..7, [23] start of the
     * position ("start/end" when it starts this day), [25] Kuusilbid 1..30, [26] its start ("previous start/start" when
     * it changes this day), [28] position 1..28, [29] its start (same form as [26]). Values hold at the end of the day.
     */
    public static List<String> yearRow(int id, LocalDate day, int zone, boolean dst) {
        String[] row = new String[30];
        Arrays.fill(row, "");
        long start = wallToUtc(day + " 00:00", zone, dst);
        long end = wallToUtc(day.plusDays(1) + " 00:00", zone, dst) - 1L;
        long[] moons = newMoons();
        int position = cyclePosition(end, moons, 28);
        long positionStart = partStart(end, moons, 28);
        long positionEnd = nextPartStart(end, moons, 28);
        int leafPosition = cyclePosition(end, moons, 30);
        long leafStart = partStart(end, moons, 30);
        double sun = sunLongitude(end);
        row[0] = String.valueOf(id);
        row[1] = day + " 00:00";
        row[4] = String.valueOf(dayStem(day));
        row[7] = String.valueOf(dayBranch(day));
        row[10] = String.valueOf(zodiacSign(sun));
        row[13] = String.valueOf(zodiacSign(sun + moonElongation(end)));
        row[16] = String.valueOf(positionQuarter[position - 1]);
        row[19] = String.valueOf(cycleWeek(position));
        row[22] = String.valueOf(cycleDay(position));
        row[23] = positionStart > start
                ? translate(positionStart, zone, dst) + "/" + translate(positionEnd, zone, dst)
                : translate(positionStart, zone, dst);
        row[25] = String.valueOf(leafPosition);
        row[26] = leafStart > start
                ? translate(partStart(leafStart - 1, moons, 30), zone, dst) + "/" + translate(leafStart, zone, dst)
                : translate(leafStart, zone, dst);
        row[28] = String.valueOf(position);
        row[29] = positionStart > start
                ? translate(partStart(positionStart - 1, moons, 28), zone, dst) + "/" + translate(positionStart, zone, dst)
                : translate(positionStart, zone, dst);
        return new ArrayList<>(Arrays.asList(row));
    }

    /** UTC minute of the wall time "yyyy-MM-dd HH:mm" in a zone, one hour less while dst is set and summer time is in effect. */
    public static long wallToUtc(String wallTime, int zone, boolean dst) {
        return parseMinutes(wallTime) - zone * 60L - (dst && summerTimeAt(wallTime, zone) ? 60L : 0L);
    }

    /** Position 1..parts of a UTC minute in the new-moon cycle: the month between two new moons cut into equal parts. */
    public static int cyclePosition(long minute, long[] newMoons, int parts) {
        int i = moonIndex(minute, newMoons);
        long from = newMoons[i];
        long length = newMoons[i + 1] - from;
        return (int) ((minute - from) * parts / length) + 1;
    }

    /** UTC minute at which the part holding minute begins (the same cut as cyclePosition). */
    public static long partStart(long minute, long[] newMoons, int parts) {
        int i = moonIndex(minute, newMoons);
        long from = newMoons[i];
        long length = newMoons[i + 1] - from;
        long part = (minute - from) * parts / length;
        return from + (part * length + parts - 1) / parts;
    }

    /** UTC minute at which the part after the one holding minute begins. */
    public static long nextPartStart(long minute, long[] newMoons, int parts) {
        int i = moonIndex(minute, newMoons);
        long from = newMoons[i];
        long length = newMoons[i + 1] - from;
        long part = (minute - from) * parts / length + 1;
        return part == parts ? newMoons[i + 1] : from + (part * length + parts - 1) / parts;
    }

    /** Week 0..3 of a cycle position 1..28. */
    public static int cycleWeek(int position) {
        return (position - 1) / 7;
    }

    /** Day 1..7 of a cycle position 1..28. */
    public static int cycleDay(int position) {
        return (position - 1) % 7 + 1;
    }

    /** Sign 1..12 of an ecliptic longitude in degrees (1 from 0 degrees on, 30 degrees each). */
    public static int zodiacSign(double longitude) {
        double l = ((longitude % 360.0) + 360.0) % 360.0;
        return (int) (l / 30.0) + 1;
    }

    /** Heavenly stem 1..10 of a day (1 on days whose Julian day number minus 1 divides by 10). */
    public static int dayStem(LocalDate day) {
        return (int) Math.floorMod(day.toEpochDay() + 2440588L + 9L, 10L) + 1;
    }

    /** Earthly branch 1..12 of a day. */
    public static int dayBranch(LocalDate day) {
        return (int) Math.floorMod(day.toEpochDay() + 2440588L + 1L, 12L) + 1;
    }

    /** Sun longitude at a UTC minute: 0, 90, 180, 270 degrees at the sess_array points, straight in between. */
    public static double sunLongitude(long minute) {
        return quarterAngle(minute, seasons());
    }

    /** Moon-sun angle at a UTC minute: 0, 90, 180, 270 degrees at the moon_array phases, straight in between. */
    public static double moonElongation(long minute) {
        phases();
        return phaseAngle(minute, phaseMinutes, phaseNumbers);
    }

    /** Angle of a minute on points 90 degrees apart, the first at 0 degrees; straight in between and past the ends. */
    public static double quarterAngle(long minute, long[] times) {
        int i = Math.max(0, Math.min(times.length - 2, lastAtOrBefore(minute, times)));
        return i * 90.0 + 90.0 * (minute - times[i]) / (times[i + 1] - times[i]);
    }

    /** Angle of a minute on phase points (phase n at n * 90 degrees, the next phase 90 degrees on). */
    public static double phaseAngle(long minute, long[] times, int[] phases) {
        int i = Math.max(0, Math.min(times.length - 2, lastAtOrBefore(minute, times)));
        return phases[i] * 90.0 + 90.0 * (minute - times[i]) / (times[i + 1] - times[i]);
    }

    private static int lastAtOrBefore(long minute, long[] times) {
        int i = -1;
        while (i + 1 < times.length && times[i + 1] <= minute) {
            i++;
        }
        return i;
    }

    private static int moonIndex(long minute, long[] newMoons) {
        int i = lastAtOrBefore(minute, newMoons);
        if (i < 0 || i >= newMoons.length - 1) {
            throw new IllegalArgumentException("moon_array does not cover " + formatOffset(minute, 0, false));
        }
        return i;
    }

    /** Minutes since 1970 (UTC) as wall time "yyyy-MM-dd HH:mm" in a zone and summer time (as formatOffset). */
    public static String translate(long minutes, int zone, boolean summer) {
        return formatOffset(minutes, zone, summer);
    }

    private static synchronized void phases() {
        if (phaseMinutes == null) {
            String[] entries = context.getResources().getStringArray(R.array.moon_array);
            long[] times = new long[entries.length];
            int[] numbers = new int[entries.length];
            List<Long> moons = new ArrayList<>();
            for (int i = 0; i < entries.length; i++) {
                times[i] = parseMinutes(entries[i]);
                numbers[i] = entries[i].charAt(17) - '0';
                if (entries[i].substring(16, 18).equals("!0")) {
                    moons.add(times[i]);
                }
            }
            long[] newMoonTimes = new long[moons.size()];
            for (int i = 0; i < newMoonTimes.length; i++) {
                newMoonTimes[i] = moons.get(i);
            }
            phaseNumbers = numbers;
            newMoonMinutes = newMoonTimes;
            phaseMinutes = times;
        }
    }

    /** UTC minutes of the new moons ("!0") of moon_array. */
    public static long[] newMoons() {
        phases();
        return newMoonMinutes;
    }

    private static synchronized long[] seasons() {
        if (seasonMinutes == null) {
            String[] entries = context.getResources().getStringArray(R.array.sess_array);
            List<Long> points = new ArrayList<>();
            for (String entry : entries) {
                String[] four = sessionParts(entry);
                points.add((long) parseMinutes(four[1]));
                points.add((long) parseMinutes(four[2]));
                points.add((long) parseMinutes(four[3]));
                points.add((long) parseMinutes(four[0]));
            }
            long[] times = new long[points.size()];
            for (int i = 0; i < times.length; i++) {
                times[i] = points.get(i);
            }
            seasonEntries = entries;
            seasonMinutes = times;
        }
        return seasonMinutes;
    }

    /** "<year>k<Dec solstice>p<Mar equinox>g<Jun solstice>e<Sep equinox>" split into its four UTC stamps [k, p, g, e]. */
    public static String[] sessionParts(String entry) {
        String rest = entry.substring(entry.indexOf('k') + 1);
        return new String[]{rest.substring(0, 16), rest.substring(17, 33), rest.substring(34, 50), rest.substring(51, 67)};
    }

    /**
     * The four season points of a sess_array year, local: [0] k December solstice, [1] p March equinox,
     * [2] g June solstice, [3] ge September equinox, each "yyyy-MM-dd HH:mm".
     */
    public static String[] splitSession(int year) {
        seasons();
        for (String entry : seasonEntries) {
            if (entry.startsWith(year + "k")) {
                String[] four = sessionParts(entry);
                for (int i = 0; i < 4; i++) {
                    four[i] = translate(parseMinutes(four[i]), vnd, suveaeg);
                }
                return four;
            }
        }
        throw new IllegalArgumentException("sess_array has no year " + year);
    }

    /** Key dates of a year for the holiday rules: [0] December solstice, [1] March equinox, [2] June solstice, [3] September equinox. */
    public static String[] monthInfo(int year) {
        return splitSession(year);
    }

    /** [0] the start of the year cycle (December solstice of year), as monthInfo. */
    public static String[] yearDates(int year) {
        return monthInfo(year);
    }

    /** [0] the name of a year: element and animal of its stem and branch (1684 is the first of a 60-year cycle). */
    public static String[] yearNames(int year) {
        int offset = year - 1684;
        return new String[]{elementNames[Math.floorMod(offset, 10)] + " " + animalNames[Math.floorMod(offset, 12)]};
    }

    /** The year row of a date ("yyyy-MM-dd" or "dd.MM.yyyy") in the current zone and summer time. */
    public static ArrayList<String> dateFields(String date, String other) {
        return new ArrayList<>(yearRow(0, LocalDate.parse(toDbDate(date).substring(0, 10)), vnd, suveaeg));
    }

    public static ArrayList<String> dateParams(String date, String other) { return dateFields(date, other); }

    public static ArrayList<String> fields(String date, String other) { return dateFields(date, other); }

    /**
     * Cycle data of "yyyy-MM-dd" (end of the day) or "yyyy-MM-dd HH:mm" (that moment), current zone and summer time:
     * [0] the position's name in weekdays, [1] day 1..7, [2] position 1..28, [3] week 0..3.
     */
    public static String[] dayInfo(String date) {
        String iso = toDbDate(date);
        long minute = wallToUtc(iso.length() >= 16 ? iso.substring(0, 16) : iso.substring(0, 10) + " 23:59", vnd, suveaeg);
        int position = cyclePosition(minute, newMoons(), 28);
        return new String[]{weekdays[position - 1], String.valueOf(cycleDay(position)), String.valueOf(position),
                String.valueOf(cycleWeek(position))};
    }

    /** [0] the day's selection code "v0,...,v8,9/9,yyyy-MM-dd": the nine values named from valuesA..valuesH. */
    public static String[] dayInfo(String date, int zone, boolean dst) {
        String day = toDbDate(date).substring(0, 10);
        List<String> row = yearRow(0, LocalDate.parse(day), zone, dst);
        String code = valuesA[Integer.parseInt(row.get(4))] + "," + valuesB[Integer.parseInt(row.get(7))] + ","
                + valuesC[Integer.parseInt(row.get(10))] + "," + valuesC[Integer.parseInt(row.get(13))] + ","
                + valuesD[Integer.parseInt(row.get(16)) + 1] + "," + valuesE[Integer.parseInt(row.get(19)) + 1] + ","
                + valuesF[Integer.parseInt(row.get(22))] + "," + valuesG[Integer.parseInt(row.get(25))] + ","
                + valuesH[Integer.parseInt(row.get(28))] + ",9/9," + day;
        return new String[]{code};
    }

    /** [0] date, [1] position, [2] week, [3] the position's name, for a text starting with a date; all blank otherwise. */
    public static String[] describeDate(String text) {
        if (text.length() < 10 || !(text.charAt(4) == '-' || text.charAt(2) == '.')) {
            return new String[]{"", "", "", ""};
        }
        String day = toDbDate(text).substring(0, 10);
        String[] info = dayInfo(day);
        return new String[]{day, info[2], info[3], info[0]};
    }

    /**
     * The cycle of a birth date in a zone: [0] the date, [1] its position, [2] the time the position began,
     * [3] the time of a change that day ("" none), [4] the position's name, [5] the choice times "00:00[,HH:mm]",
     * [6]..[9] the date whose day position holds from each choice time on ("" past the choices).
     */
    public static SpannableString[] schedule(String date, int zone, boolean summer) {
        String day = toDbDate(date).substring(0, 10);
        List<String> row = yearRow(0, LocalDate.parse(day), zone, summer);
        int position = Integer.parseInt(row.get(28));
        String change = row.get(29).contains("/") ? row.get(29).split("/")[1].split(" ")[1] : "";
        String[] out = {day, row.get(28), row.get(29), change, weekdays[position - 1],
                change.isEmpty() ? "00:00" : "00:00," + change,
                change.isEmpty() ? day : LocalDate.parse(day).minusDays(1).toString(), change.isEmpty() ? "" : day, "", ""};
        SpannableString[] spans = new SpannableString[10];
        for (int i = 0; i < 10; i++) {
            spans[i] = new SpannableString(out[i]);
        }
        return spans;
    }

    /** Progress texts of the year-data and rune calculations, and the count of progress updates. */
    public static volatile String calendarProgress = "", runeProgress = "";
    public static volatile int updateCounter;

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

    public static String cleanName(String fileName) { return loadText(fileName); } // the persons upload

    /** The text of the last server result. */
    public static String getResultText() {
        return lastResult;
    }

    /**
     * Fetches the files waiting for uid and stores them: person cards (c=40) in t2, groups (c=20,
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
            reply = serverRequest("/down/" + uid, null);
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

    /** The note typed last in the record editor (Kirjed), shown after the Obraren header. */
    public static CharSequence noteInput = "";

    /** Keeps the date range of a record's info (t1.c8 comma fields 9 and 10), else from..to. */
    public static void saveDates(String info, String from, String to) {
        String[] f = info.split(",");
        periodStart = f.length > 10 ? f[9] : from;
        periodEnd = f.length > 10 ? f[10] : to;
    }

    /** Clears the status text and brings the title back over ms milliseconds. */
    public static void updateSummary(TextView view, String title, Ref.ObjectRef<String> status, int ms) {
        status.element = "";
        animateTitle(view, new SpannableString(title), new SpannableString(title), 1, 1, 150L, ms);
    }

    /** A label split around its text(101) separator: [0] before, [1] the separator, [2] after. */
    public static String[] splitParts(String label) {
        int at = label.indexOf(text(101));
        return new String[]{label.substring(0, at).trim(), text(101), label.substring(at + text(101).length()).trim()};
    }

    // The names DateGridController uses for the members above (it imports AppUtils as UiRuntime).
    public static void launchPicker(BaseActivity activity, GridView grid, int cell, Intent intent, TextView title) { openFromGrid(activity, grid, cell, intent, title); }
    public static void showPicker(GridView grid, String[] labels, int textColor, int bgColor, int code) { setupGrid(grid, labels, textColor, bgColor, code); }
    public static String[] defaultTokens() { return readSettings(); }
    public static String[] buildRowValues(String c6, String c8) { return splitItem(c6, c8); }
    public static SpannableString formatLine(String text, int mode) { return styledDate(text, mode); }
    public static String currentDate() { return dateText; }
    public static final String fallbackStart = yearStart, fallbackEnd = yearEnd;
    public static final String[] levelValues = valuesA, groupValues = valuesB, typeValues = valuesD, statusValues = valuesE,
            periodValues = valuesF, sp8Values = valuesG, sp9Values = valuesH;
}
