/*
 * Builds the year table screen. It filters the moon_array lines by a date window and a flag, and
 * turns each kept line into a row of seven coloured text columns in SelectionState.entries, which
 * a RowAdapter displays. It marks the row whose label contains the current year and opens the list
 * three rows above it. The first row's year goes to AastadScrollListener so the title can show the
 * visible year range. Swipe listeners are attached to the title, the list and the grid.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Outlines;

import base.BaseActivity;

import androidx.core.content.ContextCompat;

import gesture.SwipeDetector;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import kotlin.ranges.IntRange;

import text.StringUtils;
import text.StringUtils2;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.RowAdapter;
import app.ui2.ScreenGestureListener;
import app.ui2.SelectionState;
import app.ui2.SpannableSeptet;
import app.ui2.TouchDispatcher;

import app.ui.ViewUtils;

@SuppressLint("Recycle")
public final class AastadActivity extends BaseActivity {
    public static AastadActivity current;

    @Override
    @SuppressLint({"UseSupportActionBar", "SetTextI18n", "SimpleDateFormat", "ClickableViewAccessibility",
            "SuspiciousIndentation", "MissingInflatedId"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aastad_1);
        current = this;
        AppUtils.setupActivity(this);
        TextView textView = (TextView) current.findViewById(R.id.ab500);
        String string = Outlines.concat("Aastad", AppUtils.titleSuffix);
        SpannableString spannableString = new SpannableString(string);
        AppUtils.showTitle(2, spannableString, textView);
        AppUtils.animateTitle(textView, spannableString, spannableString, 2, 2, 250L, 800L);

        // entries is replaced on each onCreate, so rows from an earlier visit never mix with the
        // new ones.
        SelectionState.entries = new ArrayList<>();
        BaseActivity activity = current;
        String[] moonLines = activity.getResources().getStringArray(R.array.moon_array);
        List<Object> moons = new ArrayList<>();
        // keep the entries dated between Jan 21 and Feb 19 that carry the "!0" flag
        for (String str : moonLines) {
            // Characters 4 to 15 hold month, day and time, such as "-01-21 00:00". Being
            // fixed-width and zero-padded, they compare correctly as plain strings, and the upper
            // bound of Feb 19 13:19 is inclusive.
            String dayTime = StringUtils2.substring(str, new IntRange(4, 15));
            boolean keep = true;
            if (!(dayTime.compareTo("-01-21 00:00") >= 0 && dayTime.compareTo("-02-19 13:19") <= 0)
                    || !Intrinsics.areEqual(StringUtils2.substring(str, new IntRange(16, 17)), "!0")) {
                keep = false;
            }
            if (keep) {
                moons.add(str);
            }
        }

        int lastIndex = ViewUtils.lastIndexOfList(moons);
        // Starting at 1 and stopping before lastIndex, the loop builds no row from the entry at
        // index 0 or from the one at lastIndex.
        for (int i = 1; i < lastIndex; i++) {
            Object moon = moons.get(i);
            // The first 16 characters are parsed and reformatted with timePattern. The code below
            // expects the result to be a date, a space, then a time, with the date splitting on
            // dashes into year, month and day.
            String localTime = AppUtils.formatTime(AppUtils.parseTime(StringUtils2.substring((String) moon, new IntRange(0, 15))),
                    AppUtils.timePattern, AppUtils.vnd);
            Object yearEntry = moons.get(i);
            int year = Integer.parseInt((String) StringUtils2.split((CharSequence) yearEntry, new String[]{"-"}).get(0));
            // For 2024 the offset is 340, giving cycleIndex 41, stemIndex 1 and branchIndex 5. A
            // year before 1684 makes the remainders negative, so the array lookups below need year
            // of at least 1684.
            int offset = year - 1684;
            int cycleIndex = offset % 60 + 1;
            int stemIndex = offset % 10 + 1;
            int branchIndex = offset % 12 + 1;
            List timeParts = StringUtils2.split(localTime, new String[]{" "});
            String time = (String) timeParts.get(1);
            List dateParts = StringUtils2.split((CharSequence) timeParts.get(0), new String[]{"-"});
            String cycleText = cycleIndex < 10 ? Outlines.concatNumber(" ", cycleIndex) : String.valueOf(cycleIndex);
            // Stems come in pairs: 0-based indices 0 and 1 give "1", 2 and 3 give "2", up to 8 and
            // 9 giving "5". stemIndex then stays 0-based for elementColor and elementNames.
            String[] stemNumbers = {"1", "1", "2", "2", "3", "3", "4", "4", "5", "5"};
            stemIndex--;
            String stemText = stemNumbers[stemIndex];
            String branchText = branchIndex < 10 ? Outlines.concatNumber(" ", branchIndex) : String.valueOf(branchIndex);
            String[] quarters = {"uus", "edendus", "maagia", "ravi"};
            // yearNames gets the calendar year before year is reused as the quarter offset.
            String yearName = AppUtils.yearNames(year)[0];
            // For 2024, year becomes 342, so quarter is 2 ("maagia") and previousQuarter is 1
            // ("edendus"), giving "edendus-maagia" above the year name.
            year -= 1682;
            int previousQuarter = Math.abs((year - 1) % 4);
            int quarter = year % 4;
            int quarterIndex = Math.abs(quarter);
            String quarterName = quarters[quarter];
            String quarterText = quarters[previousQuarter] + "-" + quarterName + "\n" + yearName;
            // The first column is later searched for the current year and parsed as firstYear, so
            // it has to hold the year digits.
            String timeText = Outlines.substring(0, 3, localTime);
            SpannableString timeString = new SpannableString(timeText);
            Integer timeColor = AppUtils.themeColor(10);
            Pair timePair = new Pair<>(timeString, timeColor);
            SpannableString cycleString = new SpannableString(cycleText);
            Integer cycleColor = AppUtils.themeColor(10);
            Pair cyclePair = new Pair<>(cycleString, cycleColor);
            SpannableString stemString = new SpannableString(stemText);
            Integer stemColor = AppUtils.elementColor(stemIndex);
            Pair stemPair = new Pair<>(stemString, stemColor);
            SpannableString branchString = new SpannableString(branchText);
            // branchIndex turns 0-based here for animalColor and animalNames; branchText above
            // already used the 1-based value.
            branchIndex--;
            Integer branchColor = AppUtils.animalColor(branchIndex);
            Pair branchPair = new Pair<>(branchString, branchColor);
            String nameText = Outlines.concatThree(AppUtils.elementNames[stemIndex], " ", AppUtils.animalNames[branchIndex]);
            SpannableString nameString = new SpannableString(nameText);
            Integer nameColor = AppUtils.themeColor(10);
            Pair namePair = new Pair<>(nameString, nameColor);
            Object day = dateParts.get(2);
            Object month = dateParts.get(1);
            String dateText = day + "." + month + "." + time;
            SpannableString dateString = new SpannableString(dateText);
            Integer dateColor = AppUtils.themeColor(10);
            Pair datePair = new Pair<>(dateString, dateColor);
            SpannableString quarterString = new SpannableString(quarterText);
            MainActivity mainActivity = MainActivity.instance;
            // Four colours, one per quarter, each shifted by colorShift plus 0.3 and read through
            // MainActivity.instance; quarterIndex picks this year's.
            Integer[] integers = new Integer[4];
            int baseColor = ContextCompat.getColor(mainActivity, R.color.hobe3);
            float f = AppUtils.colorShift + 0.3F;
            integers[0] = AppUtils.adjustColor(baseColor, f);
            integers[1] = Outlines.shiftedColor(mainActivity, R.color.roheline2, f);
            integers[2] = Outlines.shiftedColor(mainActivity, R.color.helekollane2, f);
            integers[3] = Outlines.shiftedColor(mainActivity, R.color.punane4, f);
            Integer quarterColor = integers[quarterIndex].intValue();
            Pair quarterPair = new Pair<>(quarterString, quarterColor);
            // The pairs become one row in this column order: first label, cycle number, stem
            // number, branch number, element and animal name, day.month.time, and quarter text.
            SelectionState.entries.add(new SpannableSeptet(timePair, cyclePair, stemPair, branchPair, namePair, datePair, quarterPair));
        }

        // Both selection fields start at 0, so row 0 stays selected when no label contains the
        // current year.
        SelectionState.selectedIndex = 0;
        SelectionState.selectedRow = 0;
        int currentYear = Integer.parseInt((String) StringUtils2.split(AppUtils.formatDate(AppUtils.today), new String[]{"-"}).get(0));
        int lastEntry = ViewUtils.lastIndexOfList(SelectionState.entries);
        if (lastEntry >= 0) {
            int entryIndex = 0;
            while (true) {
                String label = SelectionState.entries.get(entryIndex).first.getFirst().toString();
                // the current year's row gets the marker, every other row its plain label
                update:
                {
                    if (StringUtils2.contains(label, String.valueOf(currentYear))) {
                        String label2 = SelectionState.entries.get(entryIndex).first.getFirst().toString();
                        // A label that already carries glyph 94 is not marked again; it falls
                        // through to the plain rebuild and leaves the selection alone.
                        if (!StringUtils2.contains(label2, AppUtils.glyph(94))) {
                            Object text = SelectionState.entries.get(entryIndex).first.getFirst();
                            String marker = AppUtils.glyph(94);
                            String marked = text + " " + marker;
                            SpannableString spannableString2 = new SpannableString(marked);
                            SpannableSeptet row = SelectionState.entries.get(entryIndex);
                            Object color = SelectionState.entries.get(entryIndex).first.getSecond();
                            Pair pair = new Pair<>(spannableString2, color);
                            row.first = pair;
                            // If several labels contain the year, each is marked and the last
                            // match keeps the selection.
                            SelectionState.selectedIndex = entryIndex;
                            SelectionState.selectedRow = entryIndex;
                            break update;
                        }
                    }
                    String plain = String.valueOf(SelectionState.entries.get(entryIndex).first.getFirst());
                    SpannableString plainString = new SpannableString(plain);
                    SpannableSeptet plainRow = SelectionState.entries.get(entryIndex);
                    Object plainColor = SelectionState.entries.get(entryIndex).first.getSecond();
                    Pair pair2 = new Pair<>(plainString, plainColor);
                    plainRow.first = pair2;
                }
                if (entryIndex == lastEntry) {
                    break;
                }
                entryIndex++;
            }
        }
        ListView listView = (ListView) current.findViewById(R.id.list03);
        List<SpannableSeptet> rows = SelectionState.entries;
        RowAdapter rowAdapter = new RowAdapter(0, rows);
        listView.setAdapter(rowAdapter);
        listView.setElevation(0.0f);
        listView.setDividerHeight(1);
        int background = AppUtils.themeColor(11);
        ColorDrawable colorDrawable = new ColorDrawable(background);
        listView.setBackground(colorDrawable);
        int selectedIndex = SelectionState.selectedIndex;
        // The list opens three rows above the marked row, clamped at 0: selectedIndex 10 shows row
        // 7 first, and selectedIndex 2 shows row 0. After this, selectedIndex holds that first row
        // while selectedRow keeps the marked one.
        int selection = selectedIndex - 3;

        int firstRow = selection < 0 ? 0 : selection;

        SelectionState.selectedIndex = firstRow;
        listView.setSelection(firstRow);
        // At least one row is needed here. The marker is stripped and the rest trimmed so the
        // label parses as the first year for the scroll listener's range.
        String firstLabel = SelectionState.entries.get(0).first.getFirst().toString();
        int firstYear = Integer.parseInt(StringUtils2.trim(StringUtils.replace(firstLabel, AppUtils.glyph(94), "")).toString());
        listView.setOnScrollListener(new AastadScrollListener(listView, string, firstYear, textView));
        GridView gridView = (GridView) current.findViewById(R.id.gridc03);
        // The grid gets an empty label array; 502 matches the gesture code given to its swipe
        // listener.
        AppUtils.setupGrid(gridView, new String[0], AppUtils.themeColor(14), AppUtils.themeColor(19), 502);
        // Title, list and grid each get their own gesture listener, with codes 500, 501 and 502,
        // behind touch-listener variants 1, 1 and 2.
        ScreenGestureListener gesture = new ScreenGestureListener(500);
        SwipeDetector listener = new SwipeDetector(this, gesture);
        textView.setOnTouchListener(new ActivityTouchListener(listener, 1));
        ScreenGestureListener gesture2 = new ScreenGestureListener(501);
        SwipeDetector listener2 = new SwipeDetector(this, gesture2);
        listView.setOnTouchListener(new TouchDispatcher(listener2, 1));
        ScreenGestureListener gesture3 = new ScreenGestureListener(502);
        SwipeDetector gridSwipeDetector = new SwipeDetector(this, gesture3);
        gridView.setOnTouchListener(new ActivityTouchListener(gridSwipeDetector, 2));
    }
}
