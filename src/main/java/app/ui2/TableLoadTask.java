/*
 * Turns the flat cell list x, read as rows of 12 cells, into a list of rows of ten (text, color)
 * pairs. It may first start a slide transition on the list. It then rewrites cell 4 of each row as
 * a marker or blank and prefixes cell 2 with cell 10. Finally it walks the cells of every full
 * row, styling them by column and adding a finished row at column 11. Progress updates and the
 * closing ListRefreshTask go through KirjeTabelActivity.instance.runOnUiThread. Once katkestatud
 * is set the walk stops, yet the refresh still runs with the rows built so far.
 */
package app.ui2;

import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.transition.Slide;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obraren.KirjeTabelActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import text.StringUtils2;
import text.StringUtils;

public final class TableLoadTask implements Runnable {

    /**
     * Only 0, 9, 10 and 12 start a transition here; the value is also handed on to
     * ListRefreshTask.
     */
    public final int mode;
    /**
     * Shared flag: when true no slide starts; it is passed on to ListRefreshTask as well.
     */
    public final Ref.BooleanRef suppressSlide;
    public final ListView list;
    /**
     * Changed in place by the marker and prefix passes below, then read by ProgressUpdateTask and
     * ListRefreshTask.
     */
    public final List x;
    public final ProgressBar progressBar;
    /**
     * Shared with ButtonClickListener; it is checked after every cell, and once true the walk
     * ends.
     */
    public final Ref.BooleanRef katkestatud;
    public final Button button;
    /**
     * Handed with the progress bar to ProgressUpdateTask.
     */
    public final Ref.IntRef progressStep;
    public final TextView textView;
    public final CardView cardView;
    public final GridView gridView;
    /**
     * Passed unchanged to ListRefreshTask.
     */
    public final int index;

    public TableLoadTask(int mode, Ref.BooleanRef suppressSlide, ListView list, ArrayList x, ProgressBar progressBar, Ref.BooleanRef katkestatud,
            Button button, Ref.IntRef progressStep, TextView textView, CardView cardView, GridView gridView, int index) {
        this.mode = mode;
        this.suppressSlide = suppressSlide;
        this.list = list;
        this.x = x;
        this.progressBar = progressBar;
        this.katkestatud = katkestatud;
        this.button = button;
        this.progressStep = progressStep;
        this.textView = textView;
        this.cardView = cardView;
        this.gridView = gridView;
        this.index = index;
    }

    // Do the long-running work
    @Override
    public final void run() {
        // Slide the list in from the bottom (80) or from the top (48)
        if ((mode == 9 || mode == 10) && !suppressSlide.element) {
            AppUtils.beginTransition(list, new Slide(80), 600L);
        }
        if (mode == 0 && !suppressSlide.element) {
            AppUtils.beginTransition(list, new Slide(48), 600L);
        }
        if (mode == 12 && !suppressSlide.element) {
            AppUtils.beginTransition(list, new Slide(80), 600L);
        }
        // Every row has 12 cells; cell 4 of a row becomes a marker when it holds "0"
        int lastIndex = CollectionsKt.getLastIndex(x);
        int cell = 4;
        // Largest index up to lastIndex reached from 4 in steps of 12. With 30 cells, lastIndex 29
        // gives 28, so cells 4, 16 and 28 are rewritten; 28 lies in the partial third row, which
        // the later passes skip.
        int lastCell = ProgressionUtilKt.getProgressionLastElement(4, lastIndex, 12);
        // With fewer than five cells lastCell is below 4 and nothing is rewritten.
        if (4 <= lastCell) {
            while (true) {
                if (Intrinsics.areEqual(x.get(cell), "0")) {
                    x.set(cell, AppUtils.stringOf(96));
                } else {
                    // Any other value, null included, becomes an empty string.
                    x.set(cell, "");
                }
                if (cell == lastCell) {
                    break;
                }
                cell += 12;
            }
        }
        // The last index of the full rows; a trailing partial row is left out.
        int fullRowsLastIndex = CollectionsKt.getLastIndex(x) - x.size() % 12;
        int rowStart = 0;
        // With 30 cells fullRowsLastIndex is 29 - 6 = 23 and lastRowStart 12, so rows 0 and 12 are
        // prefixed. Fewer than 12 cells give a negative value and skip the loop.
        int lastRowStart = ProgressionUtilKt.getProgressionLastElement(0, fullRowsLastIndex, 12);
        if (lastRowStart >= 0) {
            while (true) {
                int target = rowStart + 2;
                String prefix = (String) x.get(rowStart + 10);
                // Cell 2 gets cell 10 of its own row in front. This must run before the walk
                // below, which reads the combined cell 2 text for column 2 and compares it with
                // f3.
                x.set(target, AppUtils.combineStrings(prefix, (String) x.get(target)));
                if (rowStart == lastRowStart) {
                    break;
                }
                rowStart += 12;
            }
        }
        ArrayList arrayList = new ArrayList<>();
        // The same color goes into every pair.
        int color = AppUtils.intCode(10);
        SpannableString empty = new SpannableString("");
        // Pairs keep their values across rows until their column overwrites them; all start with
        // the shared empty span.
        Pair pair1 = new Pair<>(empty, 0);
        Pair pair2 = new Pair<>(empty, 0);
        Pair pair3 = new Pair<>(empty, 0);
        Pair pair4 = new Pair<>(empty, 0);
        Pair pair5 = new Pair<>(empty, 0);
        Pair pair6 = new Pair<>(empty, 0);
        Pair pair7 = new Pair<>(empty, 0);
        Pair pair8 = new Pair<>(empty, 0);
        Pair pair9 = new Pair<>(empty, 0);
        Pair pair10 = new Pair<>(empty, 0);
        // Equal to fullRowsLastIndex, so cells of a trailing partial row are never visited and
        // never form a row.
        int lastPos = CollectionsKt.getLastIndex(x) - x.size() % 12;
        if (lastPos >= 0) {
            // Column 6 and column 8 text are held here until column 9 passes them to buildParts.
            String fromText = "";
            String toText = "";
            int pos = 0;
            while (true) {
                CharSequence value = (CharSequence) x.get(pos);
                String text;
                // Null or empty cells give "", so every span is built from non-null text.
                if (value == null || value.length() == 0) {
                    text = "";
                } else {
                    text = (String) x.get(pos);
                }
                SpannableString s = new SpannableString(text);
                // Built from cell 10 of the first row for every row, with "50"; rows whose column
                // 2 text equals it get the detail handling in columns 8 and 9.
                String f3 = AppUtils.combineStrings((String) x.get(10), "50");
                int column = pos % 12;
                // Read before the switch, so in later columns these hold the current row's column
                // 2 and column 0 spans.
                Object third = pair3.getFirst();
                Object first = pair1.getFirst();
                switch (column) {
                    case 0:
                        {
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, used for every span
                            // here.
                            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 33);
                            pair1 = new Pair<>(s, color);
                            break;
                        }
                    case 1:
                        {
                            String id = ((SpannableString) first).toString();
                            // Column 0 text must parse as an integer; empty or other text makes
                            // parseInt throw and ends run. A match with AppState.selectedId adds a
                            // span built from a ForegroundColorSpan of intCode(8).
                            if (Integer.parseInt(id) == AppState.selectedId) {
                                int highlight = AppUtils.intCode(8);
                                s.setSpan(androidx.activity.Outlines.spanAndStyle(s, new ForegroundColorSpan(highlight), 0, 33, 1),
                                        0, s.length(), 33);
                            }
                            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, s.length(), 33);
                            pair2 = new Pair<>(s, color);
                            break;
                        }
                    case 2:
                        {
                            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 33);
                            pair3 = new Pair<>(s, color);
                            break;
                        }
                    case 3:
                        {
                            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, s.length(), 33);
                            pair4 = new Pair<>(s, color);
                            break;
                        }
                    case 4:
                        {
                            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 33);
                            pair5 = new Pair<>(s, color);
                            break;
                        }
                    case 5:
                        {
                            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, s.length(), 33);
                            pair6 = new Pair<>(s, color);
                            break;
                        }
                    case 6:
                        // Columns 6, 8 and 10 get no pair of their own; 6 and 8 only feed fromText
                        // and toText.
                        fromText = s.toString();
                        break;
                    case 7:
                        {
                            s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 33);
                            pair8 = new Pair<>(s, color);
                            break;
                        }
                    case 8:
                        toText = s.toString();
                        // pair7 is written only in columns 8 and 9. It starts empty for each row,
                        // so a row whose column 8 gives no detail shows none.
                        pair7 = new Pair<>(empty, color);
                        if (!Intrinsics.areEqual(text, "")) {
                            SpannableString typeCell = (SpannableString) third;
                            // Splits text at its first "/": head runs up to and including the
                            // character two places before it, then a line break, then the
                            // character before, the slash and the one after. For "Mon 3/4" the
                            // slash is at 5, giving "Mon " and "3/4". The text must hold a "/"
                            // with a character on each side.
                            if (Intrinsics.areEqual(typeCell.toString(), f3)) {
                                int slash = StringUtils2.indexOf(text, "/", 0, false, 6);
                                int afterSlash = StringUtils2.indexOf(text, "/", 0, false, 6) + 1;
                                String around = StringUtils2.substring(text, new IntRange(slash - 1, afterSlash));
                                int headEnd = StringUtils2.indexOf(text, "/", 0, false, 6) - 2;
                                String head = androidx.activity.Outlines.concatThree(StringUtils2.substring(text, new IntRange(0, headEnd)), "\n",
                                        around);
                                // pos - 2 is the row's column 6 cell; its text from three
                                // characters past its first "/" is split on commas and the first
                                // two parts are used, so at least one comma is needed. "12/ab5,7"
                                // gives "5" and "7" before formatPart.
                                int prev = pos - 2;
                                String prevText = (String) x.get(prev);
                                int partsStart = StringUtils2.indexOf((CharSequence) x.get(prev), "/", 0, false, 6) + 3;
                                List parts = StringUtils2.split(StringUtils2.substring(prevText,
                                        RangesKt.until(partsStart, ((String) x.get(prev)).length())), new String[]{","});
                                String firstPart = AppUtils.formatPart((String) parts.get(0));
                                String secondPart = AppUtils.formatPart((String) parts.get(1));
                                // pos + 1 is column 9; IntRange is inclusive, so cutting to length
                                // - 8 drops the last seven characters, and each remaining space is
                                // padded with stringOf(101) on both sides.
                                int next = pos + 1;
                                String nextText = (String) x.get(next);
                                int nextEnd = ((String) x.get(next)).length() - 8;
                                String timeText = StringUtils.replace(StringUtils2.substring(nextText, new IntRange(0, nextEnd)), " ",
                                        " " + AppUtils.stringOf(101) + " ");
                                String marker = AppUtils.stringOf(101);
                                String detail = androidx.activity.Outlines.appendAndBuild(new StringBuilder().append(firstPart)
                                        .append("~").append(secondPart).append(" ").append(marker), " ", timeText);
                                SpannableString spanned = AppUtils.buildSpans("",
                                        androidx.activity.Outlines.concatThree(head, "\n", detail), "", 2,
                                        AppState.selectedDate)[0];
                                // Ranges come from the first line break in the text buildSpans
                                // returned: normal alignment up to one character before it,
                                // opposite alignment for the two characters after it.
                                spanned.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0,
                                        StringUtils2.indexOf(spanned, "\n", 0, false, 6) - 1, 33);
                                spanned.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                                        StringUtils2.indexOf(spanned, "\n", 0, false, 6) + 1,
                                        StringUtils2.indexOf(spanned, "\n", 0, false, 6) + 3, 33);
                                // FixedLineHeightSpan covers the same range as the first alignment span
                                // above.
                                spanned.setSpan(new FixedLineHeightSpan(), 0, StringUtils2.indexOf(spanned, "\n", 0, false, 6) - 1,
                                        33);
                                // The last detail.length() characters are aligned as the detail
                                // line.
                                spanned.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
                                        spanned.length() - detail.length(), spanned.length(), 33);
                                pair7 = new Pair<>(spanned, color);
                                // Column 9 then calls buildParts with column 6 text as both
                                // arguments.
                                toText = fromText;
                            }
                            // Text is split at its first line break; the first part is styled by
                            // buildSpans mode 3 and any remainder by mode 4 with the row's column
                            // 1 text, shrunk to 0.8 and joined on a new line.
                            if (Intrinsics.areEqual(typeCell.toString(), AppUtils.stringOf(51))
                                    || Intrinsics.areEqual(typeCell.toString(), AppUtils.stringOf(52))) {
                                int lineEnd = StringUtils2.indexOf(text, "\n", 0, false, 6) + 1;
                                String head = StringUtils2.substring(text, new IntRange(0, lineEnd));
                                String rest;
                                if (head.length() < text.length()) {
                                    rest = StringUtils2.substring(text, RangesKt.until(head.length() + 1, text.length()));
                                } else {
                                    rest = "";
                                }
                                SpannableString spanned = AppUtils.buildSpans("", head, "", 3,
                                        AppState.selectedDate)[0];
                                spanned.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0,
                                        StringUtils2.indexOf(spanned, "\n", 0, false, 6) - 1, 33);
                                spanned.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                                        StringUtils2.indexOf(spanned, "\n", 0, false, 6) + 1,
                                        StringUtils2.indexOf(spanned, "\n", 0, false, 6) + 2, 33);
                                spanned.setSpan(new FixedLineHeightSpan(), 0, StringUtils2.indexOf(spanned, "\n", 0, false, 6) - 1,
                                        33);
                                if (!Intrinsics.areEqual(rest, "")) {
                                    String name = ((SpannableString) pair2.getFirst()).toString();
                                    SpannableString restSpanned = AppUtils.buildSpans(name, rest, "", 4,
                                            AppState.selectedDate)[0];
                                    restSpanned.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0,
                                            restSpanned.length(), 33);
                                    restSpanned.setSpan(new RelativeSizeSpan(0.8F), 0, restSpanned.length(), 33);
                                    CharSequence joined = TextUtils.concat(spanned, "\n", restSpanned);
                                    spanned = new SpannableString(joined);
                                }
                                pair7 = new Pair<>(spanned, color);
                            }
                        }
                        break;
                    case 9:
                        {
                            pair10 = new Pair<>(s, color);
                            SpannableString typeCell = (SpannableString) third;
                            // Replaces column 8's detail with column 9 text cut and padded as in
                            // column 8: the last seven characters dropped, spaces padded with
                            // stringOf(101).
                            if (Intrinsics.areEqual(typeCell.toString(), AppUtils.stringOf(71))) {
                                int end = text.length() - 8;
                                String shortened = StringUtils.replace(StringUtils2.substring(text, new IntRange(0, end)), " ",
                                        " " + AppUtils.stringOf(101) + " ");
                                SpannableString shortSpanned = new SpannableString(shortened);
                                pair7 = new Pair<>(shortSpanned, color);
                            }
                            // Column 7's pair is replaced by a count in parentheses, such as
                            // "(3)", of t1 rows whose c5 equals column 0 text and whose c2 is 51
                            // or 52.
                            if (Intrinsics.areEqual(typeCell.toString(), f3)) {
                                String f0 = ((SpannableString) first).toString();
                                String count = "(" + AppUtils.runQuery("select count(*) from t1 where c5='" + f0
                                        + "' and (c2='51' or c2='52')").get(0) + ")";
                                SpannableString countText = new SpannableString(count);
                                countText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0,
                                        countText.length(), 33);
                                pair8 = new Pair<>(countText, color);
                            }
                            // Only element 9 of the buildParts result is used.
                            CharSequence charSequence = AppUtils.buildParts(fromText, toText)[9];
                            SpannableString lf = new SpannableString("\n ");
                            // The extra line is shrunk to the same 0.8 size as the remainder added
                            // in column 8.
                            if (Intrinsics.areEqual(typeCell.toString(), AppUtils.stringOf(51))
                                    || Intrinsics.areEqual(typeCell.toString(), AppUtils.stringOf(52))) {
                                lf.setSpan(new RelativeSizeSpan(0.8F), 0, lf.length(), 33);
                            }
                            // Count the line breaks of the detail cell
                            CharSequence detailText = (CharSequence) pair7.getFirst();
                            int n = 0;
                            for (int k = 0; k < detailText.length(); k++) {
                                if (detailText.charAt(k) == '\n') {
                                    n++;
                                }
                            }
                            // Two or more breaks, as in "a\nb\nc", append "\n " to the buildParts
                            // text.
                            if (n > 1) {
                                charSequence = TextUtils.concat(charSequence, lf);
                            }
                            SpannableString f2 = new SpannableString(charSequence);
                            f2.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, f2.length(), 33);
                            // pair9 shows f2 only for f3 and stringOf(71) rows; other rows get the
                            // empty span.
                            if (!Intrinsics.areEqual(typeCell.toString(), f3) && !Intrinsics.areEqual(typeCell.toString(), AppUtils.stringOf(71))) {
                                pair9 = new Pair<>(empty, color);
                            } else {
                                pair9 = new Pair<>(f2, color);
                            }
                            break;
                        }
                    case 11:
                        {
                            // A row is complete only at column 11, after all its columns set their
                            // pairs; this pair order is the order handed on to ListRefreshTask.
                            arrayList.add(CollectionsKt.listOf(new Pair[]{pair1, pair2, pair3, pair4, pair5, pair6, pair7,
                                    pair8, pair9, pair10}));
                            // 0 is View.VISIBLE; while the bar shows, a progress update is posted
                            // after each finished row.
                            if (progressBar.getVisibility() == 0) {
                                try {
                                    // Lets the catch below compile
                                    if (false) {
                                        throw (InterruptedException) null;
                                    }
                                    KirjeTabelActivity.instance
                                            .runOnUiThread(new ProgressUpdateTask(pos, x, progressStep, progressBar));
                                } catch (InterruptedException interruptedException) {}
                            }
                            break;
                        }
                    default:
                        break;
                }
                // Checked after every cell, so a cancel can leave the current row unfinished and
                // unadded.
                if (katkestatud.element) {
                    break;
                }
                // The button lets the user cancel the loading
                ButtonClickListener jj = new ButtonClickListener(button, katkestatud);
                button.setOnClickListener(jj);
                if (pos == lastPos) {
                    break;
                }
                pos++;
            }
        }
        try {
            // Lets the catch below compile
            if (false) {
                throw (InterruptedException) null;
            }
            // Runs after a normal end or a cancel, handing over the rows built so far with the
            // changed x.
            KirjeTabelActivity.instance.runOnUiThread(new ListRefreshTask(x, list, arrayList,
                    progressBar, textView, cardView, mode, suppressSlide, gridView, index));
        } catch (InterruptedException interruptedException) {}
    }

}
