/*
 * Builds the holiday list shown in the ListView R.id.lvrp. showCalendar reads each entry of the
 * pyhad_array_2 resource, picks a date for it by its numeric code, and buildRow turns that date
 * into seven styled text cells. Dates come from three helpers that read CalendarTextBuilder row
 * data and the moon table: shiftDate moves a date by calendar days or by steps of a 28-step cycle,
 * phaseDate counts new moons in moonArray from the previous December, and getDateParts formats a
 * date as it stands. Several codes reuse dates stored by earlier entries in the same pass, so the
 * order of the resource matters. Rows are sorted by a key from adjustYear, and the static
 * scrollPosition, savedPosition and restorePending fields decide which row is selected.
 */
package app.ui2;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;

import androidx.activity.StringHelpers;
import app.ui.ViewUtils;
import collections.ArrayUtils;
import kotlin.collections.CollectionsKt;
import com.obraren.R;
import com.obraren.RahvapuhadActivity;
import androidx.core.content.res.ResourcesCompat;
import kotlin.math.MathKt;
import kotlin.Pair;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;
import text.StringUtils2;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CalendarBuilder {

    /**
     * Index of the row three above the first entry dated on or after the requested day, set by
     * showCalendar. It keeps its previous value when no entry qualifies, and becomes the last
     * index when every entry is earlier than the requested day.
     */
    public static int scrollPosition;
    /**
     * Row index to select instead of the date-based position, read only while restorePending is
     * true; it is -1 until assigned.
     */
    public static int savedPosition = -1;
    /**
     * When true, the next showCalendar call selects savedPosition instead of scrollPosition and
     * clears the flag, so a saved position is used exactly once.
     */
    public static boolean restorePending;
    /**
     * Shared moon table scanned by phaseDate; each line holds its date in characters 0–9 and a tag
     * in characters 16–17.
     */
    public static final String[] moonArray;

    static {
        // Loaded once when the class is initialized, through the running activity's resources, so
        // the initializer needs RahvapuhadActivity.InstanceHolder.getInstance() to return a live
        // activity. getMoonRow reads the same resource again instead of using this copy.
        String[] array = RahvapuhadActivity.InstanceHolder.getInstance().getResources().getStringArray(R.array.moon_array);
        moonArray = array;
    }

    /**
     * Builds the sort key for one row: timePart is its date-time cell and datePart its code cell.
     * Text without a dot is returned unchanged. Otherwise month and day come from the
     * dot-separated pieces of timePart, and when the second piece has a space and is at least
     * eight characters long, the month is cut at that space and the first five characters after it
     * are appended as the time.
     */
    public static final String adjustYear(String timePart, String datePart) {
        // The year comes from the first '-' field of the normalized AppUtils.dateText, not from
        // timePart, so every key built during one sort starts from the same year.
        int year = Integer.parseInt((String) StringUtils2.split(AppUtils.normalizeDate(AppUtils.dateText), new String[]{"-"}).get(0));
        if (StringUtils2.contains(timePart, ".")) {
            List pieces = StringUtils2.split(timePart, new String[]{"."});
            String dayDigits = StringHelpers.substring(1, 2, (String) pieces.get(0));
            String monthSeg;
            // Eight or more characters with a space means the piece carries a time after the
            // month; shorter pieces are treated as month only and sliced by
            // StringHelpers.substring.
            if (StringUtils2.contains((CharSequence) pieces.get(1), " ") && ((String) pieces.get(1)).length() >= 8) {
                monthSeg = (String) StringUtils2.split((CharSequence) pieces.get(1), new String[]{" "}).get(0);
            } else {
                monthSeg = StringHelpers.substring(0, 1, (String) pieces.get(1));
            }
            String timeSuffix = (StringUtils2.contains((CharSequence) pieces.get(1), " ") && ((String) pieces.get(1)).length() >= 8)
                    ? " ".concat(StringUtils2.substring((String) StringUtils2.split((CharSequence) pieces.get(1), new String[]{" "}).get(1),
                            new IntRange(0, 4)))
                    : "";
            StringBuilder builder;
            // A December date shown before the new year belongs to the previous year
            if (Intrinsics.areEqual(monthSeg, "12") && !Intrinsics.areEqual(datePart, "59 ") && datePart.length() < 4) {
                // Only codes of at most three characters count here, so four-character codes such
                // as "101 " keep the current year. Labels keep their trailing space, so "59 " is
                // the cell of code 59, which is excluded.
                year--;
                builder = new StringBuilder();
            } else {
                builder = new StringBuilder();
            }
            // The key reads year-month-day followed by the optional time, which lets the
            // comparator in showCalendar order rows by plain string comparison.
            timePart = StringHelpers.appendAndBuild(builder.append(year).append("-").append(monthSeg).append("-"), dayDigits, timeSuffix);
        }
        return timePart;
    }

    /**
     * Rebuilds the whole list for the year of kuup: computes reference dates, builds one or more
     * rows per holiday entry, wraps and sorts them, installs an adapter twice, and selects a row
     * near kuup. The ListView is looked up in the activity's decor view.
     */
    public static final void showCalendar(String kuup) {
        View rootView = RahvapuhadActivity.InstanceHolder.getInstance().getWindow().getDecorView().getRootView();
        ListView listView = (ListView) rootView.findViewById(R.id.lvrp);
        String normalized = AppUtils.normalizeDate(kuup);
        // kuup is normalized first so that its first '-' field is the year and its first ten
        // characters can be compared with the row text further down.
        int year = Integer.parseInt((String) StringUtils2.split(normalized, new String[]{"-"}).get(0));
        int offsetYear = year - 1;
        // prevStart is the first monthInfo value of the previous year. decemberSolstice repeats
        // the first value of the current year, so codes 2 to 7 anchor on last year's value and
        // codes 860 to 907 on this year's.
        String prevStart = AppUtils.monthInfo(offsetYear)[0];
        String[] yearInfo = AppUtils.monthInfo(year);
        String py = yearInfo[1];
        String juneSolstice = yearInfo[2];
        String decemberSolstice = AppUtils.monthInfo(year)[0];
        String ny = yearInfo[3];
        ArrayList dates = new ArrayList<>();
        Iterable allRows = CalendarTextBuilder.getRows();
        ArrayList rows = new ArrayList<>();
        for (Object next : allRows) {
            List row = (List) next;
            if (((String) StringUtils2.split((String) row.get(1), new String[]{" "}).get(0))
                    .compareTo((String) StringUtils2.split(prevStart, new String[]{" "}).get(0)) >= 0
                    && StringUtils2.contains((String) row.get(19), "0")
                    && StringUtils2.contains((String) row.get(22), "1")) {
                rows.add(next);
            }
        }
        int lastId = -1;
        for (List row : (ArrayList<List>) rows) {
            if (Integer.parseInt((String) row.get(0)) > lastId) {
                dates.add(StringUtils2.split((String) row.get(1), new String[]{" "}).get(0));
                lastId = Integer.parseInt((String) row.get(0)) + 5;
            }
        }
        // Upper bound for the herding-day search below: the date 14 cycle steps after py, found
        // through shiftDate mode 1. Element 0 includes the time, so it compares as a full
        // timestamp.
        String limitDate = shiftDate(14, 1, py)[0];
        String[] holidayEntryArray = rootView.getResources().getStringArray(R.array.pyhad_array_2);
        ArrayList spans = new ArrayList<>();
        // Walks every entry index from 0 to the last one; an empty resource gives -1 and skips the
        // loop. The date strings below start empty and are filled by earlier entries for later
        // ones: case 4 feeds 9, 9 feeds 10, 10 feeds 11, 28 feeds 29 and 30, 44 feeds 47, 60 feeds
        // 1, 16 feeds the Lihaheitepäev and Pudrupäev sub-rows, and a Karjalaskepäev sub-row feeds
        // 23. A dependent entry placed before its source works from an empty string.
        int idx = ArrayUtils.lastIndex(holidayEntryArray);
        if (idx >= 0) {
            int index = 0;
            String date28 = "";
            String date10 = "";
            String date44 = "";
            String date4 = "";
            String herdingDate = "";
            String date9 = "";
            String shroveDate = "";
            String firstRowDate = "";
            while (true) {
                String entry = holidayEntryArray[index];
                // Splits an entry shaped "datePart code ref text/sub/sub". datePart is the first
                // word with its trailing space (IntRange is inclusive), label is the next word
                // also with its space, refNum is the word after it, and target runs from one past
                // refNum to the first '/' or to the end. For "x 14 3 abc/def": datePart "x ",
                // label "14 ", refNum "3", target "abc".
                String datePart = StringUtils2.substring(entry, new IntRange(0, StringUtils2.indexOf(entry, " ", 0, false, 6)));
                String rest = StringUtils.replace(entry, datePart, "");
                String label = StringUtils2.substring(rest, new IntRange(0, StringUtils2.indexOf(rest, " ", 0, false, 6)));
                String refNum = (String) StringUtils2.split(rest, new String[]{" "}).get(1);
                int refEnd = StringUtils2.contains(rest, "/")
                        ? StringUtils2.indexOf(rest, "/", 0, false, 6)
                        : rest.length();
                int refStart = StringUtils2.indexOf(rest, refNum, 0, false, 6);
                String target = StringUtils2.substring(rest, ViewUtils.until(refNum.length() + refStart + 1, refEnd));
                // The trimmed label must be an integer or parseInt throws. The switch sets
                // dateText, weekday and moonIcon, which buildRow turns into cells.
                int code = Integer.parseInt(StringUtils2.trim(label).toString());
                String dateText;
                String moonIcon;
                String weekday;
                switch (code) {
                    case 1: {
                        // Six cycle steps after the first row date that case 60 stores.
                        String[] rparts = shiftDate(6, 1, firstRowDate);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 2: {
                        // Formats prevStart unshifted; getDateParts returns [formatted, name,
                        // icon], an order different from shiftDate's [date, name, icon,
                        // formatted].
                        String[] rparts = getDateParts(prevStart);
                        dateText = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        break;
                    }
                    case 3: {
                        // Codes 3 to 7 take prevStart plus one to five calendar days; only case 4
                        // keeps its date, for case 9.
                        String[] rparts = shiftDate(1, 0, prevStart);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 4: {
                        String[] rparts = shiftDate(2, 0, prevStart);
                        date4 = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 5: {
                        String[] rparts = shiftDate(3, 0, prevStart);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 6: {
                        String[] rparts = shiftDate(4, 0, prevStart);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 7: {
                        String[] rparts = shiftDate(5, 0, prevStart);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 8:
                    case 12:
                    case 13:
                    case 15:
                    case 17:
                    case 18:
                    case 20:
                    case 22:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 45:
                    case 46:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 57:
                    case 59:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                    case 65:
                    case 66: {
                        // Every code in this list takes its date from the '%' marker in target,
                        // counted by phaseDate from the new moons of this year.
                        String[] phaseParts = phaseDate(target, year);
                        dateText = phaseParts[0];
                        weekday = phaseParts[2];
                        moonIcon = phaseParts[1];
                        break;
                    }
                    case 9: {
                        // 21 cycle steps after case 4's date. Mode 0 returned that date without a
                        // time, and mode 1 splits on the space, so a bare date works.
                        String[] rparts = shiftDate(21, 1, date4);
                        date9 = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 10: {
                        // 14 calendar days after case 9's date; date10 then feeds case 11, seven
                        // cycle steps later.
                        String[] rparts = shiftDate(14, 0, date9);
                        date10 = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 11: {
                        String[] rparts = shiftDate(7, 1, date10);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 14: {
                        // Gregorian Easter date
                        int golden = year % 19;
                        int century = year / 100;
                        int yearOfCentury = year % 100;
                        int leapCenturies = century / 4;
                        int centuryRest = century % 4;
                        int epact = (golden * 19 + century - leapCenturies - (century - (century + 8) / 25 + 1) / 3 + 15)
                                % 30;
                        int weekdayOffset = (yearOfCentury / 4 * 2 + (centuryRest * 2 + 32) - epact - yearOfCentury % 4) % 7;
                        // Worked for 2024: golden 10, century 20, yearOfCentury 24, epact 4,
                        // weekdayOffset 5, and the 451 term is 0, so monthDay is 123. 123 / 31
                        // gives month 3 and 123 % 31 + 1 gives day 31, that is 31 March 2024.
                        int monthDay = epact + weekdayOffset - (weekdayOffset * 22 + (epact * 11 + golden)) / 451 * 7
                                + 114;
                        // Takes the date 49 days before that result, then two more calendar days
                        // via shiftDate: for 2024, 31 March minus 49 days is 11 February, and the
                        // row shows 13 February.
                        String[] rparts = shiftDate(2, 0,
                                LocalDate.of(year, monthDay / 31, monthDay % 31 + 1)
                                        .minusDays(49L) + " 00:00");
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 16: {
                        String[] phaseParts = phaseDate(target, year);
                        // If the counted date falls before 17 February of the year or on or after
                        // py, the marker is rewritten from %0309 to %0409, which makes phaseDate
                        // count one more new moon. The final timestamp is kept in shroveDate for
                        // the sub-rows that follow it by one and two cycle steps.
                        if (phaseParts[4].compareTo(year + "-02-17 00:00") < 0
                                || phaseParts[4].compareTo(py) >= 0) {
                            target = StringUtils.replace(target, "%0309 Vastlad", "%0409 Vastlad");
                            phaseParts = phaseDate(target, year);
                        }
                        shroveDate = phaseParts[4];
                        dateText = phaseParts[0];
                        weekday = phaseParts[2];
                        moonIcon = phaseParts[1];
                        break;
                    }
                    case 19: {
                        // Code 19 formats py as it stands; code 38 below does the same with
                        // juneSolstice.
                        String[] rparts = getDateParts(py);
                        dateText = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        break;
                    }
                    case 21: {
                        String[] phaseParts = phaseDate(target, year);
                        weekday = phaseParts[2];
                        moonIcon = phaseParts[1];
                        dateText = phaseParts[0];
                        break;
                    }
                    case 23: {
                        String[] rparts = shiftDate(14, 1, herdingDate);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 28: {
                        String[] phaseParts = phaseDate(target, year);
                        dateText = phaseParts[0];
                        weekday = phaseParts[2];
                        moonIcon = phaseParts[1];
                        // Element 3 of phaseDate is the bare date; codes 29 and 30 start from it.
                        date28 = phaseParts[3];
                        break;
                    }
                    case 29: {
                        String[] rparts = shiftDate(1, 1, date28);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 30: {
                        String[] rparts = shiftDate(2, 1, date28);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 38: {
                        String[] rparts = getDateParts(juneSolstice);
                        dateText = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        break;
                    }
                    case 44: {
                        String[] phaseParts = phaseDate(target, year);
                        dateText = phaseParts[0];
                        weekday = phaseParts[2];
                        moonIcon = phaseParts[1];
                        date44 = phaseParts[3];
                        break;
                    }
                    case 47: {
                        String[] rparts = shiftDate(7, 1, date44);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 48: {
                        // StringHelpers.dateRow builds the parts for a fixed month and day of the
                        // given year; its indexes 1 to 3 are read the same way as shiftDate's.
                        String[] rparts = StringHelpers.dateRow(year, "-07-29 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 55: {
                        // One calendar day before ny; code 56 below formats ny itself.
                        String[] rparts = shiftDate(-1, 0, ny);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 56: {
                        String[] rparts = getDateParts(ny);
                        dateText = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        break;
                    }
                    case 60: {
                        // Code 60 reads the first CalendarTextBuilder row. Its date becomes
                        // firstRowDate for case 1, column 28 is a one-based index into
                        // AppUtils.phaseSymbols, and column 29 supplies the time, taking the part
                        // after '/' when present. The second space-separated word is used in both
                        // forms.
                        firstRowDate = (String) StringUtils2.split((String) ((List) CalendarTextBuilder.getRows().get(0)).get(1),
                                new String[]{" "}).get(0);
                        int phaseIndex = Integer.parseInt((String) ((List) CalendarTextBuilder.getRows().get(0)).get(28));
                        List nightParts;
                        if (StringUtils2.contains((String) ((List) CalendarTextBuilder.getRows().get(0)).get(29), "/")) {
                            nightParts = StringUtils2.split((CharSequence) StringUtils2.split(
                                    (String) ((List) CalendarTextBuilder.getRows().get(0)).get(29), new String[]{"/"}).get(1),
                                    new String[]{" "});
                        } else {
                            nightParts = StringUtils2.split((String) ((List) CalendarTextBuilder.getRows().get(0)).get(29),
                                    new String[]{" "});
                        }
                        String fixedNight = (String) nightParts.get(1);
                        String dayAbbrev = StringHelpers.substring(0, 4, AppUtils.dayOfWeekText(firstRowDate));
                        dateText = AppUtils.shortName(firstRowDate) + dayAbbrev + " " + fixedNight;
                        String[] symbols = AppUtils.phaseSymbols();
                        phaseIndex--;
                        weekday = symbols[phaseIndex];
                        moonIcon = "";
                        break;
                    }
                    case 67: {
                        // Latest day from 20 to 31 August whose AppUtils.shortName equals "L", or
                        // 20 August if none does, passed through shiftDate with no shift only to
                        // get its parts.
                        String[] rparts = shiftDate(0, 0, findNearestDate(4, year + "-08-01", "L") + " 00:00");
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 68: {
                        // getMoonRow returns [date, formatted text, icon, name], so its indexes
                        // are shifted by one against shiftDate's.
                        String[] rparts = getMoonRow(target, year);
                        dateText = rparts[1];
                        moonIcon = rparts[2];
                        weekday = rparts[3];
                        break;
                    }
                    case 69: {
                        // The same search in the 8–15 May window for "P"; case 73 runs it in the
                        // 8–15 November window.
                        String[] rparts = shiftDate(0, 0, findNearestDate(2, year + "-05-01", "P") + " 00:00");
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 70: {
                        // Codes 70 to 72 use 29–31 December of the previous year; 970 to 972
                        // further down use the current year's.
                        String[] rparts = StringHelpers.dateRow(offsetYear, "-12-29 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 71: {
                        String[] rparts = StringHelpers.dateRow(offsetYear, "-12-30 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 72: {
                        String[] rparts = StringHelpers.dateRow(offsetYear, "-12-31 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 73: {
                        String[] rparts = shiftDate(0, 0, findNearestDate(2, year + "-11-01", "P") + " 00:00");
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 101: {
                        // Codes 101 to 112 give the first day of each month of the year.
                        String[] rparts = StringHelpers.dateRow(year, "-01-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 102: {
                        String[] rparts = StringHelpers.dateRow(year, "-02-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 103: {
                        String[] rparts = StringHelpers.dateRow(year, "-03-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 104: {
                        String[] rparts = StringHelpers.dateRow(year, "-04-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 105: {
                        String[] rparts = StringHelpers.dateRow(year, "-05-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 106: {
                        String[] rparts = StringHelpers.dateRow(year, "-06-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 107: {
                        String[] rparts = StringHelpers.dateRow(year, "-07-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 108: {
                        String[] rparts = StringHelpers.dateRow(year, "-08-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 109: {
                        String[] rparts = StringHelpers.dateRow(year, "-09-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 110: {
                        String[] rparts = StringHelpers.dateRow(year, "-10-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 111: {
                        String[] rparts = StringHelpers.dateRow(year, "-11-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 112: {
                        String[] rparts = StringHelpers.dateRow(year, "-12-01 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 860: {
                        // Seven cycle steps before decemberSolstice; 901 is one step before, 902
                        // the date itself, and 903 to 907 one to five calendar days after.
                        String[] rparts = shiftDate(-7, 1, decemberSolstice);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 901: {
                        String[] rparts = shiftDate(-1, 1, decemberSolstice);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 902: {
                        String[] rparts = getDateParts(decemberSolstice);
                        dateText = rparts[0];
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        break;
                    }
                    case 903: {
                        String[] rparts = shiftDate(1, 0, decemberSolstice);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 904: {
                        String[] rparts = shiftDate(2, 0, decemberSolstice);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 905: {
                        String[] rparts = shiftDate(3, 0, decemberSolstice);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 906: {
                        String[] rparts = shiftDate(4, 0, decemberSolstice);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 907: {
                        String[] rparts = shiftDate(5, 0, decemberSolstice);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 970: {
                        String[] rparts = StringHelpers.dateRow(year, "-12-29 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 971: {
                        String[] rparts = StringHelpers.dateRow(year, "-12-30 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    case 972: {
                        String[] rparts = StringHelpers.dateRow(year, "-12-31 00:00", 0, 0);
                        weekday = rparts[1];
                        moonIcon = rparts[2];
                        dateText = rparts[3];
                        break;
                    }
                    default: {
                        // Any other code yields empty cells, so buildRow finds no weekday and no
                        // fallback icon for it.
                        dateText = "";
                        weekday = "";
                        moonIcon = "";
                        break;
                    }
                }
                // Main row: the label, with its trailing space, becomes the code cell, and
                // datePart becomes the raw date cell.
                spans.add(buildRow(label, target, moonIcon, weekday, dateText, datePart));
                // Text after each '/' is a sub-entry "dayNum label" that may add extra rows with
                // an empty code cell. The first split piece is the main entry, which is why k
                // starts at 1; with only one piece the inner loop does not run.
                if (StringUtils2.contains(rest, "/")) {
                    List slashParts = StringUtils2.split(rest, new String[]{"/"});
                    String[] subEntries = new String[0];
                    int lastPart = ViewUtils.lastIndex(slashParts);
                    if (lastPart >= 0) {
                        int j = 0;
                        while (true) {
                            subEntries = (String[]) ArrayUtils.plus(subEntries, slashParts.get(j));
                            if (j == lastPart) {
                                break;
                            }
                            j++;
                        }
                    }
                    int lastSubIndex = ArrayUtils.lastIndex(subEntries);
                    if (1 <= lastSubIndex) {
                        int k = 1;
                        while (true) {
                            String part = StringUtils2.trim(subEntries[k]).toString();
                            // dayNumPart is the first word with its trailing space and label2 is
                            // the rest. Each contains check below is independent, so a label
                            // matching several keys adds several rows.
                            String dayNumPart = StringUtils2.substring(part, new IntRange(0, StringUtils2.indexOf(part, " ", 0, false, 6)));
                            String label2 = StringUtils.replace(part, dayNumPart, "");
                            if (StringUtils2.contains(label2, "Külvinädal")
                                    || StringUtils2.contains(label2, "Kihlad")
                                    || StringUtils2.contains(label2, "Rahe")
                                    || StringUtils2.contains(label2, "Päris maa")
                                    || StringUtils2.contains(label2, "Maakaitsepäev")
                                    || StringUtils2.contains(label2, "seitsme vee-vihmanädala viimane")
                                    || StringUtils2.contains(label2, "Rukkiemapäev, esimene")
                                    || StringUtils2.contains(label2, "Taevase jumaluse - Ukupäev")
                                    || StringUtils2.contains(label2, "Rukkiemapäev, viimane")
                                    || StringUtils2.contains(label2, "Metsaisa, Marjaema")
                                    || StringUtils2.contains(label2, "5 nädalat Rukkiemast")
                                    || StringUtils2.contains(label2, "Hingedeaeg ( hilisem ) ")) {
                                // Labels in this list take their date from their own '%' marker
                                // through phaseDate.
                                String[] extra = phaseDate(label2, year);
                                String extraDateText = extra[0];
                                String extraWeekday = extra[2];
                                spans.add(buildRow("", label2, extra[1], extraWeekday, extraDateText, dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Hingedeaeg kuni Marduseni")) {
                                // Four cycle steps after ny.
                                String[] rparts = shiftDate(4, 1, ny);
                                String soulsTimeWeekday = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], soulsTimeWeekday, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Kadripäev kr")) {
                                // Fixed calendar dates of the current year through dateRow; these
                                // sub-rows pass 1 as the last argument, while the later fixed
                                // dates pass 0.
                                String[] rparts = StringHelpers.dateRow(year, "-11-25 00:00", 0, 1);
                                String kadriWeekday = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], kadriWeekday, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Mihklipäev")) {
                                String[] rparts = StringHelpers.dateRow(year, "-09-29 00:00", 0, 1);
                                String mihkliWeekday = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], mihkliWeekday, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Karjalaskepäev")) {
                                // Move the herding day forward until it is not before the year's start date
                                String[] herdingParts = phaseDate(label2, year);
                                herdingDate = herdingParts[4];
                                // Each retry rewrites the marker to a later one, from %0411 to
                                // %0418, %0511 and %0518, so phaseDate counts four or five new
                                // moons and takes step 11 or 18. The retries stop at the first
                                // result on or after py. If that result reaches limitDate or
                                // later, the marker named in pref is put back to %0418.
                                if (herdingDate.compareTo(py) < 0) {
                                    label2 = StringUtils.replace(label2, "%0411 Karjalaskepäev", "%0418 Karjalaskepäev");
                                    herdingParts = phaseDate(label2, year);
                                    herdingDate = herdingParts[4];
                                }
                                String pref;
                                if (herdingParts[4].compareTo(py) < 0) {
                                    label2 = StringUtils.replace(label2, "%0418 Karjalaskepäev", "%0511 Karjalaskepäev");
                                    herdingParts = phaseDate(label2, year);
                                    herdingDate = herdingParts[4];
                                    pref = "%0511 Karjalaskepäev";
                                } else {
                                    pref = "%0418 Karjalaskepäev";
                                }
                                if (herdingParts[4].compareTo(py) < 0) {
                                    pref = "%0518 Karjalaskepäev";
                                    label2 = StringUtils.replace(label2, "%0511 Karjalaskepäev", "%0518 Karjalaskepäev");
                                    herdingParts = phaseDate(label2, year);
                                    herdingDate = herdingParts[4];
                                }
                                if (herdingParts[4].compareTo(limitDate) >= 0) {
                                    label2 = StringUtils.replace(label2, pref, "%0418 Karjalaskepäev");
                                    herdingParts = phaseDate(label2, year);
                                    herdingDate = herdingParts[4];
                                }
                                String herdingDateText = herdingParts[0];
                                String herdingWeekday = herdingParts[2];
                                spans.add(buildRow("", label2, herdingParts[1], herdingWeekday, herdingDateText, dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Suur reede")) {
                                // Good Friday: two days before Gregorian Easter
                                int golden = year % 19;
                                int century = year / 100;
                                int yearOfCentury = year % 100;
                                int leapCenturies = century / 4;
                                int centuryRest = century % 4;
                                int epact = (golden * 19 + century - leapCenturies - (century - (century + 8) / 25 + 1) / 3 + 15) % 30;
                                int weekdayOffset = (yearOfCentury / 4 * 2 + (centuryRest * 2 + 32) - epact - yearOfCentury % 4) % 7;
                                int monthDay = epact + weekdayOffset - (weekdayOffset * 22 + (epact * 11 + golden)) / 451 * 7 + 114;
                                // Two days before the computed date, formatted as yyyy-MM-dd at
                                // midnight so shiftDate with zero days only formats it; for 2024
                                // this gives 29 March.
                                String[] goodFridayParts = shiftDate(0, 0,
                                        LocalDate.of(year, monthDay / 31, monthDay % 31 + 1).minusDays(2L)
                                                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + " 00:00");
                                String goodFridayWeekday = goodFridayParts[1];
                                spans.add(buildRow("", label2, goodFridayParts[2], goodFridayWeekday, goodFridayParts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Jüripäev")) {
                                String[] rparts = StringHelpers.dateRow(year, "-04-23 00:00", 0, 1);
                                String stGeorgesWeekday = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], stGeorgesWeekday, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Jaanilaupäev")) {
                                String[] rparts = StringHelpers.dateRow(year, "-06-23 00:00", 0, 0);
                                String jaanilaupDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], jaanilaupDate, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Jaanipäev")) {
                                String[] rparts = StringHelpers.dateRow(year, "-06-24 00:00", 0, 0);
                                String jaanipaevDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], jaanipaevDate, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Uusaasta")) {
                                String[] rparts = StringHelpers.dateRow(year, "-01-01 00:00", 0, 0);
                                String uusaastaDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], uusaastaDate, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Lihaheitepäev")) {
                                // One and two cycle steps after the timestamp stored by code 16,
                                // which must come earlier in the resource.
                                String[] rparts = shiftDate(1, 1, shroveDate);
                                String lihaheitepaevDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], lihaheitepaevDate, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Pudrupäev")) {
                                String[] rparts = shiftDate(2, 1, shroveDate);
                                String pudrupaevDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], pudrupaevDate, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Hingedepäev kr")) {
                                String[] rparts = StringHelpers.dateRow(year, "-11-02 00:00", 0, 0);
                                String hingepaevDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], hingepaevDate, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Mardipäev kr")) {
                                String[] rparts = StringHelpers.dateRow(year, "-11-10 00:00", 0, 0);
                                String mardipaevDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], mardipaevDate, rparts[3], dayNumPart));
                            }
                            if (StringUtils2.contains(label2, "Helloween")) {
                                String[] rparts = StringHelpers.dateRow(year, "-10-31 00:00", 0, 0);
                                String helloweenDate = rparts[1];
                                spans.add(buildRow("", label2, rparts[2], helloweenDate, rparts[3], dayNumPart));
                            }
                            if (k == lastSubIndex) {
                                break;
                            }
                            k++;
                        }
                    }
                }
                if (index == idx) {
                    break;
                }
                index++;
            }
        }
        // Wraps each row's seven pairs into a SpanPairSet and adds it to the list returned by
        // AppUtils.newRowList. buildRow always returns exactly seven pairs, so get(6) is in range.
        int lastSpan = ViewUtils.lastIndex(spans);
        if (lastSpan >= 0) {
            int row = 0;
            while (true) {
                List<SpanPairSet> pairList = AppUtils.newRowList();
                Pair first = (Pair) ((List) spans.get(row)).get(0);
                Pair second = (Pair) ((List) spans.get(row)).get(1);
                Pair third = (Pair) ((List) spans.get(row)).get(2);
                Pair fourth = (Pair) ((List) spans.get(row)).get(3);
                Pair fifth = (Pair) ((List) spans.get(row)).get(4);
                Pair sixth = (Pair) ((List) spans.get(row)).get(5);
                Pair seventh = (Pair) ((List) spans.get(row)).get(6);
                pairList.add(new SpanPairSet(first, second, third, fourth, fifth, sixth, seventh));
                if (row == lastSpan) {
                    break;
                }
                row++;
            }
        }
        // Sorts the rows from AppUtils.newRowList by adjustYear(date-time cell, code cell),
        // compared with StringUtils.stringComparator. sixthPair and firstPair hold those cells
        // because buildRow returns them at positions 5 and 0. The key is rebuilt on every
        // comparison.
        List sortedRows = AppUtils.newRowList();
        Comparator keyComparator = StringUtils.stringComparator();
        CollectionsKt.sortWith(sortedRows, new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                SpanPairSet it1 = (SpanPairSet) o1;
                String firstKey = adjustYear(it1.sixthPair.getFirst().toString(), it1.firstPair.getFirst().toString());
                SpanPairSet it2 = (SpanPairSet) o2;
                String secondKey = adjustYear(it2.sixthPair.getFirst().toString(), it2.firstPair.getFirst().toString());
                return keyComparator.compare(firstKey, secondKey);
            }
        });
        List<SpanPairSet> adapterRows = AppUtils.newRowList();
        // This first adapter, given -1 as its selected index, is only used to count rows and read
        // their text to find where kuup falls.
        listView.setAdapter(new HolidayRowAdapter(-1, adapterRows));
        int total = listView.getCount();
        for (int idxScan = 0; idxScan < total; idxScan++) {
            // The scan stops at the first item whose first ten characters sort at or after the
            // normalized date, and moves up three rows so that three earlier rows show above it.
            // For a match at index 10, scrollPosition becomes 7.
            if (StringUtils2.substring(listView.getAdapter().getItem(idxScan).toString(), new IntRange(0, 9)).compareTo(normalized) >= 0) {
                idxScan -= 3;
                scrollPosition = idxScan;
                break;
            }
        }
        // If even the last row sorts before the date, the last row is chosen instead.
        scrollPosition = StringUtils2.substring(listView.getAdapter().getItem(listView.getCount() - 1).toString(), new IntRange(0, 9))
                .compareTo(normalized) < 0
                ? listView.getCount() - 1 : scrollPosition;
        List<SpanPairSet> finalRows = AppUtils.newRowList();
        // The second adapter gets scrollPosition + 3, the index of the matching row itself: 7 + 3
        // gives 10 in the example above.
        int finalSel = scrollPosition + 3;
        listView.setAdapter(new HolidayRowAdapter(finalSel, finalRows));
        listView.setDividerHeight(1);
        int bgColor = AppUtils.colorOf(11);
        listView.setBackground(new ColorDrawable(bgColor));
        int selection;
        // A pending restore is used once: the flag is cleared here, so the next call scrolls by
        // date again.
        if (restorePending) {
            restorePending = false;
            selection = savedPosition;
        } else {
            selection = scrollPosition;
        }
        listView.setSelection(selection);
    }

    /**
     * Concatenates AppUtils.shortName of the date with the first five characters of its
     * day-of-week text; IntRange 0..4 is inclusive.
     */
    public static final String shortDate(String date) {
        return AppUtils.shortName(date).concat(StringUtils2.substring(AppUtils.dayOfWeekText(date), new IntRange(0, 4)));
    }

    /**
     * Turns one holiday into seven (text, colour) pairs in the order code, month name, holiday
     * text, icon/weekday cell, spacer, date-time, raw date; every colour is AppUtils.colorOf(10).
     * code is the label with its trailing space, or empty for sub-rows. text may hold $, % and €
     * markers and @ symbol prefixes, and weekday is looked up in AppUtils.weekdays.
     */
    public static final List<Pair<SpannableString, Integer>> buildRow(String code, String text, String moonIcon, String weekday,
            String dateTimeText, String dateRaw) {
        String textRest = text;
        int weekdayIndex;
        // An empty weekday gives index -1, which suppresses both the weekday cell and the fallback
        // icon.
        if (!Intrinsics.areEqual(weekday, "")) {
            weekdayIndex = ArrayUtils.indexOf(AppUtils.weekdays, weekday);
        } else {
            weekdayIndex = -1;
        }
        String rowIcon = moonIcon;
        if (Intrinsics.areEqual(moonIcon, "")) {
            // Without an explicit icon, the weekday position picks one: index week*7 gives
            // holidayIconsA[week] and week*7+3 gives holidayIconsB[week], for weeks 0 to 3. Index
            // 10 gives holidayIconsB[1]; other positions get none.
            switch (weekdayIndex) {
                case 0:
                    rowIcon = AppUtils.holidayIconsA[0];
                    break;
                case 3:
                    rowIcon = AppUtils.holidayIconsB[0];
                    break;
                case 7:
                    rowIcon = AppUtils.holidayIconsA[1];
                    break;
                case 10:
                    rowIcon = AppUtils.holidayIconsB[1];
                    break;
                case 14:
                    rowIcon = AppUtils.holidayIconsA[2];
                    break;
                case 17:
                    rowIcon = AppUtils.holidayIconsB[2];
                    break;
                case 21:
                    rowIcon = AppUtils.holidayIconsA[3];
                    break;
                case 24:
                    rowIcon = AppUtils.holidayIconsB[3];
                    break;
                default:
                    rowIcon = "";
                    break;
            }
        }
        SpannableString codeSpan = new SpannableString(code);
        // StyleSpan 2 is italic, 1 bold and 3 bold italic; flag 33 is SPAN_EXCLUSIVE_INCLUSIVE,
        // used for every span in this method.
        codeSpan.setSpan(new StyleSpan(2), 0, codeSpan.length(), 33);
        codeSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, codeSpan.length(), 33);
        // Codes compare as strings that keep their trailing space, so "65 " and "972 " fall inside
        // the ranges while "8 " does not; codes inside are coloured with colorOf(14).
        boolean specialCode = (code.compareTo("61") >= 0 && code.compareTo("74") <= 0)
                || (code.compareTo("970") >= 0 && code.compareTo("973") <= 0);
        if (specialCode && !Intrinsics.areEqual(code, "7")) {
            codeSpan.setSpan(new ForegroundColorSpan(AppUtils.colorOf(14)), 0, code.length(), 33);
        }
        // Four-character codes are three digits plus the space. For 101–109 the first two
        // characters get size 0.001, so only the last digit stays visible, in bold italic and
        // colorOf(22): "105 " shows as "5 ". For 110–112 only the first character is shrunk, so
        // "110 " shows as "10 ".
        if (codeSpan.length() == 4) {
            String codePrefix = StringUtils2.substring(codeSpan, new IntRange(0, 2));
            if (codePrefix.compareTo("101") >= 0 && codePrefix.compareTo("109") <= 0) {
                codeSpan.setSpan(new ForegroundColorSpan(AppUtils.colorOf(22)), 0, code.length(), 33);
                codeSpan.setSpan(new StyleSpan(3), 0, codeSpan.length(), 33);
                codeSpan.setSpan(new RelativeSizeSpan(0.001f), 0, 2, 33);
            }
        }
        if (codeSpan.length() == 4) {
            String codePrefix = StringUtils2.substring(codeSpan, new IntRange(0, 2));
            if (codePrefix.compareTo("110") >= 0 && codePrefix.compareTo("112") <= 0) {
                codeSpan.setSpan(new ForegroundColorSpan(AppUtils.colorOf(22)), 0, code.length(), 33);
                codeSpan.setSpan(new StyleSpan(3), 0, codeSpan.length(), 33);
                codeSpan.setSpan(new RelativeSizeSpan(0.001f), 0, 1, 33);
            }
        }
        // More hidden prefixes: a four-character code containing "97" loses its first character
        // ("970 " shows "70 "), one starting with "90" loses two ("903 " shows "3 "), and any code
        // containing "860" loses its first character ("60 ").
        if (codeSpan.length() == 4 && StringUtils2.contains(codeSpan.toString(), "97")) {
            codeSpan.setSpan(new RelativeSizeSpan(0.001f), 0, 1, 33);
        }
        if (codeSpan.length() == 4 && Intrinsics.areEqual(StringUtils2.substring(codeSpan, new IntRange(0, 1)), "90")) {
            codeSpan.setSpan(new RelativeSizeSpan(0.001f), 0, 2, 33);
        }
        if (StringUtils2.contains(codeSpan.toString(), "860")) {
            codeSpan.setSpan(new RelativeSizeSpan(0.001f), 0, 1, 33);
        }
        Pair<SpannableString, Integer> codePair = new Pair<>(codeSpan, AppUtils.colorOf(10));
        Pair<SpannableString, Integer> rawDatePair = new Pair<>(new SpannableString(dateRaw), AppUtils.colorOf(10));
        String monthName = "";
        // The month number is the text after the first dot, cut at the first space when dateTimeText
        // has one and is at least 12 characters long. It must be between 1 and 12 to index
        // monthNames.
        if (StringUtils2.contains(dateTimeText, ".")) {
            if (StringUtils2.contains(dateTimeText, " ") && dateTimeText.length() >= 12) {
                monthName = AppUtils.monthNames[Integer.parseInt((String)
                        StringUtils2.split((CharSequence) StringUtils2.split(dateTimeText, new String[]{"."}).get(1),
                                new String[]{" "}).get(0)) - 1];
            } else {
                monthName = AppUtils.monthNames[Integer.parseInt((String)
                        StringUtils2.split(dateTimeText, new String[]{"."}).get(1)) - 1];
            }
        }
        SpannableString monthSpan = new SpannableString(monthName);
        monthSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, monthSpan.length(), 33);
        Pair<SpannableString, Integer> monthPair = new Pair<>(monthSpan, AppUtils.colorOf(10));

        String removedMarkers;
        // Markers are cut out of the text before display. A '$' marker takes five characters from
        // the '$' (inclusive range), a '%' marker five, and a '€' marker three. For "abc %0309 x"
        // the '%' step leaves "abc  x"; the trim below removes only outer spaces.
        if (StringUtils2.contains(text, "$")) {
            removedMarkers = StringUtils2.substring(text, new IntRange(StringUtils2.indexOf(text, "$", 0, false, 6),
                    StringUtils2.indexOf(text, "$", 0, false, 6) + 4));
            textRest = StringUtils.replace(text, removedMarkers, "");
        } else {
            removedMarkers = "";
        }
        if (StringUtils2.contains(textRest, "%")) {
            String percentMarker = StringUtils2.substring(textRest, new IntRange(StringUtils2.indexOf(textRest, "%", 0, false, 6),
                    StringUtils2.indexOf(textRest, "%", 0, false, 6) + 4));
            textRest = StringUtils.replace(textRest, percentMarker, "");
            removedMarkers = StringHelpers.concat(removedMarkers, !Intrinsics.areEqual(removedMarkers, "") ? " ".concat(percentMarker) : percentMarker);
        }
        if (StringUtils2.contains(textRest, "\u20ac")) {
            String euroMarker = StringUtils2.substring(textRest, new IntRange(StringUtils2.indexOf(textRest, "\u20ac", 0, false, 6),
                    StringUtils2.indexOf(textRest, "\u20ac", 0, false, 6) + 2));
            textRest = StringUtils.replace(textRest, euroMarker, "");
            if (!Intrinsics.areEqual(removedMarkers, "")) {
                " ".concat(euroMarker);
            }
        }
        String displayText = StringUtils2.trim(textRest).toString();
        // The fixed placeholder is replaced only when the row has an icon, with
        // AppUtils.moonSymbols at weekdayIndex / 7 rounded down; weekday index 10 picks entry 1.
        if (StringUtils2.contains(displayText, "( \ud83c\udf13 v\u00f5i \ud83c\udf15 )") && !Intrinsics.areEqual(rowIcon, "")) {
            int moonSymbolIndex = (int) Math.floor((float) weekdayIndex / 7);
            displayText = StringUtils.replace(displayText, "( \ud83c\udf13 v\u00f5i \ud83c\udf15 )", AppUtils.moonSymbols[moonSymbolIndex]);
        }
        SpannableString displaySpan = new SpannableString(displayText);
        displaySpan.setSpan(new StyleSpan(2), 0, displaySpan.length(), 33);
        displaySpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, displaySpan.length(), 33);

        // Each '@' is hidden and the character after it is drawn as a symbol
        if (StringUtils2.contains(displayText, "@")) {
            Integer[] atPositions = new Integer[0];
            int textLength = displayText.length();
            // All '@' positions are collected first and the spans are set afterwards; spans do not
            // change the text, so the collected positions stay valid.
            for (int charPos = 0; charPos < textLength; charPos++) {
                if (Intrinsics.areEqual(String.valueOf(displayText.charAt(charPos)), "@")) {
                    atPositions = (Integer[]) ArrayUtils.plus(atPositions, charPos);
                }
            }
            int lastAtIndex = ArrayUtils.lastIndex(atPositions);
            if (lastAtIndex >= 0) {
                int atIndex = 0;
                while (true) {
                    int atPos = atPositions[atIndex];
                    RelativeSizeSpan atHideSpan = new RelativeSizeSpan(0.001f);
                    // Each '@' gets size 0.001, and the character after it gets size 1.3, the
                    // normal and then bold style, the oracle2 font and colorOf(4).
                    int symbolStart = atPos + 1;
                    displaySpan.setSpan(atHideSpan, atPos, symbolStart, 33);
                    RelativeSizeSpan symbolSizeSpan = new RelativeSizeSpan(1.3f);
                    int symbolEnd = atPos + 2;
                    displaySpan.setSpan(symbolSizeSpan, symbolStart, symbolEnd, 33);
                    displaySpan.setSpan(new StyleSpan(0), symbolStart, symbolEnd, 33);
                    Typeface symbolTypeface = ResourcesCompat.getFont(RahvapuhadActivity.InstanceHolder.getInstance(), R.font.oracle2);
                    displaySpan.setSpan(new TypefaceSpan(symbolTypeface), symbolStart, symbolEnd, 33);
                    displaySpan.setSpan(new StyleSpan(1), symbolStart, symbolEnd, 33);
                    displaySpan.setSpan(new ForegroundColorSpan(AppUtils.colorOf(4)), symbolStart, symbolEnd, 33);
                    if (atIndex == lastAtIndex) {
                        break;
                    }
                    atIndex++;
                }
            }
        }

        displaySpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, displaySpan.length(), 33);
        Pair<SpannableString, Integer> textPair = new Pair<>(displaySpan, AppUtils.colorOf(10));

        SpannableString weekdayCell = new SpannableString("");
        // The weekday cell is drawn only for a weekday found in AppUtils.weekdays, in the oracle2
        // font at 1.3 size, bold, in colorOf(4).
        if (weekdayIndex > -1) {
            Typeface weekdayTypeface = ResourcesCompat.getFont(RahvapuhadActivity.InstanceHolder.getInstance(), R.font.oracle2);
            weekdayCell = new SpannableString(weekday);
            weekdayCell.setSpan(new RelativeSizeSpan(1.3f), 0, weekdayCell.length(), 33);
            weekdayCell.setSpan(new TypefaceSpan(weekdayTypeface), 0, weekdayCell.length(), 33);
            weekdayCell.setSpan(new StyleSpan(1), 0, weekdayCell.length(), 33);
            weekdayCell.setSpan(new ForegroundColorSpan(AppUtils.colorOf(4)), 0, weekdayCell.length(), 33);
        }

        SpannableString iconSpan = new SpannableString("");
        if (!Intrinsics.areEqual(rowIcon, "")) {
            iconSpan = new SpannableString(rowIcon);
            iconSpan.setSpan(new ForegroundColorSpan(AppUtils.colorOf(18)), 0, iconSpan.length(), 33);
        }

        // Three layouts. Icon and weekday give two lines, with the icon centred above the weekday
        // aligned opposite and FixedLineHeightSpan over both. An icon alone is centred, and a
        // weekday alone is aligned opposite. With neither, the cell stays empty.
        if (!Intrinsics.areEqual(iconSpan.toString(), "") && !Intrinsics.areEqual(weekdayCell.toString(), "")) {
            weekdayCell = new SpannableString(TextUtils.concat(iconSpan, "\n", weekdayCell));
            weekdayCell.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
                    StringUtils2.indexOf(weekdayCell, "\n", 0, false, 6), 33);
            weekdayCell.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                    StringUtils2.indexOf(weekdayCell, "\n", 0, false, 6) + 1, weekdayCell.length(), 33);
            weekdayCell.setSpan(new FixedLineHeightSpan(), 0, weekdayCell.length(), 33);
        }
        if (!Intrinsics.areEqual(iconSpan.toString(), "") && Intrinsics.areEqual(weekdayCell.toString(), "")) {
            weekdayCell = new SpannableString(TextUtils.concat(iconSpan, weekdayCell));
            weekdayCell.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, weekdayCell.length(), 33);
        }
        if (Intrinsics.areEqual(iconSpan.toString(), "") && !Intrinsics.areEqual(weekdayCell.toString(), "")) {
            weekdayCell = new SpannableString(TextUtils.concat(iconSpan, weekdayCell));
            weekdayCell.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, weekdayCell.length(), 33);
        }

        Pair<SpannableString, Integer> iconWeekdayPair = new Pair<>(new SpannableString(""), AppUtils.colorOf(10));
        new SpannableString("");
        AppUtils.colorOf(10);
        Pair<SpannableString, Integer> spacerPair;
        Pair<SpannableString, Integer> dateTimePair;
        String trimmedCode = code.trim();
        // Codes 70–72, 970–972 and the string range "101" to "112" leave the icon/weekday cell
        // empty. The range test is lexicographic, so "105" is inside and so is "11". Both branches
        // build the same spacer and date-time cells.
        if (!Intrinsics.areEqual(trimmedCode, "970") && !Intrinsics.areEqual(trimmedCode, "971") && !Intrinsics.areEqual(trimmedCode, "972")
                && !Intrinsics.areEqual(trimmedCode, "70") && !Intrinsics.areEqual(trimmedCode, "71") && !Intrinsics.areEqual(trimmedCode, "72")
                && !(trimmedCode.compareTo("101") >= 0 && trimmedCode.compareTo("112") <= 0)) {
            iconWeekdayPair = new Pair<>(weekdayCell, AppUtils.colorOf(10));
            SpannableString spacerSpan = new SpannableString("");
            spacerSpan.setSpan(new StyleSpan(2), 0, spacerSpan.length(), 33);
            spacerSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spacerSpan.length(), 33);
            spacerPair = new Pair<>(spacerSpan, AppUtils.colorOf(10));
            SpannableString dateTimeSpan = new SpannableString(dateTimeText);
            dateTimeSpan.setSpan(new StyleSpan(2), 0, dateTimeSpan.length(), 33);
            dateTimeSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, dateTimeSpan.length(), 33);
            dateTimePair = new Pair<>(dateTimeSpan, AppUtils.colorOf(10));
        } else {
            SpannableString spacerSpan = new SpannableString("");
            spacerSpan.setSpan(new StyleSpan(2), 0, spacerSpan.length(), 33);
            spacerSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spacerSpan.length(), 33);
            spacerPair = new Pair<>(spacerSpan, AppUtils.colorOf(10));
            SpannableString dateTimeSpan = new SpannableString(dateTimeText);
            dateTimeSpan.setSpan(new StyleSpan(2), 0, dateTimeSpan.length(), 33);
            dateTimeSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, dateTimeSpan.length(), 33);
            SpannableString dateTimeSpanCopy = new SpannableString(dateTimeText);
            dateTimeSpanCopy.setSpan(new StyleSpan(2), 0, dateTimeSpanCopy.length(), 33);
            dateTimeSpanCopy.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, dateTimeSpanCopy.length(), 33);
            dateTimePair = new Pair<>(dateTimeSpanCopy, AppUtils.colorOf(10));
        }
        // This order fixes the fields of the SpanPairSet built in showCalendar: its first pair is
        // the code and its sixth the date-time, and the sort key reads both.
        return ViewUtils.listOfArray(new Pair[]{codePair, monthPair, textPair, iconWeekdayPair,
                spacerPair, dateTimePair, rawDatePair});
    }

    /**
     * Takes the first new moon ("!0" entry) between 21 January and 19 February of year. The
     * resource must hold one in that window, or list.get(0) throws. The number at characters 3–4
     * of entryText's "%" marker picks the icon and the name from weekdays. Returns [date, short
     * date and time, icon, name].
     */
    public static final String[] getMoonRow(String entryText, int year) {
        String[] moon = RahvapuhadActivity.InstanceHolder.getInstance().getResources().getStringArray(R.array.moon_array);
        String startDate = year + "-01-21";
        String endDate = year + "-02-19";

        ArrayList list = new ArrayList<>();
        for (String x : moon) {
            // Characters 0–9 are the date and 16–17 the tag; only lines inside the window whose
            // tag is "!0" are kept.
            String substring = StringUtils2.substring(x, new IntRange(0, 9));
            boolean inRange = substring.compareTo(startDate) >= 0 && substring.compareTo(endDate) <= 0;
            if (inRange && Intrinsics.areEqual(StringUtils2.substring(x, new IntRange(16, 17)), "!0")) {
                list.add(x);
            }
        }

        Object dateStr = list.get(0);
        // Characters 0–15 of the first match are parsed to minutes and rendered back through
        // AppUtils.translate with vnd and suveaeg.
        String translated = AppUtils.translate(AppUtils.parseMinutes(StringUtils2.substring((String) dateStr, new IntRange(0, 15))),
                AppUtils.vnd, AppUtils.suveaeg);

        String moonIcon = "";
        String phaseMarker;
        if (StringUtils2.contains(entryText, "%")) {
            phaseMarker = StringUtils2.substring(entryText,
                    ViewUtils.until(StringUtils2.indexOf(entryText, "%", 0, false, 6),
                            StringUtils2.indexOf(entryText, " ", StringUtils2.indexOf(entryText, "%", 0, false, 6), false, 4)));
        } else {
            phaseMarker = "";
        }

        if (!Intrinsics.areEqual(phaseMarker, "") && phaseMarker.length() == 5) {
            Integer.parseInt(StringUtils2.substring(phaseMarker, new IntRange(1, 2)));
        }

        int phasePosition;
        if (!Intrinsics.areEqual(phaseMarker, "")) {
            phasePosition = Integer.parseInt(StringUtils2.substring(phaseMarker, new IntRange(3, 4)));
        } else {
            phasePosition = -1;
        }
        // For marker "%0411", position 11 gives offset 10, day-in-week 4 and week 1, so the icon
        // is holidayIconsB[1] and the name is weekdays[10].
        int moonPhaseOffset = phasePosition - 1;
        int moonDayInWeek = moonPhaseOffset % 7 + 1;
        int weekIndex = moonPhaseOffset / 7;

        if (moonDayInWeek == 1) {
            moonIcon = AppUtils.holidayIconsA[weekIndex];
        } else if (moonDayInWeek == 4) {
            moonIcon = AppUtils.holidayIconsB[weekIndex];
        }

        // The second element joins shortDate with the time word after the first space of
        // translated.
        return new String[]{translated, shortDate(translated) + " " + StringUtils2.split(translated, new String[]{" "}).get(1),
                moonIcon, AppUtils.weekdays[moonPhaseOffset]};
    }

    /**
     * Returns a yyyy-MM-dd date in the month of baseDate. offset picks a day window (1: 1–10, 2:
     * 8–15, 3: 15–21, 4: 20–31), and the search walks down from the window's last day to the first
     * day whose AppUtils.shortName equals normalized. If none matches, it ends on the window's
     * first day. For offset 2 in May with "P", it tests day 15, then 14, down to 8.
     */
    public static final String findNearestDate(int offset, String baseDate, String normalized) {
        List parts = StringUtils2.split(baseDate, new String[]{"-"});
        Object datePart = parts.get(0);
        int startDay = 1;
        Object monthField = parts.get(1);
        String monthPart = datePart + "-" + monthField;

        int endDay;
        switch (offset) {
            case 1:
                endDay = 10;
                break;
            case 2:
                startDay = 8;
                endDay = 15;
                break;
            case 3:
                startDay = 15;
                endDay = 21;
                break;
            case 4:
                startDay = 20;
                endDay = 31;
                break;
            default:
                startDay = -1;
                endDay = -1;
        }

        // Walk back from the last day of the window to the first day with the wanted name
        String dayPart = "0";
        int day = endDay;
        if (startDay <= day) {
            while (true) {
                // Days below ten are zero-padded, so the built date reads like "2024-05-08".
                if (day < 10) {
                    dayPart = StringHelpers.concatNumber("0", day);
                } else {
                    dayPart = String.valueOf(day);
                }
                if (Intrinsics.areEqual(AppUtils.shortName(monthPart + "-" + dayPart), normalized) || day == startDay) {
                    break;
                }
                day--;
            }
        }

        return StringHelpers.concatThree(monthPart, "-", dayPart);
    }

    /**
     * Formats baseDate without shifting it. Element 0 is shortName plus the start of the
     * day-of-week text and the word after the first space, element 1 is the name from
     * AppUtils.dayInfo, and element 2 is an icon. baseDate must contain a space, or
     * split(...).get(1) fails.
     */
    public static final String[] getDateParts(String baseDate) {
        String dayNameAbbrev = StringHelpers.substring(0, 4, AppUtils.dayOfWeekText(baseDate));
        String icon = " ";
        String monthDay = (String) StringUtils2.split(baseDate, new String[]{" "}).get(1);
        String formatted = AppUtils.shortName(baseDate) + dayNameAbbrev + " " + monthDay;
        String[] dayInfo = AppUtils.dayInfo(baseDate);

        int idx;
        if (!Intrinsics.areEqual(dayInfo[0], "")) {
            idx = ArrayUtils.indexOf(AppUtils.weekdays, dayInfo[0]);
        } else {
            idx = -1;
        }

        // The icon is chosen as in buildRow: position week*7 gives holidayIconsA and week*7+3
        // gives holidayIconsB; otherwise the default single space stays. A name missing from
        // weekdays gives index -1, so day-in-week is 0 and no icon is set.
        int dayInWeek = idx % 7 + 1;
        int week = idx / 7;
        if (dayInWeek == 1) {
            icon = AppUtils.holidayIconsA[week];
        } else if (dayInWeek == 4) {
            icon = AppUtils.holidayIconsB[week];
        }

        return new String[]{formatted, dayInfo[0], icon};
    }

    /**
     * Moves date by days and returns [date, name, icon, formatted date]. Mode 1 counts steps in a
     * cycle of 28 taken from AppUtils.dayInfo and looks up the matching CalendarTextBuilder row;
     * any other mode adds days * 1440 minutes through AppUtils.translate. Only the part before the
     * first space of date is used as the day.
     */
    public static final String[] shiftDate(int days, int mode, String date) {
        String day = (String) StringUtils2.split(date, new String[]{" "}).get(0);
        String icon = "";
        String[] result;
        if (mode == 1) {
            String[] info = AppUtils.dayInfo(day);
            // Wraps the shifted step into the cycle. Step 5 with days 14 gives 18 and target 19;
            // step 3 with days -7 gives -5, plus 28 is 23, target 24. Target 19 means week 2 and
            // day-in-week 5, and matching rows must contain those digits in columns 19 and 22.
            int phase = Integer.parseInt(info[2]) - 1 + days;
            if (days < 0) {
                if (phase < 1) {
                    phase += 28;
                }
            } else if (phase > 28) {
                phase -= 28;
            }
            int targetPhase = phase + 1;
            ArrayList found = new ArrayList<>();
            int phaseOffset = targetPhase - 1;
            int week = phaseOffset / 7;
            int dayInWeek = phaseOffset % 7 + 1;
            if (days < 0) {
                ArrayList matches = new ArrayList<>();
                for (Object next : CalendarTextBuilder.rowData) {
                    List row = (List) next;
                    // Backward shifts keep every row dated on or before the day, and the last of
                    // them is picked below. Matching uses contains, so a column 19 holding "12"
                    // matches week 1 as well as week 2.
                    if (((String) StringUtils2.split((String) row.get(1), new String[]{" "}).get(0)).compareTo(day) <= 0
                            && StringUtils2.contains((CharSequence) row.get(19), String.valueOf(week))
                            && StringUtils2.contains((CharSequence) row.get(22), String.valueOf(dayInWeek))) {
                        matches.add(next);
                    }
                }
                for (List row : (ArrayList<List>) matches) {
                    found.add(row);
                }
            } else {
                ArrayList matches = new ArrayList<>();
                for (Object next : CalendarTextBuilder.rowData) {
                    List row = (List) next;
                    if (((String) StringUtils2.split((String) row.get(1), new String[]{" "}).get(0)).compareTo(day) >= 0
                            && StringUtils2.contains((CharSequence) row.get(19), String.valueOf(week))
                            && StringUtils2.contains((CharSequence) row.get(22), String.valueOf(dayInWeek))) {
                        matches.add(next);
                    }
                }
                // Forward shifts keep only the first row dated on or after the day.
                boolean firstOnly = true;
                for (List row : (ArrayList<List>) matches) {
                    if (firstOnly) {
                        found.add(row);
                        firstOnly = false;
                    }
                }
            }
            int size = found.size();
            String time = "00:00";
            int phaseIndex;
            int weekIndex;
            int kind;
            if (size > 0) {
                int pick;
                if (days < 0) {
                    pick = ViewUtils.lastIndex(found);
                } else {
                    pick = 0;
                }
                day = (String) StringUtils2.split((String) ((List) found.get(pick)).get(1), new String[]{" "}).get(0);
                phaseIndex = Integer.parseInt((String) ((List) found.get(pick)).get(28)) - 1;
                weekIndex = Integer.parseInt((String) ((List) found.get(pick)).get(19));
                kind = Integer.parseInt((String) ((List) found.get(pick)).get(22));
                // The time comes from column 29: the second word after '/' when that text is at
                // least 33 characters long, otherwise its second word when it has a space and at
                // least 16 characters, else 00:00.
                if (StringUtils2.contains((String) ((List) found.get(pick)).get(29), "/")
                        && ((String) ((List) found.get(pick)).get(29)).length() >= 33) {
                    time = (String) StringUtils2.split((CharSequence) StringUtils2.split((String) ((List) found.get(pick)).get(29),
                            new String[]{"/"}).get(1), new String[]{" "}).get(1);
                } else if (StringUtils2.contains((String) ((List) found.get(pick)).get(29), " ")
                        && ((String) ((List) found.get(pick)).get(29)).length() >= 16) {
                    time = (String) StringUtils2.split((String) ((List) found.get(pick)).get(29), new String[]{" "}).get(1);
                }
            } else {
                // No matching row: the day stays unchanged, the step and week come from dayInfo,
                // the time is kept from a 16-character date, and kind 0 means no icon.
                phaseIndex = Integer.parseInt(info[2]) - 1;
                weekIndex = Integer.parseInt(info[3]);
                if (StringUtils2.contains(date, " ") && date.length() == 16) {
                    time = (String) StringUtils2.split(date, new String[]{" "}).get(1);
                }
                kind = 0;
            }
            // Column 22 value 1 or 4 selects holidayIconsA or holidayIconsB for the row's week.
            if (kind == 1) {
                icon = AppUtils.holidayIconsA[weekIndex];
            } else if (kind == 4) {
                icon = AppUtils.holidayIconsB[weekIndex];
            }
            String phaseName = AppUtils.weekdays[phaseIndex];
            result = new String[]{StringHelpers.concatThree(day, " ", time), phaseName, icon,
                    StringHelpers.concatThree(shortDate(day), " ", time)};
        } else {
            // Mode 0 is a calendar shift by whole days in minutes, read back at 23:59 of the new
            // day for its name and cycle step. Element 0 is the bare date without a time, and
            // element 3 always ends in 00:00.
            String shifted = AppUtils.translate(days * 24 * 60 + AppUtils.parseMinutes(date), AppUtils.vnd, false);
            String shiftedDay = (String) StringUtils2.split(shifted, new String[]{" "}).get(0);
            String[] info = AppUtils.dayInfo(StringUtils2.split(shifted, new String[]{" "}).get(0) + " 23:59");
            int weekIndex = Integer.parseInt(info[3]);
            int dayInWeek = (Integer.parseInt(info[2]) - 1) % 7 + 1;
            if (dayInWeek == 1) {
                icon = AppUtils.holidayIconsA[weekIndex];
            } else if (dayInWeek == 4) {
                icon = AppUtils.holidayIconsB[weekIndex];
            }
            result = new String[]{shiftedDay, info[0], icon, StringHelpers.concat(shortDate(shiftedDay), " 00:00")};
        }
        return result;
    }

    /**
     * Finds the date for a "%NNPP" marker in text: NN counts new moons from 1 December of the
     * previous year, and PP is a step of the cycle. The result is the last CalendarTextBuilder row
     * with that step whose time is on or before the (NN+1)-th new moon. It returns [formatted date
     * and time, icon, weekdays name, bare date, full timestamp].
     */
    public static final String[] phaseDate(String text, int year) {
        String icon = "";
        String marker;
        if (StringUtils2.contains(text, "%")) {
            // The marker runs from '%' up to the next space, so "%0309 abc" yields "%0309".
            marker = StringUtils2.substring(text,
                    ViewUtils.until(StringUtils2.indexOf(text, "%", 0, false, 6),
                            StringUtils2.indexOf(text, " ", StringUtils2.indexOf(text, "%", 0, false, 6), false, 4)));
        } else {
            marker = "";
        }
        int phase = -1;
        int newMoonCount;
        // Only a five-character marker sets the count: "%0309" gives count 3 and step 9. Step 1
        // lowers the count by one.
        if (!Intrinsics.areEqual(marker, "") && marker.length() == 5) {
            newMoonCount = Integer.parseInt(StringUtils2.substring(marker, new IntRange(1, 2)));
        } else {
            newMoonCount = -1;
        }
        if (!Intrinsics.areEqual(marker, "")) {
            phase = Integer.parseInt(StringUtils2.substring(marker, new IntRange(3, 4)));
        }
        if (phase == 1) {
            newMoonCount--;
        }
        int phaseOffset = phase - 1;
        int dayInWeek = phaseOffset % 7 + 1;
        int week = phaseOffset / 7;
        // The icon rule matches getDateParts: day-in-week 1 takes holidayIconsA[week] and 4 takes
        // holidayIconsB[week].
        if (dayInWeek == 1) {
            icon = AppUtils.holidayIconsA[week];
        } else if (dayInWeek == 4) {
            icon = AppUtils.holidayIconsB[week];
        }
        ArrayList newMoons = new ArrayList<>();
        String from = year - 1 + "-12-01";
        String to = year + "-12-31";
        ArrayList inRange = new ArrayList<>();
        for (String moon : moonArray) {
            String moonDay = StringUtils2.substring(moon, new IntRange(0, 9));
            if (moonDay.compareTo(from) >= 0 && moonDay.compareTo(to) <= 0) {
                inRange.add(moon);
            }
        }
        int counted = 0;
        for (String moon : (ArrayList<String>) inRange) {
            // Each kept new moon is tagged with its running number while counted is at most the
            // count, so count 3 keeps four of them, and limit below is the time of the fourth.
            if (Intrinsics.areEqual(StringUtils2.substring(moon, new IntRange(16, 17)), "!0") && counted <= newMoonCount) {
                counted++;
                newMoons.add(moon + "@" + counted);
            }
        }
        String limit = AppUtils.translate(AppUtils.parseMinutes(StringUtils2.substring((String) newMoons.get(ViewUtils.lastIndex(newMoons)),
                new IntRange(0, 15))), AppUtils.vnd, AppUtils.suveaeg);
        ArrayList entries = new ArrayList<>();
        ArrayList times = new ArrayList<>();
        ArrayList nonBlank = new ArrayList<>();
        for (Object next : CalendarTextBuilder.rowData) {
            // Rows with a blank first column are skipped. Column 23 holds the time, and when it
            // contains '/' only the part before it is used.
            if (!StringUtils.isBlank((CharSequence) ((List) next).get(0))) {
                nonBlank.add(next);
            }
        }
        for (List row : (ArrayList<List>) nonBlank) {
            List entry;
            if (StringUtils2.contains((CharSequence) row.get(23), "/")) {
                String[] fields = new String[4];
                fields[0] = (String) row.get(1);
                fields[1] = (String) row.get(19);
                fields[2] = (String) row.get(22);
                fields[3] = (String) StringUtils2.split((CharSequence) row.get(23), new String[]{"/"}).get(0);
                entry = ViewUtils.arrayAsList(fields);
            } else {
                entry = ViewUtils.listOfArray(new String[]{(String) row.get(1), (String) row.get(19), (String) row.get(22),
                        (String) row.get(23)});
            }
            entries.add(entry);
        }
        ArrayList matching = new ArrayList<>();
        for (Object next : entries) {
            List entry = (List) next;
            // Keeps rows at or before limit whose columns 19 and 22 contain the week and
            // day-in-week digits of the step; the last kept time is the answer. For step 9, week
            // is 1 and day-in-week is 2.
            if (((String) entry.get(3)).compareTo(limit) <= 0
                    && StringUtils2.contains((CharSequence) entry.get(1), String.valueOf(week))
                    && StringUtils2.contains((CharSequence) entry.get(2), String.valueOf(dayInWeek))
                    && !StringUtils.isBlank((CharSequence) entry.get(3))) {
                matching.add(next);
            }
        }
        for (List entry : (ArrayList<List>) matching) {
            times.add(entry.get(3));
        }
        String lastTime = (String) times.get(ViewUtils.lastIndex(times));
        String clock = (String) StringUtils2.split(lastTime, new String[]{" "}).get(1);
        ArrayList slashRows = new ArrayList<>();
        ArrayList withSlash = new ArrayList<>();
        for (Object next : CalendarTextBuilder.rowData) {
            if (StringUtils2.contains((CharSequence) ((List) next).get(23), "/")) {
                withSlash.add(next);
            }
        }
        for (List row : (ArrayList<List>) withSlash) {
            slashRows.add(row);
        }
        // Element 0 is shortDate of that time plus its clock part, element 3 is the bare date that
        // callers store, and element 4 is the full timestamp that callers compare as a string.
        return new String[]{StringHelpers.concatThree(shortDate(lastTime), " ", clock), icon, AppUtils.weekdays[phaseOffset],
                (String) StringUtils2.split(lastTime, new String[]{" "}).get(0), lastTime};
    }
}
