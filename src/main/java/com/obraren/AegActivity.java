/*
 * Builds a table of the device's time-zone IDs with one column per whole-hour UTC offset from -12
 * to +14, and one cell per zone showing its current time, day label, offset and ID. onCreate
 * parses each ZonedDateTime.now() string into a StringQuintet and sorts the records. It then fills
 * a fixed grid column by column, trims the unused rows and hands the grid to MultiRowAdapter. The
 * city passed in the "linn" extra is highlighted, and its column and row are stored in ViewUtils
 * so the list scrolls there. The title text set in ViewUtils.fieldText is read again by
 * AegScrollListener.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.TextHelpers;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.KeyComparator;
import app.ui2.MultiRowAdapter;
import app.ui2.ScreenGestureListener;
import app.ui2.StringQuintet;
import app.ui2.TouchDispatcher;

import base.BaseActivity;

import gesture.SwipeDetector;

import collections.ArrayUtils;
import kotlin.collections.CollectionsKt;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils;
import text.StringUtils2;

public final class AegActivity extends BaseActivity {

    /**
     * Set in onCreate and read through InstanceAccess.getInstance(). It holds the most recently
     * created screen.
     */
    public static AegActivity instance;

    @Override
    @SuppressLint({"MissingInflatedId", "ClickableViewAccessibility", "InflateParams", "WrongViewCast", "CutPasteId"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeg);
        instance = this;
        AppUtils.initActivity(this);
        View abView = this.findViewById(R.id.ab220);
        Intrinsics.checkNotNullExpressionValue(abView, "findViewById(R.id.ab220)");
        TextView ab = (TextView) abView;
        ((ConstraintLayout) this.findViewById(R.id.aacl)).setElevation(0.0F);
        ListView listView = (ListView) this.findViewById(R.id.aalv);
        listView.setElevation(0.0F);
        listView.setDividerHeight(1);
        GridView zoneMenuGrid = (GridView) this.findViewById(R.id.aagv);
        zoneMenuGrid.setElevation(0.0F);
        ListView offsetHeaderList = (ListView) this.findViewById(R.id.aahl);
        offsetHeaderList.setElevation(0.0F);
        offsetHeaderList.setDividerHeight(1);
        // AegScrollListener reuses fieldText as the first line of the scrolling title.
        ViewUtils.fieldText = "Aeg";
        SpannableString subtitleSpan = new SpannableString(ViewUtils.fieldText);
        SpannableString titleSpan = new SpannableString(ViewUtils.fieldText);
        AppUtils.applyTextEffect(ab, subtitleSpan, titleSpan, 2, 2, 600L, 600L);
        // String.valueOf turns a missing extra into the text "null", so lastTextValue is never
        // null. With no city given, the highlight search below looks for the literal "null".
        ViewUtils.lastTextValue = String.valueOf(this.getIntent().getStringExtra("linn"));
        // Defaults to 0 when the intent carries no "fltr" extra.
        ViewUtils.filterValue = this.getIntent().getIntExtra("fltr", 0);

        // Header row: one column per whole-hour UTC offset, -12 .. +14
        ArrayList<Pair[]> offsetHeaderRows = new ArrayList<>();
        Pair[] header = new Pair[0];
        for (int hour = 0; hour < 27; hour++) {
            // Hours 0..11 give -12..-1, because String.valueOf already supplies the minus sign.
            // Hours 12..26 give offsets 0..14 with a "+" prefix, in the same order as the offsets
            // list that picks the table columns.
            String label = hour < 12 ? String.valueOf(hour - 12) : TextHelpers.concatNumber("+", hour - 12);
            SpannableString labelSpan = new SpannableString(label);
            Integer headerColor = AppUtils.pickIndex(30);
            header = (Pair[]) ArrayUtils.appendElement(header, new Pair<>(labelSpan, headerColor));
        }
        offsetHeaderRows.add(header);
        offsetHeaderList.setAdapter(new MultiRowAdapter(offsetHeaderRows, 1, 1));

        String[] q = TimeZone.getAvailableIDs();
        ArrayList zones = new ArrayList();
        ArrayList<StringQuintet> list = new ArrayList<>();
        ArrayList<Pair[]> zoneTableRows = new ArrayList<>();
        int zoneCellColor = AppUtils.pickIndex(10);
        for (int k = 0; k < q.length; k++) {
            if (!zones.contains(TimeZone.getTimeZone(q[k]).getID())) {
                // ZonedDateTime.toString() prints the local date-time, then the offset, then the
                // zone ID in square brackets. Splitting on "[" therefore leaves the date-time and
                // offset in parts[0] and the ID plus "]" in parts[1].
                String zoneTime = ZonedDateTime.now(ZoneId.of(q[k])).toString();
                Intrinsics.checkNotNullExpressionValue(zoneTime, "q.toString()");
                List parts = StringUtils2.split(zoneTime, new String[]{"["});
                String zoneName = StringUtils.replace((String) parts.get(1), "]", "");
                // A zero offset is printed as "Z", so it is rewritten to "+00:00". Otherwise the
                // last six characters of parts[0] are the offset, e.g. "+05:30". A part shorter
                // than six characters yields an empty offset.
                String offset = StringUtils2.contains((CharSequence) parts.get(0), "Z") ? "+00:00"
                        : ((String) parts.get(0)).length() >= 6
                        ? StringUtils2.substring((String) parts.get(0),
                        ViewUtils.rangeUntil(((String) parts.get(0)).length() - 6, ((String) parts.get(0)).length())) : "";
                String time = TextHelpers.slice(0, 4,
                        (String) StringUtils2.split((CharSequence) parts.get(0), new String[]{"T"}).get(1));
                String date = AppUtils.formatZone((String) StringUtils2.split(zoneTime, new String[]{"T"}).get(0));
                String dayLabel = "";
                // Only a formatted date that differs from AppUtils.getDefaultLabel() produces a
                // day label; a matching date leaves it empty.
                if (!Intrinsics.areEqual(date, AppUtils.getDefaultLabel())) {
                    dayLabel = TextHelpers.slice(0, 4, date);
                }
                list.add(new StringQuintet(zoneTime, time, dayLabel, offset, zoneName));
            }
        }
        Comparator cmp = StringUtils.caseInsensitiveOrder();
        // Sorting happens before any rows are numbered, so within each column the zones appear in
        // this sorted order.
        CollectionsKt.sortWith(list, new KeyComparator<>(cmp));

        // One row of 27 empty cells per zone; each row starts from an empty array
        Pair[] rowCells = new Pair[0];
        // Builds one blank row of 27 cells per zone, which is the most any single column could
        // need. An empty list builds no rows.
        int end = ViewUtils.lastIndexOfList(list);
        if (end >= 0) {
            int row = 0;
            while (true) {
                rowCells = new Pair[0];
                for (int h = 0; h < 27; h++) {
                    SpannableString empty = new SpannableString("");
                    Integer colorId = zoneCellColor;
                    rowCells = (Pair[]) ArrayUtils.appendElement(rowCells, new Pair<>(empty, colorId));
                }
                zoneTableRows.add(rowCells);
                if (row == end) {
                    break;
                }
                row++;
            }
        }

        // The prefixes include the colon so that "+1" cannot match "+10" or "+11". For example,
        // "+05:30" contains "+05:" and lands in the +5 column, while "+10:00" matches only "+10:".
        List offsets = ViewUtils.listOfArray(new String[]{"-12:", "-11:", "-10:", "-09:", "-08:", "-07:", "-06:", "-05:", "-04:", "-03:",
                "-02:", "-01:", "+00:", "+01:", "+02:", "+03:", "+04:", "+05:", "+06:", "+07:", "+08:", "+09:", "+10:",
                "+11:", "+12:", "+13:", "+14:"});
        int tallestColumnHeight = 0;
        // The outer loop walks the columns and the inner loop walks the zones, so cnt is the next
        // free row in the current column. cnt never exceeds the number of zones, so
        // zoneTableRows.get(cnt) stays within the rows built above.
        for (int fltr = 0; fltr < 27; fltr++) {
            int last = ViewUtils.lastIndexOfList(list);
            int cnt;
            if (last >= 0) {
                int zoneIndex = 0;
                cnt = 0;
                while (true) {
                    StringQuintet zone = list.get(zoneIndex);
                    if (StringUtils2.contains(zone.text4, (CharSequence) offsets.get(fltr))) {
                        // The cell text is time, day label, offset and zone ID separated by
                        // spaces. An empty day label leaves two spaces in a row.
                        String cellText = TextHelpers.appendTail(new StringBuilder().append(zone.text2).append(" ")
                                .append(zone.text3).append(" ").append(zone.text4), " ", zone.text5);
                        SpannableString cell = new SpannableString(cellText);
                        if (StringUtils2.contains(zone.text5, "/")) {
                            // Style 1 is bold and flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The
                            // bold run starts just after the first "/" found in the whole cell
                            // text and runs to the end.
                            cell.setSpan(new StyleSpan(1), StringUtils2.indexOf(cell, "/", 0, false, 6) + 1, cell.length(),
                                    33);
                        }
                        // Each later match overwrites foundColumn and foundRow, so with several
                        // matches the last one in column-then-row order is the one scrolled to.
                        // When nothing matches, both keep whatever values they already held.
                        if (StringUtils2.contains(cell, ViewUtils.lastTextValue)) {
                            // Highlight the requested city and remember its position
                            ViewUtils.foundColumn = fltr;
                            ViewUtils.foundRow = cnt;
                            int highlightColor = AppUtils.pickIndex(23);
                            cell.setSpan(TextHelpers.spanAndStyle(cell, new ForegroundColorSpan(highlightColor),
                                    StringUtils2.indexOf(cell, ViewUtils.lastTextValue, 0, false, 6), 33, 3),
                                    StringUtils2.indexOf(cell, ViewUtils.lastTextValue, 0, false, 6),
                                    cell.length(), 33);
                        } else {
                            StyleSpan span;
                            int start;
                            // Style 3 is bold italic. IDs with a "/" get it from just after the
                            // first "/" in the cell. Others get it from where the ID's last
                            // space-separated word is first found in the cell, e.g. all of "UTC".
                            if (StringUtils2.contains(zone.text5, "/")) {
                                span = new StyleSpan(3);
                                start = StringUtils2.indexOf(cell, "/", 0, false, 6) + 1;
                            } else {
                                List words = StringUtils2.split(zone.text5, new String[]{" "});
                                String lastWord = (String) words.get(words.size() - 1);
                                span = new StyleSpan(3);
                                start = StringUtils2.indexOf(cell, lastWord, 0, false, 6);
                            }
                            cell.setSpan(span, start, cell.length(), 33);
                        }
                        Integer colorId = zoneCellColor;
                        Pair cellPair = new Pair<>(cell, colorId);
                        zoneTableRows.get(cnt)[fltr] = cellPair;
                        cnt++;
                    }
                    if (zoneIndex == last) {
                        break;
                    }
                    zoneIndex++;
                }
            } else {
                cnt = 0;
            }
            // tallestColumnHeight ends as the height of the tallest column.
            if (tallestColumnHeight < cnt) {
                tallestColumnHeight = cnt;
            }
        }

        ArrayList<Pair[]> v = new ArrayList<>();
        ArrayList<Pair[]> filtered = new ArrayList<>();
        int k = 0;
        // k <= tallestColumnHeight keeps tallestColumnHeight + 1 rows. For example, a tallest column of 40 keeps rows
        // 0..40, and row 40 has no entries.
        for (Pair[] item : zoneTableRows) {
            if (k <= tallestColumnHeight) {
                filtered.add(item);
            }
            k++;
        }
        for (Pair[] it : filtered) {
            v.add(it);
        }
        listView.setAdapter(new MultiRowAdapter(v, 8, 1));
        // This must run after the column loop, which is where the found column and row are set.
        ViewUtils.scrollAalvToPosition(ViewUtils.foundColumn, ViewUtils.foundRow);
        // Each touch target gets its own ScreenGestureListener id: 220 for the title, 221 for the
        // table and 222 for the menu grid. The grid's id matches the 222 passed to setupGrid.
        ScreenGestureListener titleGestureListener = new ScreenGestureListener(220);
        SwipeDetector titleSwipeDetector = new SwipeDetector(this, titleGestureListener);
        ab.setOnTouchListener(new TouchDispatcher(titleSwipeDetector, 4));
        ScreenGestureListener zoneListGestureListener = new ScreenGestureListener(221);
        SwipeDetector zoneListSwipeDetector = new SwipeDetector(this, zoneListGestureListener);
        listView.setOnTouchListener(new ActivityTouchListener(zoneListSwipeDetector, 3));
        AppUtils.setupGrid(zoneMenuGrid, new String[0], AppUtils.pickIndex(14), AppUtils.pickIndex(19), 222);
        ScreenGestureListener zoneGridGestureListener = new ScreenGestureListener(222);
        SwipeDetector zoneGridSwipeDetector = new SwipeDetector(this, zoneGridGestureListener);
        zoneMenuGrid.setOnTouchListener(new TouchDispatcher(zoneGridSwipeDetector, 5));
        // The listener rebuilds the title from the ViewUtils.fieldText value set above.
        listView.setOnScrollListener(new AegScrollListener(listView, ab));
    }

    public static final class InstanceAccess {
        public static AegActivity getInstance() {
            AegActivity current = AegActivity.instance;
            // Throws an uninitialized-property exception while no AegActivity has run onCreate.
            if (current == null) {
                Intrinsics.throwUninitializedProperty("instance");
                throw null;
            }
            return current;
        }
    }
}
