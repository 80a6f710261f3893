import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.CalendarView;
import app.ui2.CalendarDatabaseHelper;
import app.ui2.PairQuad;
import app.ui2.SpanPairSet;
import com.obraren.MainActivity;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlinx.coroutines.Job;

    // ---- 10_core: app start, state, numbered texts, data tables, colours ----

    /** The application context, kept by initApp (resources, preferences, files) for every fragment. */
    public static Context context;
    /** The helper of the app database "calender.db", made by initApp. */
    public static CalendarDatabaseHelper db;

    // Preference mirrors. Java statics cannot share one variable, so the names of one setting are
    // separate fields: initApp fills all of them from the preferences, the screens then write the
    // names they use.
    /** Zone number, pref "Vöönd" (default 2); the same value under every name of this group. */
    public static int vnd = 2, selectedValue = 2, timeZone = 2, defaultSort = 2, defaultSlot = 2,
            latitude = 2, timeSeparators = 2, userId = 2, lastCount = 2;
    /** Pref "Vnd", the settings screen's zone (25 = not yet stored). */
    public static int vndChoice = 2;
    /** Summer time in effect for the stored date (pref "Suveaeg" and the date's own DST). */
    public static boolean suveaeg, timeOffset, defaultOrder, isSummerTime, longitude, timeSeparatorsAlt;
    /** The summer-time switch, pref "Suveaeg". */
    public static boolean suveaegFlag, toggleState, defaultSlotFlag;
    /** "sa" when pref "Sa" is on and summer time is in effect, else "". */
    public static String saPrefix = "";
    /** The same "sa" marker as a flag. */
    public static boolean hasFlag, saveFlag;
    /** Pref "Zuum"; also the gate of the "n / N" scroll counters in the titles. */
    public static boolean zuum = true, isDebugEnabled = true, titleUpdates = true, showScrollInfo = true,
            scrollTitleEnabled = true, trackScroll = true, titleCounterEnabled = true,
            scrollOverlayEnabled = true, titleUpdatesEnabled = true;
    /** Pref "AnimaTabelid": 1 animates tables and titles, -1 (or 0) does not. */
    public static int tabelid = 1, animaTableId = 1;
    /** The title and typing effects follow pref "AnimaTabelid". */
    public static boolean animateTitles = true;
    /** Pref "AnimaJoonRing": 1 progress line, 2 progress ring. */
    public static int joonRing = 1, animaJoonRing = 1, progressMode = 1;
    /** Pref "Post": the own record has been sent. */
    public static boolean postFlag, postEnabled;
    /** The user's address code, pref "Uid"; "0000" = not registered. */
    public static String uid = "0000", ownCode = "0000";
    /** Name of an export file; "_UUUU_" is replaced by the address. */
    public static String fileName = "0000_UUUU_up.xml", fileTemplate = "0000_UUUU_up.xml";
    /** The stored date "dd.MM.yyyy", pref "Kuupäev". */
    public static String dateText, dateString, currentDate, dateValue;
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

    // Range of the computed year data (GUIDE decision 6: kept small) and of the session list.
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

    // Shared lists and jobs. Names of one list start as the same object; a caller that assigns a
    // new list changes only the name it assigns.
    /** The year table: rows of >= 30 strings, [1] "yyyy-MM-dd HH:mm", sorted by [1]. */
    public static volatile List<List<String>> yearData = new ArrayList<>();
    public static volatile List<List<String>> dataRows = yearData, calendarData = yearData,
            currentTable = yearData;
    /** The list the year loader fills while it runs. */
    public static volatile ArrayList loadedItems = new ArrayList();
    /** The session (solstice) rows of the Pööripäevad screen. */
    public static volatile ArrayList<PairQuad> sessionData = new ArrayList<>();
    public static volatile ArrayList<PairQuad> sessionList = sessionData;
    /** Filtered session rows; empty shows sessionList. */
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
    public static volatile Job yearLoader, sessionLoader, watcher, calcJob, loadJob;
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
    /** Search term of the letters list. */
    public static CharSequence searchText = "";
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
        vnd = selectedValue = timeZone = defaultSort = defaultSlot = latitude = timeSeparators = userId = lastCount = zone;
        vndChoice = p.getInt("Vnd", 2);
        suveaegFlag = toggleState = defaultSlotFlag = p.getBoolean("Suveaeg", false);
        dateText = dateString = currentDate = dateValue = p.getString("Kuupäev", defaultDate());
        suveaeg = timeOffset = defaultOrder = isSummerTime = longitude = timeSeparatorsAlt =
                suveaegFlag && Boolean.parseBoolean(splitSpace(toDayString(dateText) + " 00:00")[1]);
        hasFlag = saveFlag = p.getBoolean("Sa", false) && suveaeg;
        saPrefix = hasFlag ? "sa" : "";
        zuum = isDebugEnabled = titleUpdates = showScrollInfo = scrollTitleEnabled = trackScroll =
                titleCounterEnabled = scrollOverlayEnabled = titleUpdatesEnabled = p.getBoolean("Zuum", true);
        tabelid = animaTableId = p.getInt("AnimaTabelid", 1);
        animateTitles = tabelid == 1;
        joonRing = animaJoonRing = progressMode = p.getInt("AnimaJoonRing", 1);
        postFlag = postEnabled = p.getBoolean("Post", false);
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

    // ---- Numbered texts (GUIDE decision 5) ----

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

    // ---- Data tables (GUIDE decision 6: neutral entries, sizes and shapes the callers read) ----
    // Year-row values and their lists: [4] 1..10 valuesA, [7] 1..12 valuesB, [10]/[13] 1..12
    // valuesC, [16] 0..3 valuesD (index - 1), [19] 0..3 valuesE (index - 1), [22] 1..7 valuesF,
    // [25] 1..30 valuesG, [28] 1..28 valuesH; index 0 of each list is "-" (no filter).

    /** "first" (when not null), then word + " 1" .. word + " " + count. */
    private static String[] numberedNames(final String first, final String word, final int count) {
        int start = first == null ? 0 : 1;
        String[] names = new String[start + count];
        if (first != null) {
            names[0] = first;
        }
        for (int i = 1; i <= count; i++) {
            names[start + i - 1] = word + " " + i;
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
    public static final String[] words = {"Märk1", "Märk2", "Märk3", "Märk4", "Märk5", "Märk6", "Märk7",
            "Märk8", "Märk9", "Märk10", "Märk11", "Märk12"};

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
    public static final String[] spinnerItems1 = numberedNames("-", "Element", 10);
    public static final String[] spinnerItems2 = numberedNames("-", "Loom", 12);
    /** sp3/sp4: "-", then a zodiac glyph and its name. */
    public static final String[] zodiacSigns = new String[13];
    public static final String[] spinnerItems4 = numberedNames("-", "Veerand", 4);
    public static final String[] spinnerItems5 = numberedNames("-", "Nädal", 4);
    public static final String[] spinnerItems6 = numberedNames("-", "Päev", 7);
    public static final String[] colorNames = numberedNames("-", "Nimi", 30);
    /** sp9: "-", then a position glyph and its name. */
    public static final String[] oracleNames = new String[29];
    public static final String[] valuesA = spinnerItems1, valuesB = spinnerItems2, valuesC = zodiacSigns,
            valuesD = spinnerItems4, valuesE = spinnerItems5, valuesF = spinnerItems6, valuesG = colorNames,
            valuesH = oracleNames;

    static {
        zodiacSigns[0] = "-";
        for (int i = 1; i <= 12; i++) {
            zodiacSigns[i] = symbols[i - 1] + " Märk " + i;
        }
        oracleNames[0] = "-";
        for (int i = 1; i <= 28; i++) {
            oracleNames[i] = weekdays[i - 1] + " Koht " + i;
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
