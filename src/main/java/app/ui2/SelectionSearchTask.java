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

/**
 * With mode 0 this only adds window flag 128 (FLAG_KEEP_SCREEN_ON) to the KirjeTabelActivity
 * window. Any other mode counts rows in the selected date range and posts the result views.
 */
public final class SelectionSearchTask implements Runnable {
    public final int mode;

    public SelectionSearchTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                KirjeTabelActivity.instance.getWindow().addFlags(128);
                return;
        }
        int id = DateGridController.selectedId;
        View cv = ObrarenActivity.instance.getWindow().getDecorView().getRootView();
        TextView titleView = (TextView) cv.findViewById(R.id.ab830);
        ProgressBar pb = (ProgressBar) cv.findViewById(R.id.pbc2);
        int col110 = AppUtils.getIntResource(14);
        ColorStateList clrst = ColorStateList.valueOf(col110);
        pb.setProgressTintList(clrst);
        TextView progressText = (TextView) cv.findViewById(R.id.pbt2);
        ArrayList t1hlp2 = Outlines.queryList("select c3 from t1 where c0=", DateGridController.selectedId);
        Object get1 = t1hlp2.get(0);
        Intrinsics.checkNotNull(get1);
        // Doubling single quotes lets lastSelection sit inside a quoted SQL string literal.
        DateGridController.lastSelection = StringUtils.replace((String) get1, "'", "''");
        ObjectRef s = new ObjectRef();
        String s2 = DateGridController.readSpinnerValues();
        s.element = s2;
        // These two values contain hyphens of their own. Rewriting them keeps those hyphens out of
        // the unset-field count below.
        String cleaned = StringUtils.replace(StringUtils.replace(s2, "kass-jänes", "kass jänes"), "õhk-raud", "õhk raud");
        // number of unset fields
        int num = 0;
        for (int cntX = 0; cntX < cleaned.length(); cntX++) {
            if (cleaned.charAt(cntX) == '-') {
                num++;
            }
        }
        // Each unset field is a lone "-", so anon2 is the number of set fields among the first
        // nine. For example, three dashes give 6.
        int anon2 = 9 - num;
        List anon = StringUtils2.split((CharSequence) s.element, new String[]{","});
        // Needs at least twelve comma-separated fields. Field 9 looks like "n/…", and the part
        // before the slash must parse as an int.
        int anon3 = Integer.parseInt((String) StringUtils2.split((CharSequence) anon.get(9), new String[]{"/"}).get(0));
        // The row is chosen by anon2 - 1 and the column by anon3 - 1. For example, anon2 = 3 and
        // anon3 = 1 give 8 - 1 = 7. An anon3 beyond the row's length throws.
        List sqrs = ViewUtils.arrayListOf(new Integer[][]{{4}, {4}, {8, 4}, {16, 8, 4}, {32, 16, 8, 4}, {64, 32, 16, 8, 4}, {128, 64, 32, 16, 8, 4}, {256, 128, 64, 32, 16, 8, 4}, {512, 256, 128, 64, 32, 16, 8, 4}});
        int col;
        // When anon3 equals anon2, or no field is set, col stays 0 and the combination loop never
        // runs.
        if (anon2 != anon3 && anon2 > 0) {
            col = ((Integer[]) sqrs.get(anon2 - 1))[anon3 - 1].intValue() - 1;
        } else {
            col = 0;
        }
        // Days are compared as plain strings. These bounds and the row days must share a format
        // whose text order is date order.
        String s4 = AppUtils.normalizeToken((String) anon.get(10));
        String s5 = AppUtils.normalizeToken((String) anon.get(11));
        DateGridController.dateCursor = 0;
        // whether the loaded rows already cover the requested date range
        boolean flag22 = false;
        // The first and last rows are taken as the earliest and latest days. This assumes dataRows
        // is sorted by column 1.
        if (AppUtils.yearData.size() != 0) {
            Object get2 = AppUtils.yearData.get(0).get(1);
            Intrinsics.checkNotNull(get2);
            // Column 1 holds a day followed by a space. Only the day part is compared.
            String firstDay = (String) StringUtils2.split((String) get2, new String[]{" "}).get(0);
            Object get3 = AppUtils.yearData.get(ViewUtils.lastIndexOfList(AppUtils.yearData)).get(1);
            Intrinsics.checkNotNull(get3);
            String lastDay = (String) StringUtils2.split((String) get3, new String[]{" "}).get(0);
            if (firstDay.compareTo(s4) <= 0 && lastDay.compareTo(s5) >= 0) {
                flag22 = true;
            }
        }
        if (flag22) {
            ArrayList inRange = new ArrayList();
            for (Object q : AppUtils.yearData) {
                Object get5 = ((List) q).get(1);
                Intrinsics.checkNotNull(get5);
                String day = (String) StringUtils2.split((String) get5, new String[]{" "}).get(0);
                if (day.compareTo(s4) >= 0 && day.compareTo(s5) <= 0)
                    inRange.add(q);
            }
            // dateCursor ends as the number of rows whose day lies in [s4, s5], both bounds
            // inclusive.
            for (Object q : inRange)
                DateGridController.dateCursor++;
        } else {
            // wait for the rows to load, refreshing the progress views on every update
            int cntr3 = 0;
            // This spins without sleeping until another thread fills dataRows, and it never
            // returns if that never happens. If rows exist but do not cover the range, the loop is
            // skipped and the existing rows are counted.
            while (AppUtils.yearData.size() == 0) {
                int counter = AppUtils.updateCounter;
                if (cntr3 != counter) {
                    ObrarenActivity.instance.runOnUiThread(new TaskRunnable(progressText, pb, titleView));
                    cntr3 = counter;
                }
            }
            ArrayList inRange = new ArrayList();
            for (Object q3 : AppUtils.yearData) {
                Object get3 = ((List) q3).get(1);
                Intrinsics.checkNotNull(get3);
                String day = (String) StringUtils2.split((String) get3, new String[]{" "}).get(0);
                if (day.compareTo(s4) >= 0 && day.compareTo(s5) <= 0)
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
            ObrarenActivity.instance.runOnUiThread(new DelayedTask(titleView, 1));
        }
        int v1a = ArrayUtils.indexOf(AppUtils.valuesA, anon.get(0));
        int v1a2 = v1a == 0 ? 0 : v1a;
        int v1b = ArrayUtils.indexOf(AppUtils.valuesB, anon.get(1));
        int v1b2 = v1b == 0 ? 0 : v1b;
        int v1c = ArrayUtils.indexOf(AppUtils.valuesC, anon.get(2));
        int v1c2 = v1c == 0 ? 0 : v1c;
        int v1c3 = ArrayUtils.indexOf(AppUtils.valuesC, anon.get(3));
        int v1c4 = v1c3 == 0 ? 0 : v1c3;
        int v1d = ArrayUtils.indexOf(AppUtils.valuesD, anon.get(4));
        // Fields 4 and 5 shift down by one, so index 0 becomes -1, matching their defaults in t2.
        int v1d2 = v1d == 0 ? -1 : v1d - 1;
        int v1e = ArrayUtils.indexOf(AppUtils.valuesE, anon.get(5));
        int v1e2 = v1e == 0 ? -1 : v1e - 1;
        int v1f = ArrayUtils.indexOf(AppUtils.valuesF, anon.get(6));
        int v1f2 = v1f == 0 ? 0 : v1f;
        int v1g = ArrayUtils.indexOf(AppUtils.valuesG, anon.get(7));
        int v1g2 = v1g == 0 ? 0 : v1g;
        int v1h = ArrayUtils.indexOf(AppUtils.valuesH, anon.get(8));
        int v1h2 = v1h == 0 ? 0 : v1h;
        ArrayList t1 = ViewUtils.arrayListOf(new List[]{ViewUtils.listOfArray(new Integer[]{v1a2, v1b2, v1c2, v1c4, v1d2, v1e2, v1f2, v1g2, v1h2})});
        // Defaults per field, used wherever a combination leaves a field out.
        List t2 = ViewUtils.arrayListOf(new Integer[]{0, 0, 0, 0, -1, -1, 0, 0, 0});
        IntRef anon4 = new IntRef();
        // Row count with every set field applied. It is 0 when all nine fields are unset.
        anon4.element = num != 9 ? DateGridController.filterRows(s4, s5, (List) t1.get(0)).size() : 0;
        String anon5 = StringUtils2.substring((String) s.element, new IntRange(0, StringUtils2.indexOf((CharSequence) s.element, "/", 0, false, 6) - 2));
        DateGridController.items = ViewUtils.arrayListOf(new List[]{(List) t1.get(0)});
        String[] labels = new String[1];
        labels[0] = anon5 + " \t…  " + anon4.element;
        SpannableString[] spev = AppUtils.buildSpans("", labels[0], "", 9, DateGridController.newDate);
        spev[0].setSpan(new RelativeSizeSpan(AppUtils.relativeSizeFactor), 0, spev[0].length(), 33);
        ObjectRef spa = new ObjectRef();
        spa.element = new SpannableString[]{spev[0]};
        IntRef anon6 = new IntRef();
        anon6.element = anon4.element;
        // Combinations are built only if something is set, the full selection matched at least one
        // row, and anon2 differs from anon3.
        if (num != 9 && anon4.element >= 1 && anon2 != anon3) {
            String s6 = "", binary = "";
            for (int anon8 = 0; anon8 < 9; anon8++) {
                String replacement2 = Intrinsics.areEqual(anon.get(anon8), "-") ? "0" : "1";
                binary = Outlines.concat(binary, replacement2);
                s6 = s6 + " " + anon8 + "x" + anon.get(anon8) + " ";
            }
            final String anon9 = "111";
            // Positions 4 to 8 pull neighbours into the mask. For example, only field 7 set turns
            // 000000010 into 000011110.
            if (!Intrinsics.areEqual(anon.get(4), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(4, 4), "1").toString();
            if (!Intrinsics.areEqual(anon.get(5), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(5, 5), "1").toString();
            if (!Intrinsics.areEqual(anon.get(6), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(6, 6), "1").toString();
            if (!Intrinsics.areEqual(anon.get(5), "-") && !Intrinsics.areEqual(anon.get(6), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(4, 6), anon9).toString();
            if (!Intrinsics.areEqual(anon.get(7), "-"))
                binary = StringUtils2.replaceRange(binary, new IntRange(4, 7), "1111").toString();
            if (!Intrinsics.areEqual(anon.get(8), "-"))
                binary = StringUtils2.replaceRange(StringUtils2.replaceRange(binary, new IntRange(4, 6), anon9).toString(), new IntRange(8, 8), "1").toString();
            final String b = binary;
            int cntr4 = 0;
            // cntr4 is the mask width, that is, the number of marked positions.
            for (int i = 0; i < b.length(); i++) {
                if (b.charAt(i) == '1')
                    cntr4++;
            }
            // The views are set on the UI thread, ahead of the progress tasks posted below.
            ObrarenActivity.instance.runOnUiThread(() -> {
                pb.setMax(col + 1);
                pb.setProgress(0);
                progressText.setText("");
            });
            IntRef progressStep = new IntRef();
            progressStep.element = 1;
            // Each q2 is a bit pattern over the marked positions. Distinct patterns need col <
            // 2^cntr4, because a longer binary string is read from its left end only.
            for (int q2 = 1; q2 <= col; ++q2) {
                // q2 in binary, left-padded with zeros to the number of set fields
                String n = String.format("%" + cntr4 + "s", Integer.toString(q2, 2));
                Intrinsics.checkNotNullExpressionValue(n, "format(format, *args)");
                Pattern nativePattern = Pattern.compile(" ");
                Intrinsics.checkNotNullExpressionValue(nativePattern, "compile(pattern)");
                // For example, cntr4 = 3 and q2 = 2 give " 10", which becomes "010".
                String replacement2 = nativePattern.matcher(n).replaceAll("0");
                Intrinsics.checkNotNullExpressionValue(replacement2, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                String nat = "";
                int j2 = 0;
                // Spreads the pattern bits over the marked positions and puts 0 elsewhere. For
                // example, marks 000011110 with 0101 give 000001010.
                for (int y2 = 0; y2 < 9; y2++) {
                    if (Intrinsics.areEqual(String.valueOf(b.charAt(y2)), "1")) {
                        nat = nat + replacement2.charAt(j2);
                        ++j2;
                    } else {
                        nat = Outlines.concat(nat, "0");
                    }
                }
                // Each combination label starts from the full s6 token list, and the array grows
                // so labels[q2] exists.
                labels = (String[]) ArrayUtils.plus(labels, s6);
                ArrayList r = new ArrayList();
                for (int w = 0; w < 9; ++w) {
                    if (Intrinsics.areEqual(String.valueOf(nat.charAt(w)), "1") && Intrinsics.areEqual(String.valueOf(b.charAt(w)), "1")) {
                        r.add(((List) t1.get(0)).get(w));
                        // Chosen fields get a "%" before their value. The loop below strips the
                        // "<index>x" prefixes.
                        labels[q2] = StringUtils.replace(labels[q2], " " + w + "x" + anon.get(w) + " ", " " + w + "x%" + anon.get(w) + " ");
                    } else {
                        r.add(t2.get(w));
                    }
                }
                for (int d = 0; d < 9; ++d)
                    labels[q2] = StringUtils.replace(labels[q2], " " + d + "x", "");
                t1.add(r);
                int size = DateGridController.filterRows(s4, s5, r).size();
                // anon6 accumulates the full-selection count plus every combination's count.
                anon6.element += size;
                SpannableString[] spl = AppUtils.buildSpans("", labels[q2] + " \t…  " + size, "", 9, DateGridController.newDate);
                spl[0].setSpan(new RelativeSizeSpan(AppUtils.relativeSizeFactor), 0, spl[0].length(), 33);
                DateGridController.items.add(r);
                spa.element = ArrayUtils.plus((Object[]) spa.element, spl[0]);
                // Each UI task gets its own copy of the counter, taken before the next increment.
                IntRef shown = new IntRef();
                shown.element = progressStep.element;
                ObrarenActivity.instance.runOnUiThread(new TaskRunnable(pb, shown, progressText));
                progressStep.element += 1;
            }
        }

        try {
            // Interruption is rethrown unchecked instead of being swallowed.
            Thread.sleep(333L);
        } catch (InterruptedException irex2) {
            throw rethrow(irex2);
        }
        // 4 is View.INVISIBLE. Set on the UI thread, after the progress tasks posted above.
        ObrarenActivity.instance.runOnUiThread(() -> {
            progressText.setVisibility(4);
            pb.setVisibility(4);
        });
        ObrarenActivity.instance.runOnUiThread(new ResultsDisplayUpdater(num, s, anon4, anon6, spa, t1, titleView, s4, s5));
    }

    // rethrows a checked exception unchanged from run()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so it never fails at runtime. The return type only lets callers
        // write "throw rethrow(…)".
        throw (T) thrown;
    }
}
