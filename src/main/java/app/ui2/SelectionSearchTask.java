/*
 * Runnable with two jobs chosen by mode: mode 0 adds a flag to the table activity's window, and
 * any other mode runs a search off the UI thread. The search reads the stored selection and the
 * spinner fields and counts the rows filterRows returns for the full selection between two day
 * bounds. It then builds combinations of the marked fields and counts each one. Loaded year rows
 * are used when they cover the range; otherwise it waits for rows while posting progress updates.
 * It writes lastSelection, dateCursor and items in DateGridController and finally posts a
 * ResultsDisplayUpdater holding the counts, choice lists and labelled spans.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.Outlines;
import app.ui.ViewUtils;
import collections.ArrayUtils;
import com.obraren.KirjeTabelActivity;
import com.obraren.ObrarenActivity;
import com.obraren.R;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import text.StringUtils;
import text.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class SelectionSearchTask implements Runnable {
    /**
     * 0 takes the window-flag path; any other value runs the search.
     */
    public final int mode;

    public SelectionSearchTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 ends here and reads none of the shared state used below.
                KirjeTabelActivity.instance.getWindow().addFlags(128);
                return;
        }
        int id = DateGridController.selectedId;
        // Views come from the root of ObrarenActivity's window, not from the table activity used
        // by mode 0.
        View cv = ObrarenActivity.instance.getWindow().getDecorView().getRootView();
        TextView titleView = (TextView) cv.findViewById(R.id.ab830);
        ProgressBar pb = (ProgressBar) cv.findViewById(R.id.pbc2);
        int progressTint = AppUtils.getIntResource(14);
        ColorStateList tintColors = ColorStateList.valueOf(progressTint);
        pb.setProgressTintList(tintColors);
        TextView progressText = (TextView) cv.findViewById(R.id.pbt2);
        ArrayList selectionRow = Outlines.queryList("select c3 from t1 where c0=", DateGridController.selectedId);
        // An empty query result throws at get(0), and a null first value fails the check that
        // follows.
        Object storedSelection = selectionRow.get(0);
        Intrinsics.checkNotNull(storedSelection);
        // Doubling each single quote gives the form SQL needs for a quote inside a single-quoted
        // literal.
        DateGridController.lastSelection = StringUtils.replace((String) storedSelection, "'", "''");
        ObjectRef s = new ObjectRef();
        String spinnerValues = DateGridController.readSpinnerValues();
        s.element = spinnerValues;
        // The two hyphenated values are rewritten only in this copy, so their hyphens are not
        // counted as unset fields. s keeps the original text for splitting.
        String cleaned = StringUtils.replace(StringUtils.replace(spinnerValues, "kass-jänes", "kass jänes"), "õhk-raud", "õhk raud");
        // number of unset fields
        int unsetFieldCount = 0;
        for (int charIndex = 0; charIndex < cleaned.length(); charIndex++) {
            if (cleaned.charAt(charIndex) == '-') {
                unsetFieldCount++;
            }
        }
        // Each unset field is a lone "-", so setFieldCount is the number of set fields among the first
        // nine. For example, three dashes give 6.
        int setFieldCount = 9 - unsetFieldCount;
        // Indexes 0 to 8 are the nine selectors, 9 holds a slash-separated value, and 10 and 11
        // hold the range bounds, so fewer than twelve fields throws below.
        List spinnerFields = StringUtils2.split((CharSequence) s.element, new String[]{","});
        // Only the part before the first slash is parsed; text that is not an integer throws
        // NumberFormatException.
        int field9Prefix = Integer.parseInt((String) StringUtils2.split((CharSequence) spinnerFields.get(9), new String[]{"/"}).get(0));
        // The row is chosen by setFieldCount - 1 and the column by field9Prefix - 1. For example, setFieldCount = 3 and
        // field9Prefix = 1 give 8 - 1 = 7. An field9Prefix beyond the row's length throws.
        List combinationTable = ViewUtils.arrayListOf(new Integer[][]{{4}, {4}, {8, 4}, {16, 8, 4}, {32, 16, 8, 4}, {64, 32, 16, 8, 4}, {128, 64, 32, 16, 8, 4}, {256, 128, 64, 32, 16, 8, 4}, {512, 256, 128, 64, 32, 16, 8, 4}});
        int col;
        // When field9Prefix equals setFieldCount, or no field is set, col stays 0 and the combination loop never
        // runs.
        if (setFieldCount != field9Prefix && setFieldCount > 0) {
            // col is the number of combinations built later. For example, setFieldCount 4 and
            // field9Prefix 2 take row 3, {16, 8, 4}, at element 1, so col is 8 - 1 = 7.
            col = ((Integer[]) combinationTable.get(setFieldCount - 1))[field9Prefix - 1].intValue() - 1;
        } else {
            col = 0;
        }
        // Day strings are compared with String.compareTo below, so row days and these bounds must
        // share a format whose text order matches date order.
        String s4 = AppUtils.normalizeToken((String) spinnerFields.get(10));
        String rangeEndDay = AppUtils.normalizeToken((String) spinnerFields.get(11));
        // Reset before counting so that a previous run's count does not carry over.
        DateGridController.dateCursor = 0;
        // whether the loaded rows already cover the requested date range
        boolean rangeLoaded = false;
        // Only the first and last rows are checked, which relies on yearData being ordered by day.
        // Column 1 holds a value whose text before the first space is the day.
        if (AppUtils.yearData.size() != 0) {
            Object get2 = AppUtils.yearData.get(0).get(1);
            Intrinsics.checkNotNull(get2);
            String firstDay = (String) StringUtils2.split((String) get2, new String[]{" "}).get(0);
            Object get3 = AppUtils.yearData.get(ViewUtils.lastIndexOfList(AppUtils.yearData)).get(1);
            Intrinsics.checkNotNull(get3);
            String lastDay = (String) StringUtils2.split((String) get3, new String[]{" "}).get(0);
            if (firstDay.compareTo(s4) <= 0 && lastDay.compareTo(rangeEndDay) >= 0) {
                rangeLoaded = true;
            }
        }
        if (rangeLoaded) {
            ArrayList inRange = new ArrayList();
            for (Object q : AppUtils.yearData) {
                Object rowDateCell = ((List) q).get(1);
                Intrinsics.checkNotNull(rowDateCell);
                String day = (String) StringUtils2.split((String) rowDateCell, new String[]{" "}).get(0);
                if (day.compareTo(s4) >= 0 && day.compareTo(rangeEndDay) <= 0)
                    inRange.add(q);
            }
            // dateCursor ends as the number of rows whose day lies in [s4, rangeEndDay], both bounds
            // inclusive.
            for (Object q : inRange)
                DateGridController.dateCursor++;
        } else {
            // wait for the rows to load, refreshing the progress views on every update
            int lastSeenCounter = 0;
            // Spins without sleeping until yearData gains rows from elsewhere, posting a progress
            // refresh only when updateCounter has changed since the last post. If yearData already
            // holds rows that do not cover the range, the loop exits at once and the count below
            // uses those rows as they are.
            while (AppUtils.yearData.size() == 0) {
                int counter = AppUtils.updateCounter;
                if (lastSeenCounter != counter) {
                    ObrarenActivity.instance.runOnUiThread(new TaskRunnable(progressText, pb, titleView));
                    lastSeenCounter = counter;
                }
            }
            ArrayList inRange = new ArrayList();
            for (Object q3 : AppUtils.yearData) {
                Object get3 = ((List) q3).get(1);
                Intrinsics.checkNotNull(get3);
                String day = (String) StringUtils2.split((String) get3, new String[]{" "}).get(0);
                if (day.compareTo(s4) >= 0 && day.compareTo(rangeEndDay) <= 0)
                    inRange.add(q3);
            }
            for (Object q3 : inRange)
                DateGridController.dateCursor++;
            // This thread is not the UI thread, so the views are reset there.
            ObrarenActivity.instance.runOnUiThread(() -> {
                progressText.setText("");
                pb.setMax(0);
                pb.setProgress(0);
            });
            // Posted after the reset above, so on the UI thread it runs after the views are
            // cleared.
            ObrarenActivity.instance.runOnUiThread(new DelayedTask(titleView, 1));
        }
        // Where a ternary maps 0 to 0, the choice is simply the index.
        int field0Index = ArrayUtils.indexOf(AppUtils.valuesA, spinnerFields.get(0));
        int field0Choice = field0Index == 0 ? 0 : field0Index;
        int field1Index = ArrayUtils.indexOf(AppUtils.valuesB, spinnerFields.get(1));
        int field1Choice = field1Index == 0 ? 0 : field1Index;
        int field2Index = ArrayUtils.indexOf(AppUtils.valuesC, spinnerFields.get(2));
        int field2Choice = field2Index == 0 ? 0 : field2Index;
        int field3Index = ArrayUtils.indexOf(AppUtils.valuesC, spinnerFields.get(3));
        int field3Choice = field3Index == 0 ? 0 : field3Index;
        int field4Index = ArrayUtils.indexOf(AppUtils.valuesD, spinnerFields.get(4));
        // Fields 4 and 5 shift down by one, so index 0 becomes -1, the value t2 uses for them, and
        // index 3 becomes 2.
        int field4Choice = field4Index == 0 ? -1 : field4Index - 1;
        int field5Index = ArrayUtils.indexOf(AppUtils.valuesE, spinnerFields.get(5));
        int field5Choice = field5Index == 0 ? -1 : field5Index - 1;
        int field6Index = ArrayUtils.indexOf(AppUtils.valuesF, spinnerFields.get(6));
        int field6Choice = field6Index == 0 ? 0 : field6Index;
        int field7Index = ArrayUtils.indexOf(AppUtils.valuesG, spinnerFields.get(7));
        int field7Choice = field7Index == 0 ? 0 : field7Index;
        int field8Index = ArrayUtils.indexOf(AppUtils.valuesH, spinnerFields.get(8));
        int field8Choice = field8Index == 0 ? 0 : field8Index;
        // t1 starts with the full selection's nine choices, and each combination's list is
        // appended after it.
        ArrayList t1 = ViewUtils.arrayListOf(new List[]{ViewUtils.listOfArray(new Integer[]{field0Choice, field1Choice, field2Choice, field3Choice, field4Choice, field5Choice, field6Choice, field7Choice, field8Choice})});
        // t2 gives each field the value it takes at index 0 and fills every field that a
        // combination leaves out.
        List t2 = ViewUtils.arrayListOf(new Integer[]{0, 0, 0, 0, -1, -1, 0, 0, 0});
        IntRef fullMatchCount = new IntRef();
        // With all nine fields unset, the count is 0 and filterRows is not called.
        fullMatchCount.element = unsetFieldCount != 9 ? DateGridController.filterRows(s4, rangeEndDay, (List) t1.get(0)).size() : 0;
        // The IntRange is inclusive and ends two characters before the first slash. For s =
        // "x,y,2/4" the slash is at 5, the range is 0..3 and the label is "x,y,".
        String selectionLabel = StringUtils2.substring((String) s.element, new IntRange(0, StringUtils2.indexOf((CharSequence) s.element, "/", 0, false, 6) - 2));
        // Replaces any earlier list, so items holds this run's choice lists in the same order as
        // t1.
        DateGridController.items = ViewUtils.arrayListOf(new List[]{(List) t1.get(0)});
        String[] labels = new String[1];
        labels[0] = selectionLabel + " \t…  " + fullMatchCount.element;
        SpannableString[] fullSelectionSpans = AppUtils.buildSpans("", labels[0], "", 9, DateGridController.newDate);
        fullSelectionSpans[0].setSpan(new RelativeSizeSpan(AppUtils.relativeSizeFactor), 0, fullSelectionSpans[0].length(), 33);
        ObjectRef resultSpans = new ObjectRef();
        // resultSpans and DateGridController.items grow together, one entry per choice list, with
        // the full selection first.
        resultSpans.element = new SpannableString[]{fullSelectionSpans[0]};
        IntRef totalMatchCount = new IntRef();
        totalMatchCount.element = fullMatchCount.element;
        // Combinations are built only if something is set, the full selection matched at least one
        // row, and setFieldCount differs from field9Prefix.
        if (unsetFieldCount != 9 && fullMatchCount.element >= 1 && setFieldCount != field9Prefix) {
            String fieldTokens = "", binary = "";
            // binary gets 0 for a lone "-" and 1 otherwise, one character per field, and
            // fieldTokens gets one " 0xA "-style token per field for the labels to edit later. For
            // example, fields A, -, C start as "101" and " 0xA  1x-  2xC ".
            for (int fieldIndex = 0; fieldIndex < 9; fieldIndex++) {
                String replacement2 = Intrinsics.areEqual(spinnerFields.get(fieldIndex), "-") ? "0" : "1";
                binary = Outlines.concat(binary, replacement2);
                fieldTokens = fieldTokens + " " + fieldIndex + "x" + spinnerFields.get(fieldIndex) + " ";
            }
            final String tripleMark = "111";
            if (!Intrinsics.areEqual(spinnerFields.get(4), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(4, 4), "1").toString();
            if (!Intrinsics.areEqual(spinnerFields.get(5), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(5, 5), "1").toString();
            if (!Intrinsics.areEqual(spinnerFields.get(6), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(6, 6), "1").toString();
            // Setting fields 5 and 6 together, field 7, or field 8 also marks positions from 4
            // upward, so those fields enter the mask even when left as "-". With only field 7 set,
            // "000000010" becomes "000011110".
            if (!Intrinsics.areEqual(spinnerFields.get(5), "-") && !Intrinsics.areEqual(spinnerFields.get(6), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(4, 6), tripleMark).toString();
            if (!Intrinsics.areEqual(spinnerFields.get(7), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(4, 7), "1111").toString();
            if (!Intrinsics.areEqual(spinnerFields.get(8), "-"))
                binary = StringUtils2.replaceRange(StringUtils2.replaceRange(binary, new IntRange(4, 6), tripleMark).toString(), new IntRange(8, 8), "1").toString();
            final String b = binary;
            int maskWidth = 0;
            // maskWidth is the mask width, that is, the number of marked positions.
            for (int i = 0; i < b.length(); i++) {
                if (b.charAt(i) == '1')
                    maskWidth++;
            }
            // The views are set on the UI thread, ahead of the progress tasks posted below.
            ObrarenActivity.instance.runOnUiThread(() -> {
                // The max is col + 1, while the tasks below post steps 1 to col.
                pb.setMax(col + 1);
                pb.setProgress(0);
                progressText.setText("");
            });
            IntRef progressStep = new IntRef();
            progressStep.element = 1;
            // Each q2 is a bit pattern over the marked positions. Distinct patterns need col <
            // 2^maskWidth, because a longer binary string is read from its left end only.
            for (int q2 = 1; q2 <= col; ++q2) {
                // q2 in binary, left-padded with zeros to the number of set fields
                String n = String.format("%" + maskWidth + "s", Integer.toString(q2, 2));
                Intrinsics.checkNotNullExpressionValue(n, "format(format, *args)");
                Pattern nativePattern = Pattern.compile(" ");
                Intrinsics.checkNotNullExpressionValue(nativePattern, "compile(pattern)");
                // For example, maskWidth = 3 and q2 = 2 give " 10", which becomes "010".
                String replacement2 = nativePattern.matcher(n).replaceAll("0");
                Intrinsics.checkNotNullExpressionValue(replacement2, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                String spreadBits = "";
                int bitIndex = 0;
                // The bits of q2 are spread over the marked positions in order, with zeros
                // elsewhere. For example, b = "110100000" and q2 = 2 give "010" and spreadBits
                // "010000000".
                for (int y2 = 0; y2 < 9; y2++) {
                    if (Intrinsics.areEqual(String.valueOf(b.charAt(y2)), "1")) {
                        spreadBits = spreadBits + replacement2.charAt(bitIndex);
                        ++bitIndex;
                    } else {
                        spreadBits = Outlines.concat(spreadBits, "0");
                    }
                }
                // Each combination label starts from the full fieldTokens token list, and the array grows
                // so labels[q2] exists.
                labels = (String[]) ArrayUtils.plus(labels, fieldTokens);
                ArrayList r = new ArrayList();
                // r takes the full selection's choice where spreadBits marks a field and t2's
                // value otherwise. The label puts % after the x of each chosen token.
                for (int w = 0; w < 9; ++w) {
                    if (Intrinsics.areEqual(String.valueOf(spreadBits.charAt(w)), "1") && Intrinsics.areEqual(String.valueOf(b.charAt(w)), "1")) {
                        r.add(((List) t1.get(0)).get(w));
                        labels[q2] = StringUtils.replace(labels[q2], " " + w + "x" + spinnerFields.get(w) + " ", " " + w + "x%" + spinnerFields.get(w) + " ");
                    } else {
                        r.add(t2.get(w));
                    }
                }
                // Stripping each " dx" prefix leaves only the values, with chosen ones led by %: "
                // 0x%A  1x-  2xC " becomes "%A - C ".
                for (int d = 0; d < 9; ++d)
                    labels[q2] = StringUtils.replace(labels[q2], " " + d + "x", "");
                t1.add(r);
                // Each combination is counted over the same day bounds as the full selection.
                int size = DateGridController.filterRows(s4, rangeEndDay, r).size();
                // totalMatchCount accumulates the full-selection count plus every combination's count.
                totalMatchCount.element += size;
                SpannableString[] combinationSpans = AppUtils.buildSpans("", labels[q2] + " \t…  " + size, "", 9, DateGridController.newDate);
                combinationSpans[0].setSpan(new RelativeSizeSpan(AppUtils.relativeSizeFactor), 0, combinationSpans[0].length(), 33);
                DateGridController.items.add(r);
                resultSpans.element = ArrayUtils.plus((Object[]) resultSpans.element, combinationSpans[0]);
                // Each UI task gets its own copy of the counter, taken before the next increment.
                IntRef shown = new IntRef();
                shown.element = progressStep.element;
                ObrarenActivity.instance.runOnUiThread(new TaskRunnable(pb, shown, progressText));
                progressStep.element += 1;
            }
        }

        try {
            // The pause blocks only this thread; UI tasks already posted are not held back by it.
            Thread.sleep(333L);
        } catch (InterruptedException interrupted) {
            throw rethrow(interrupted);
        }
        // 4 is View.INVISIBLE. Set on the UI thread, after the progress tasks posted above.
        ObrarenActivity.instance.runOnUiThread(() -> {
            progressText.setVisibility(4);
            pb.setVisibility(4);
        });
        // Posted last, so on the UI thread it follows the hide above and every progress task.
        ObrarenActivity.instance.runOnUiThread(new ResultsDisplayUpdater(unsetFieldCount, s, fullMatchCount, totalMatchCount, resultSpans, t1, titleView, s4, rangeEndDay));
    }

    // rethrows a checked exception unchanged from run()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, and the erased cast checks nothing, so
        // the original checked exception propagates. The return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
