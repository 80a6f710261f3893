import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import com.obraren.MainActivity;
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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Supplier;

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

    /** Same as parseMinutes. */
    public static int parseOffsetMinutes(String dateTime) {
        return parseMinutes(dateTime);
    }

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

    /** Same as splitSpace: [1] tells whether summer time is in effect at that moment. */
    public static String[] nextDue(String dateTime) {
        return splitSpace(dateTime);
    }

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

    /** The typed date as "dd.MM.yyyy"; a valid date is also shown in the calendar view. */
    public static String formatDate(String date, View display) {
        String dotted = date.contains("-") ? formatDate(date) : date;
        if (display instanceof CalendarView && isValidDate(dotted)) {
            applyDate(dotted, (CalendarView) display);
        }
        return dotted;
    }

    /** Same as formatDate(String): the both-way swap between "dd.MM.yyyy" and "yyyy-MM-dd". */
    public static String normalizeDate(String date) {
        return formatDate(date);
    }

    /** The date (either form) written with pattern, e.g. "dd.MM.yyyy"; text that is no date stays. */
    public static String normalizeDate(String date, String pattern) {
        String iso = toDbDate(date);
        return isValidDate(formatDate(iso)) ? LocalDate.parse(iso).format(DateTimeFormatter.ofPattern(pattern)) : date;
    }

    /** "dd.MM.yyyy" as "yyyy-MM-dd"; a date already in "yyyy-MM-dd" form stays. */
    public static String toDbDate(String date) {
        return date.contains(".") ? formatDate(date) : date;
    }

    /** Same as toDbDate. */
    public static String toIsoDate(String date) {
        return toDbDate(date);
    }

    /** Same as toDbDate. */
    public static String toDayString(String date) {
        return toDbDate(date);
    }

    /** Same as toDbDate. */
    public static String normalizeToken(String date) {
        return toDbDate(date);
    }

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

    /** Same as isValidDate. */
    public static boolean validateDate(String date) {
        return isValidDate(date);
    }

    /** Weekday name of "yyyy-MM-dd[ HH:mm]". */
    public static String dayOfWeekText(String date) {
        return LocalDate.parse(date.substring(0, 10)).getDayOfWeek().getDisplayName(TextStyle.FULL, ESTONIAN);
    }

    /** Same as dayOfWeekText. */
    public static String formatDay(String date) {
        return dayOfWeekText(date);
    }

    /** Same as dayOfWeekText (weekday of a zone's local date). */
    public static String formatZone(String date) {
        return dayOfWeekText(date);
    }

    /** Same as dayOfWeekText. */
    public static String weekdayOf(String date) {
        return dayOfWeekText(date);
    }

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

    /** Same as timeParts: [0] local now, [1] offset label, [2] zone ID. */
    public static String[] getLabels() {
        return timeParts();
    }

    /** First day "yyyy-MM-dd" of the data range (yearStart). */
    public static String startDate() {
        return yearStart;
    }

    /** Last day "yyyy-MM-dd" of the data range (yearEnd). */
    public static String endDate() {
        return yearEnd;
    }

    /** Same as startDate. */
    public static String firstDate() {
        return startDate();
    }

    /** Same as endDate. */
    public static String lastDate() {
        return endDate();
    }

    /** Wall time "HH:mm" now in the app's zone and summer-time setting. */
    public static String currentTime() {
        return formatTime(System.currentTimeMillis(), vnd, suveaegFlag).substring(11, 16);
    }

    /** Text of MainActivity's date field ("dd.MM.yyyy"). */
    public static String currentDateText() {
        return ((EditText) MainActivity.instance.findViewById(com.obraren.R.id.etxt)).getText().toString();
    }

    /** Keeps a complete "dd.MM.yyyy" as dateText (and its mirrors) and pref "Kuupäev". */
    public static void saveDate(String date) {
        dateText = dateString = currentDate = date;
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

    /** Same as timestamp. */
    public static String buildStamp() {
        return timestamp();
    }

    /** Same as timestamp. */
    public static String currentStamp() {
        return timestamp();
    }

    /** Same as timestamp (header stamp of an export page). */
    public static String currentRegion() {
        return timestamp();
    }

    /** Same as timestamp. */
    public static String nowStamp() {
        return timestamp();
    }

    /** Same as timestamp. */
    public static String nowTimestamp() {
        return timestamp();
    }

    /** Same as timestamp: unique per call, so a new t2 row is found again by its c19. */
    public static String newUid() {
        return timestamp();
    }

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
    public static ArrayList<String> query(String sql) {
        ArrayList<String> cells = new ArrayList<>();
        try (Cursor c = db.getWritableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    cells.add(c.getString(i));
                }
            }
        }
        return cells;
    }

    /** Same as query. */
    public static ArrayList<String> queryRows(String sql) {
        return query(sql);
    }

    /** Same as query. */
    public static ArrayList<String> runQuery(String sql) {
        return query(sql);
    }

    /** Same as query. */
    public static ArrayList<String> querySql(String sql) {
        return query(sql);
    }

    /** Same as query. */
    public static ArrayList<String> queryColumn(String sql) {
        return query(sql);
    }

    /** Runs one insert, update or delete statement; any thread. */
    public static void execute(String sql) {
        db.getWritableDatabase().execSQL(sql);
    }

    /** Same as execute. */
    public static void execSql(String sql) {
        execute(sql);
    }

    /** Same as execute. */
    public static void executeSql(String sql) {
        execute(sql);
    }

    /** Returns currentId (10_core). */
    public static int getOffset() {
        return currentId;
    }

    /** c0 of the t1 record last chosen in a list, -1 for none. */
    public static int selectedRecordId = -1;

    /** Remembers the chosen t1 record. */
    public static void saveSelectedId(int id) {
        selectedRecordId = id;
    }

    /** Remembers the t1 record whose screen is opened next. */
    public static void loadEntry(int id) {
        saveSelectedId(id);
    }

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

    /** The ",<zone>,<sa>" ending every code gets from the current settings. */
    private static String settingsSuffix() {
        return "," + vnd + "," + saPrefix;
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

    /** Same as parseSlot with zone 0 as default, arguments in the other order. */
    public static String[] splitSlot(String slot, int index) {
        return parseSlot(0, index, slot);
    }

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

    /** Same as splitItem. */
    public static String[] splitRecord(String c6, String c8) {
        return splitItem(c6, c8);
    }

    /** Same as splitItem. */
    public static String[] buildParts(String c6, String c8) {
        return splitItem(c6, c8);
    }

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
        return new SpannableString[]{new SpannableString(formatDate(date) + " " + dayOfWeekText(date)),
                new SpannableString(formatDate(start)), new SpannableString(formatDate(end)),
                new SpannableString(formatDate(start) + "~" + formatDate(end)), italic};
    }

    /** Label of record kind code ("50", "51", "52", "71"): text(code); a received kind-50 record (c10 set) gets " <". */
    public static String combineStrings(String c10, String code) {
        String label = text(Integer.parseInt(code.trim()));
        boolean received = c10 != null && !c10.trim().isEmpty() && !c10.equals("NULL");
        return code.trim().equals("50") && received ? label + " <" : label;
    }

    /** Same as combineStrings. */
    public static String fieldForType(String c10, String code) {
        return combineStrings(c10, code);
    }

    /** Same as combineStrings. */
    public static String formatEntryLabel(String c10, String code) {
        return combineStrings(c10, code);
    }

    /** Same as combineStrings. */
    public static String withCodeSuffix(String c10, String code) {
        return combineStrings(c10, code);
    }

    /** Same as combineStrings. */
    public static String padValue(String c10, String code) {
        return combineStrings(c10, code);
    }
