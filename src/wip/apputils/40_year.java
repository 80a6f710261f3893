import android.text.SpannableString;
import com.obraren.R;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

    // ---- Year data: one row per day, taken from R.array moon_array and sess_array ----

    /** Value of year-row column 16 for each cycle position 1..28 (the table of DateSpinnerListener). */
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
            yearData = dataRows = calendarData = currentTable = rows;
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
        int leaf = cyclePosition(end, moons, 30);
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
        row[25] = String.valueOf(leaf);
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
            long[] news = new long[moons.size()];
            for (int i = 0; i < news.length; i++) {
                news[i] = moons.get(i);
            }
            phaseNumbers = numbers;
            newMoonMinutes = news;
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
