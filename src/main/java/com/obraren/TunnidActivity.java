/*
 * Builds the screen for the date passed in the "ndate" extra: it looks up that day's sunrise and
 * sunset in a string-array resource, derives day and night length and the length of one twelfth of
 * each, and shows a styled header line. It then builds 24 hour rows in clock order from midnight,
 * marks the row holding the current time, and colors each row from the codes in the selected
 * date's calendar cell group. The header must be computed first, because its sunrise, sunset and
 * hour lengths feed the table. Results are also left in static fields of TunnelTimetable
 * (previousSpan, lastSlot, baseSlot, currentDay, slotCounter), and the running instance is
 * published through a static field for InstanceHolder.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.ViewUtils;

import app.ui2.AppUtils;
import app.ui2.CalendarTextBuilder;
import app.ui2.ScreenGestureListener;
import app.ui2.RecordAdapter;
import app.ui2.TouchForwarder;
import app.ui2.TouchListener;
import app.ui2.TunnelTimetable;

import gesture.SwipeDetector;

import kotlin.Pair;

import kotlin.ranges.IntRange;

import text.StringUtils;
import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TunnidActivity extends base.BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity; read
     * through InstanceHolder.getInstance.
     */
    public static TunnidActivity instance;

    @Override
    @SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility", "MissingInflatedId"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tunnid);
        instance = this;
        AppUtils.initActivity(this);
        TextView t = findViewById(R.id.txtt);
        // ScrollingMovementMethod lets the header text scroll inside its own view.
        t.setMovementMethod(new ScrollingMovementMethod());
        t.setPaddingRelative(0x14, 0x14, 0x14, 0x00);
        String t2;
        List c;
        String d, w, l, a, aa, aaa;
        // A missing extra becomes the text "null"; the date needs three "-"-separated fields or
        // the get calls below throw.
        t2 = String.valueOf(getIntent().getStringExtra("ndate"));
        c = StringUtils2.split(t2, new String[] {"-"});
        // For "2024-03-15", d is "15.03.2024" and w is "2020-15-03 00:00"; the year is always
        // fixed at 2020 in the lookup key, so the table is keyed by the other two fields only.
        d = c.get(2) + "." + c.get(1) + "." + c.get(0);
        w = "2020-" + c.get(2) + "-" + c.get(1) + " 00:00";
        final String[] c1 = getResources().getStringArray(R.array.sun_array);
        List<String> fx = new ArrayList<>();
        for(String x: c1) {
            // Keeps entries whose text before the first "a" equals w. Only fx.get(0) is used, and
            // it throws when no entry matches.
            if(Objects.equals(StringUtils2.prefixBefore(x, "a"), w))
                fx.add(x);
        }
        // sunrise and sunset times of the day
        l = fx.get(0).substring(17, 22);
        // Both times are fixed five-character "HH:mm" columns, so an entry shorter than 28
        // characters throws.
        a = fx.get(0).substring(23, 28);

        long lx, ax, zx;
        String dx;
        // Times become numbers here so that differences give durations and formatTime turns them
        // back into text.
        lx = TunnelTimetable.parseTime(l);
        ax = TunnelTimetable.parseTime(a);
        // When AppUtils.suveaeg is false, both times move one hour earlier and their strings are
        // rebuilt, so the header shows the shifted values.
        if(!AppUtils.suveaeg) {
            lx = lx - TunnelTimetable.parseTime("01:00");
            ax = ax - TunnelTimetable.parseTime("01:00");
            l = TunnelTimetable.formatTime(lx);
            a = TunnelTimetable.formatTime(ax);
        }

        String x;
        // With sunrise 05:00 and sunset 21:00, zx is 16 hours, x is "16:00", dx is "08:00", the
        // day hour is 01:20 and the night hour 00:40.
        zx = ax - lx;
        x = TunnelTimetable.formatTime(zx);
        dx = TunnelTimetable.formatTime(TunnelTimetable.parseTime("24:00") - TunnelTimetable.parseTime(x));
        // day and night are each split into 12 equal hours
        long dayHour = zx / 12;
        aa = TunnelTimetable.formatTime(dayHour);
        long nightHour = TunnelTimetable.parseTime(dx) / 12;
        aaa = TunnelTimetable.formatTime(nightHour);

        // All six separators come from the same AppUtils.ps call.
        String tm1 = AppUtils.ps(101);
        String tm2 = AppUtils.ps(101);
        String tm3 = AppUtils.ps(101);
        String tm4 = AppUtils.ps(101);
        String tm5 = AppUtils.ps(101);
        String tm6 = AppUtils.ps(101);
        String sunInfoText = "Tallinn " + tm1 + " kuup\u00e4ev: " + d + " " + tm2 + " p\u00e4ike t\u00f5useb: " + l + " " + tm3 + " loojub: " + a
                + "\np\u00e4eva pikkus: " + x + " " + tm4 + " \u00f6\u00f6 pikkus: " + dx + " " + tm5 + " p\u00e4eva tund: " + aa + " " + tm6 + " \u00f6\u00f6 tund: " + aaa;

        // Values that get their own color and italic style in the header.
        List<String> c2;
        c2 = new ArrayList<>();
        c2.add("Tallinn");
        c2.add(d);
        c2.add(l);
        c2.add(a);

        SpannableString styledText;
        styledText = new SpannableString(sunInfoText);
        // The whole header gets color 14 and italics first; the value spans added in the loop
        // below come later and are drawn over this base color.
        styledText.setSpan(new ForegroundColorSpan(AppUtils.getColor(14)), 0, sunInfoText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new StyleSpan(Typeface.ITALIC), 0, sunInfoText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int valueLength, matchIndex;
        // Every occurrence of each value in sunInfoText is styled, including matches inside other fields.
        // Values must be non-empty, because the next search starts valueLength characters after the
        // match.
        for (String s : c2) {
            valueLength = s.length();
            matchIndex = StringUtils2.indexOfFrom(0, sunInfoText, s, true);
            while (matchIndex >= 0) {
                styledText.setSpan(new StyleSpan(Typeface.ITALIC), matchIndex, matchIndex + valueLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new ForegroundColorSpan(AppUtils.getColor(7)), matchIndex, matchIndex + valueLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                switch (s) {
                    case "Tallinn":
                        styledText.setSpan(new ForegroundColorSpan(AppUtils.getColor(7)), matchIndex, matchIndex + valueLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
                matchIndex = StringUtils2.indexOfFrom(matchIndex+valueLength, sunInfoText, s, true);
            }
        }
        int ib = 0;
        // The header is stored for other code in TunnelTimetable; setupPulse gets two separate
        // copies of it.
        TunnelTimetable.previousSpan = styledText;

        TextView bb;
        bb = findViewById(R.id.ab160);
        AppUtils.setupPulse(bb, new SpannableString(TunnelTimetable.previousSpan), new SpannableString(TunnelTimetable.previousSpan), 3, 3, 350L, 800L);
        // Each of the four views below gets its own SwipeDetector with its own
        // ScreenGestureListener, told apart by the number passed in.
        final ScreenGestureListener cc = new ScreenGestureListener(160);
        final SwipeDetector dd = new SwipeDetector(this, cc);
        bb.setOnTouchListener(new TouchForwarder(dd, 0));

        // find the group of 9 slots that belongs to the selected date; before the calendar has
        // built its cells, the date's own group stands in
        List<Pair<SpannableString, Integer>> cells = AppUtils.cells.isEmpty() ? CalendarTextBuilder.dayCells(AppUtils.dateFields(t2, t2), t2) : AppUtils.cells;
        int lastGroupStart = ViewUtils.coerceAtMostStep(0, ViewUtils.lastIndexOfList(cells), 9);
        if (lastGroupStart >= 0) {
            // The loop ends only on a match or when i equals lastGroupStart, so lastGroupStart must be 0 or a multiple
            // of 9. If no date matches, ib stays 0 and the first group is used.
            for (int i = 0; ; i += 9) {
                if (Objects.equals(StringUtils2.substring(cells.get(i).getFirst().toString(), new IntRange(0, 9)), t2)) { ib = i; break; }
                if (i == lastGroupStart) break;
            }
        }

        // Each group needs at least eight entries: offset 5 holds the day code, offset 6 the base
        // code and time text, offset 7 the last code.
        int lastCode = cells.get(ib + 7).getSecond();
        int baseCode = cells.get(ib + 6).getSecond();
        TunnelTimetable.lastSlot = AppUtils.decodeSlot(cells.get(ib + 7).getSecond());
        TunnelTimetable.baseSlot = AppUtils.decodeSlot(cells.get(ib + 6).getSecond());
        TunnelTimetable.currentDay = cells.get(ib + 6).getFirst().toString();
        // Offset 6 text such as "x/14:30" yields "14:30", text without "/" is used whole, and
        // blank text becomes "00:00".
        TunnelTimetable.currentDay = StringUtils.isBlank(TunnelTimetable.currentDay) ? "00:00" : !StringUtils2.containsText(TunnelTimetable.currentDay, "/") ? TunnelTimetable.currentDay : (String) StringUtils2.split(TunnelTimetable.currentDay, new String[]{"/"}).get(1);
        String z0 = AppUtils.currentTime();
        // Plain string comparison of zero-padded times: with currentDay "14:30" and now "15:00",
        // lastSlot stays; at "14:00" baseSlot is used instead.
        TunnelTimetable.lastSlot = TunnelTimetable.currentDay.compareTo(z0) < 0 ? TunnelTimetable.lastSlot : TunnelTimetable.baseSlot;

        int bj, cellDayCode;
        bj = 0;
        cellDayCode = cells.get(ib + 5).getSecond();
        // The day code picks 0 to 4; a code matching none of them gives -1.
        if (cellDayCode == AppUtils.dayCode(0)) bj = 0;
        else if (cellDayCode == AppUtils.dayCode(1)) bj = 1;
        else if (cellDayCode == AppUtils.dayCode(2)) bj = 2;
        else if (cellDayCode == AppUtils.dayCode(3)) bj = 3;
        else if (cellDayCode == AppUtils.dayCode(4)) bj = 4;
        else bj = -1;
        // With bj 2 and lastSlot 3, the offset is 2*7*24 + 3*24 = 408, to which each row adds its
        // index.
        bj = bj * 7 * 24;
        bj = bj + (TunnelTimetable.lastSlot * 24);

        List ll = new ArrayList<>();
        SpannableString blank = new SpannableString("");
        Pair<SpannableString,Integer> packed = new Pair<>(blank, 0);
        Pair<SpannableString,Integer> cx = new Pair<>(blank, AppUtils.getColor(6));
        final Integer g = AppUtils.getColor(10);
        List<String> l0 = new ArrayList<>();

        int firstNightAfterMidnight = 0;
        List<Long> so = new ArrayList<>();   // night hours
        List<Long> sa = new ArrayList<>();   // day hours
        List<Long> hourStarts = new ArrayList<>();   // 24 hours in table order
        long fullDayTime = TunnelTimetable.parseTime("24:00");
        // Starts at sunrise so that only night starts earlier than sunrise can move
        // firstNightAfterMidnight.
        long earliestNightStart = lx;

        // Day hours run from sunrise and night hours from sunset, and night starts at or past
        // 24:00 wrap back by a day. earliestNightStart starts at sunrise, so firstNightAfterMidnight ends at the earliest night start
        // after midnight, or 0 if none is earlier than sunrise.
        for (int i = 0; i < 12; i++) {
            sa.add(lx + i * dayHour);
            so.add(ax + i * nightHour);
            if (so.get(i) >= fullDayTime) so.set(i, so.get(i) - fullDayTime);
            if (so.get(i) < earliestNightStart) { earliestNightStart = so.get(i); firstNightAfterMidnight = i; }
        }

        // the table starts with the night hours after midnight, then the day hours, then the rest of the night
        int firstDay = 12 - firstNightAfterMidnight;
        // firstDay counts the night rows before sunrise. With sunset 21:00 and 45-minute night
        // hours, index 4 wraps to 00:00, so firstNightAfterMidnight = 4 and firstDay = 8. hourStarts always ends with 24
        // entries.
        for (int i = 0; i < firstDay; i++) { hourStarts.add(so.get(firstNightAfterMidnight + i)); }
        for (int i = 0; i < firstNightAfterMidnight + 12 ; i++) { if (i > sa.size() -1) break; hourStarts.add(sa.get(i)); }
        for (int i = 0; i < firstNightAfterMidnight; i++) { hourStarts.add(so.get(i)); }

        // b1: current hour already marked, b0: marked on the last row
        boolean b1 = false, b0 = false; TunnelTimetable.slotCounter = 0;
        // Builds one seven-cell row per hour: hour text, label, note, block color, two grid colors
        // and a slot code.
        for (int i = 0; i < 24; i++) {
            // Night rows before sunrise and any row starting at or after sunset get "ö"; day rows
            // before sunset get "p".
            String mark = i >= firstDay ? (hourStarts.get(i) < ax ? "p" : "\u00f6") : "\u00f6";
            String f = AppUtils.dayLabels[i];
            String hourNote = AppUtils.dayNotes[i];
            // Row 3 starting at 01:40 becomes "  3         01:40  ö"; the two leading spaces keep
            // one-digit indexes aligned.
            String y = (i < 10 ? "  " : "") + i + "         " + TunnelTimetable.formatTime(hourStarts.get(i)) + "  " + mark;
            String z = TunnelTimetable.formatTime(hourStarts.get(i));
            // For rows 0 to 22, z is the next row's start. Row 23 is marked when no earlier row
            // was.
            if (i < hourStarts.size() - 1) {
                z = TunnelTimetable.formatTime(hourStarts.get(i + 1));
            } else if (i == 23 && !b1) {
                l0.add("\u2714  " + y);
                TunnelTimetable.slotCounter = i;
                styledText = new SpannableString("\u2714  " + y);
                matchIndex = StringUtils2.indexOfSeq(styledText.toString(), AppUtils.ps(94), 0, false, 6);
                styledText.setSpan(new ForegroundColorSpan(AppUtils.getColor(8)), matchIndex, styledText.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), matchIndex, styledText.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                packed = new Pair<>(styledText, g);
                b1 = true;
                // b0 stops the plain copy of this same row from being built in the else-branch
                // below.
                b0 = true;
            }
            // The first row whose next start is at or after now is marked: with now "10:15" and a
            // row running 09:20 to 10:40, that row gets the check mark unless an earlier row
            // already did.
            if (z0.compareTo(z) <= 0 && !b1) { // current time
                l0.add("\u2714  " + y);
                TunnelTimetable.slotCounter = i;
                styledText = new SpannableString("\u2714  " + y);
                matchIndex = StringUtils2.indexOfSeq(styledText.toString(), AppUtils.ps(94), 0, false, 6);
                styledText.setSpan(new ForegroundColorSpan(AppUtils.getColor(8)), matchIndex, styledText.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), matchIndex, styledText.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                packed = new Pair<>(styledText, g);
                b1 = true;
            } else if(!b0) {
                l0.add(y);
                styledText = new SpannableString("      " + y);
                styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                packed = new Pair<>(styledText, g);
            }
            // dayLabels and dayNotes are indexed by row, so both need at least 24 entries.
            l0.add(f);
            l0.add(hourNote);
            styledText = new SpannableString(f);
            styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            Pair<SpannableString,Integer> c0 = new Pair<>(styledText, g);
            styledText = new SpannableString(hourNote);
            styledText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            Pair<SpannableString,Integer> bx = new Pair<>(styledText, g);
            SpannableString empty = new SpannableString("");

            // Rows 0-1 and 22-23 share dayColor(0); the other blocks map to dayColor(1) through
            // dayColor(6).
            switch(i) {
                case 0: case 1: cx = new Pair<>(empty, AppUtils.dayColor(0)); break;
                case 2: case 3: case 4: case 5: cx = new Pair<>(empty, AppUtils.dayColor(1)); break;
                case 6: case 7: case 8: case 9: cx = new Pair<>(empty, AppUtils.dayColor(2)); break;
                case 10: case 11: case 12: case 13: cx = new Pair<>(empty, AppUtils.dayColor(3)); break;
                case 14: case 15: case 16: case 17: cx = new Pair<>(empty, AppUtils.dayColor(4)); break;
                case 18: case 19: cx = new Pair<>(empty, AppUtils.dayColor(5)); break;
                case 20: case 21: cx = new Pair<>(empty, AppUtils.dayColor(6)); break;
                case 22: case 23: cx = new Pair<>(empty, AppUtils.dayColor(0)); break;
                default: break;
            }

            // With s = 413, the quotient cell uses gridColor((413/7)%7) = gridColor(3) and the
            // remainder cell gridColor(413%7) = gridColor(0).
            int s = bj + i;
            Pair<SpannableString,Integer> quotientGridCell = new Pair<>(empty, AppUtils.gridColor((s / 7) % 7));
            Pair<SpannableString,Integer> remainderGridCell = new Pair<>(empty, AppUtils.gridColor(s % 7));

            Pair<SpannableString,Integer> slotCell;
            // Rows starting after currentDay get lastCode, the rest baseCode: with currentDay
            // "14:30", a 15:10 row gets lastCode and a 13:50 row baseCode.
            if (TunnelTimetable.currentDay.equals(""))
                slotCell = new Pair<>(empty, lastCode);
            else slotCell = new Pair<>(empty, TunnelTimetable.currentDay.compareTo(TunnelTimetable.formatTime(hourStarts.get(i))) < 0 ? lastCode : baseCode);

            // Cell order in each row is packed, label, note, block color, quotient, remainder,
            // slot, and RecordAdapter receives the rows in this shape.
            ll.add(ViewUtils.listOfArray(new Pair[]{packed, c0, bx, cx, quotientGridCell, remainderGridCell, slotCell}));
        }

        ListView lv = findViewById(R.id.listt);
        lv.setBackground(new ColorDrawable(AppUtils.getColor(10)));
        RecordAdapter ad = new RecordAdapter(2, ll);
        lv.setAdapter(ad);
        lv.setDividerHeight(1);
        int ii = TunnelTimetable.slotCounter;
        // Scrolls so the marked row appears about four rows below the top of the list.
        int scrollTargetRow = ii - 4;
        lv.setSelection(scrollTargetRow);
        lv.setOnScrollListener(new ListScrollListener(lv));
        final ScreenGestureListener ee = new ScreenGestureListener(161);
        final SwipeDetector ff = new SwipeDetector(this, ee);
        lv.setOnTouchListener(new TouchListener(3, ff));
        final ScreenGestureListener gg = new ScreenGestureListener(161);
        final SwipeDetector listForwardSwipeDetector = new SwipeDetector(this, gg);
        lv.setOnTouchListener(new TouchForwarder(listForwardSwipeDetector, 1));

        GridView hoursMenuGrid = findViewById(R.id.comt);
        // The grid is built from an empty string array with colors 14 and 19.
        AppUtils.buildGrid(hoursMenuGrid, new String[]{}, AppUtils.getColor(14), AppUtils.getColor(19), 1621);
        final ScreenGestureListener hh = new ScreenGestureListener(162);
        final SwipeDetector jj = new SwipeDetector(this, hh);
        hoursMenuGrid.setOnTouchListener(new TouchListener(4, jj));
        final ScreenGestureListener kk = new ScreenGestureListener(163);
        final SwipeDetector mm = new SwipeDetector(this, kk);
        t.setOnTouchListener(new TouchForwarder(mm, 2));
    }

    /**
     * Returns the running activity, or null before the first onCreate or after the current one is
     * destroyed.
     */
    public static final class InstanceHolder {
        public static TunnidActivity getInstance() { return TunnidActivity.instance; }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen lets go of the field, unless a newer instance already holds it.
        if (instance == this) instance = null;
    }

}
