/*
 * Builds a one-column scrolling list of rune rows for the date given in the "ndate" extra.
 * AppUtils.dateParams turns that date into fields, and fields 23 and 28 choose which row to scroll
 * to. Three string arrays are filtered. Name and explanation entries are then taken two at a time,
 * and each pair becomes one row with a moon-phase label, followed by the matching lines from the
 * other two arrays. The rows go to a RowAdapter, the grid scrolls to the start row, swipe
 * detectors are attached, and the start row is stored in ViewUtils.currentFieldPosition.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.GridView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.RowAdapter;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;
import app.ui2.TypefaceSpan;

import base.BaseActivity;

import gesture.SwipeDetector;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class RuunidActivity extends BaseActivity {
    public static RuunidActivity instance;

    @Override
    @SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ruunid);
        instance = this;
        AppUtils.setupWindow(this);
        TextView tab = (TextView) findViewById(R.id.ab180);

        SpannableString runeTitleText = new SpannableString("Ruunid");
        AppUtils.revealTitle(tab, new SpannableString(runeTitleText), new SpannableString(runeTitleText), 2, 2, 350L, 800L);

        CardView crn = (CardView) findViewById(R.id.crn);
        final GridView grn1 = (GridView) findViewById(R.id.grn1);

        crn.setElevation(0.0f);

        TextView trn1 = (TextView) findViewById(R.id.trn1);
        trn1.setTextSize(18.0f);
        trn1.setSingleLine(false);
        String ndate = getIntent().getStringExtra("ndate");
        ArrayList<String> runeDateFields = AppUtils.dateParams(ndate, ndate);

        int startRow = 0;
        // When field 23 contains '/', the row is field 28 minus 2, wrapping to 27 when negative.
        // "1" gives -1 and so 27, while "5" gives 3. Otherwise the row is field 28 minus 1.
        if (StringsKt.contains(runeDateFields.get(23), "/", false)) {
            if (Integer.parseInt(runeDateFields.get(28)) - 2 < 0) {
                startRow = 27;
            } else {
                startRow = Integer.parseInt(runeDateFields.get(28)) - 2;
            }
        } else {
            startRow = Integer.parseInt(runeDateFields.get(28)) - 1;
        }

        String[] explanationEntries = getResources().getStringArray(R.array.selgitused_3_array);
        ArrayList<String> rx = new ArrayList();
        for (String x : explanationEntries) {
            // Only entries whose first character sorts at or after 'A' are kept, so those starting
            // with a digit are dropped. Each entry needs at least one character for the substring.
            if (StringsKt.substring(x, new IntRange(0, 0)).compareTo("A") >= 0)
                rx.add(x);
        }

        String[] rloomArray = getResources().getStringArray(R.array.rloom_array_1);
        ArrayList<String> rloomLines = new ArrayList();
        for (String x : rloomArray) {
            if (StringsKt.contains(x, ". ", false)) rloomLines.add(x);
        }

        String[] rtaim = getResources().getStringArray(R.array.rtaim_array_1);
        ArrayList<String> timeLines = new ArrayList();
        for (String x : rtaim) {
            if (StringsKt.contains(x, ". ", false)) timeLines.add(x);
        }

        // even entries hold the rune name, odd entries its explanation
        ArrayList<Pair<SpannableString, Integer>> rows = new ArrayList();
        String m = "";
        int j = 0;
        int last = explanationEntries.length - 1;
        // The loop runs over the raw array's length but reads rx, so every entry is expected to
        // pass the filter.
        for (int i = 0; i <= last; i++) {
            if (i % 2 == 0) {
                m = (String) rx.get(i);
            } else {
                // Fourteen entries make seven rows per phase. At i = 15, k is 7 and phase is 1,
                // giving glyph 81, "Noore kuu" and day 7 % 7 + 1 = 1. The four phase names cap
                // this at 28 rows, which is why 27 is the last start row.
                int k = i / 2;
                int phase = i / 14;
                int kuu = phase + 80;
                String symbol = AppUtils.glyphText(kuu);
                String nk = (new String[]{"Kuu loomise", "Noore kuu", "Täiskuu", "Vanakuu"})[phase];

                String e2 = symbol + " " + nk + " " + (k % 7 + 1) + ". päev - ";
                String s = e2 + m + "\n" + StringsKt.substring(rx.get(i), ViewUtils.emptyRangeUntil(2, ((String) rx.get(i)).length()));
                SpannableString runeText = new SpannableString(s);

                Typeface runeFont = ResourcesCompat.getFont(this, R.font.oracle2);
                // The character at e2.length() is the first character of the rune name. It gets
                // the oracle2 font, bold and theme colour 4. From two characters on up to the
                // first newline, the text is italic (style 2) in colour 5.
                runeText.setSpan(new TypefaceSpan(runeFont), e2.length(), e2.length() + 1, 34);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                runeText.setSpan(boldSpan, e2.length(), e2.length() + 1, 33);
                int yellow = AppUtils.themeColor(4);
                runeText.setSpan(new ForegroundColorSpan(yellow), e2.length(), e2.length() + 1, 18);
                runeText.setSpan(new ForegroundColorSpan(AppUtils.themeColor(5)), e2.length() + 2, StringsKt.indexOf(s, "\n", 0, false), 18);

                runeText.setSpan(new StyleSpan(2), e2.length() + 2, StringsKt.indexOf(s, "\n", 0, false), 33);
                AlignmentSpan as = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
                // The first newline in s is the one after the name, since the label contains none.
                runeText.setSpan(as, StringsKt.indexOf(s, "\n", 0, false), runeText.length(), 33);
                // j counts rows, not entries, so the rloom and time lines are paired one per row
                // and each list needs at least as many lines as there are rows.
                String rloomLine = (String) rloomLines.get(j);
                // The start index is two past the first '.', which skips the ". " these lines were
                // filtered on.
                String timetxt = StringsKt.substring((String) timeLines.get(j), ViewUtils.emptyRangeUntil(StringsKt.indexOf((String) timeLines.get(j), ".", 0, false) + 2, ((String) timeLines.get(j)).length()));
                // TextUtils.concat keeps the spans of runeText.
                CharSequence rowText = TextUtils.concat(runeText, "\n\n\n\n\n" + rloomLine + "\n\n" + timetxt);
                SpannableString row = new SpannableString(rowText);
                ++j;
                Integer rowColor = AppUtils.themeColor(10);
                rows.add(new Pair<>(row, rowColor));
            }

        }

        grn1.setAdapter(new RowAdapter(1, rows));
        grn1.setNumColumns(1);
        grn1.setVerticalSpacing(1);
        // j is reused here to hold background colour slot 11.
        j = AppUtils.themeColor(11);
        grn1.setBackground(new ColorDrawable(j));
        // The selection is a row index, so 27 is the last of 28 rows.
        grn1.setSelection(startRow);

        grn1.setOnScrollListener(new ScrollListener(grn1, tab));
        final SwipeDetector swipeDetector0 = new SwipeDetector(this, new ScreenGestureListener(180));
        tab.setOnTouchListener(new TouchDispatcher(swipeDetector0, 28));

        final SwipeDetector swipeDetector1 = new SwipeDetector(this, new ScreenGestureListener(181));
        grn1.setOnTouchListener(new ActivityTouchListener(swipeDetector1, 26));

        GridView gridView0 = (GridView) findViewById(R.id.grn0);
        AppUtils.setupCommandGrid(gridView0, new String[0], AppUtils.themeColor(14), AppUtils.themeColor(19), 182);

        final SwipeDetector swipeDetector2 = new SwipeDetector(this, new ScreenGestureListener(182));
        gridView0.setOnTouchListener(new TouchDispatcher(swipeDetector2, 29));
        // The start row is published only after the grid and listeners are set up.
        ViewUtils.currentFieldPosition = startRow;
    }
}
