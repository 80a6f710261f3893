package app.ui;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.obraren.AegActivity;
import com.obraren.R;

import java.util.ArrayList;
import java.util.List;

import app.ui2.AppUtils;
import app.ui2.ScrollRunnable;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

/**
 * State the record editor (Kirjed), the world clock (Aeg) and the rune screen share, the Kirjed
 * title and the world-clock scroll, and one-line hand-ons to the Kotlin stdlib.
 */
public final class ViewUtils {
    private ViewUtils() { }

    /** Kirjed: the t1 record (-1 = none yet), the person link, its day, kind (t1.c2: 50, 51, 52, 71), c3 text, edit time. */
    public static int selectedId = -1;
    public static int selectedId2 = -1;
    public static String selectedNdate = "";
    public static int selectedKind = 71;
    public static String selectedSender = "";
    public static String selectedText = "";
    public static String senderFilter = "";
    /** Aeg: the title, the asked city ("linn"), its filter ("fltr") and the found cell (column, row). */
    public static String fieldText = "";
    public static String lastTextValue = "";
    public static int filterValue = 0;
    public static int foundColumn = 0;
    public static int foundRow = 0;
    /** Ruunid: the row the list opened at. */
    public static int currentFieldPosition = 0;
    /** Seaded: the pending summary reset. */
    public static Runnable pendingRunnable;

    /** Kirjed title: the date, the moon-day glyph of the 28-day cycle (symbol colour) and the time. */
    public static SpannableString buildMoonTitle(String ndate, String time) {
        String glyph = AppUtils.dayInfo(ndate)[0];
        String date = AppUtils.formatDate(ndate);
        SpannableString title = new SpannableString(date + "  " + glyph + "  " + time);
        title.setSpan(new ForegroundColorSpan(AppUtils.themeColor(4)), date.length() + 2, date.length() + 2 + glyph.length(), 33);
        return title;
    }

    /** Aeg: scrolls list aalv to row {@code row} and its HorizontalScrollView to column {@code column} (cells as wide as MultiRowAdapter makes them). */
    public static void scrollAalvToPosition(int column, int row) {
        ListView aalv = AegActivity.instance.getWindow().getDecorView().getRootView().findViewById(R.id.aalv);
        aalv.setSelection(row);
        HorizontalScrollView scroll = (HorizontalScrollView) aalv.getParent().getParent();
        int cell = (Resources.getSystem().getDisplayMetrics().widthPixels + 110) / 5;
        scroll.post(new ScrollRunnable(column * cell, 0, scroll));
    }

    /** Loomad rows for RecordAdapter kind 0: two months per row, each a name cell and a text cell. */
    public static ArrayList<List<Pair<String, Integer>>> monthRows(String[] names, String[] texts) {
        ArrayList<List<Pair<String, Integer>>> rows = new ArrayList<>();
        int color = AppUtils.themeColor(10);
        for (int i = 0; i + 1 < names.length; i += 2)
            rows.add(CollectionsKt.listOf(new Pair<>(names[i], color), new Pair<>(texts[i], color), new Pair<>(names[i + 1], color), new Pair<>(texts[i + 1], color)));
        return rows;
    }

    public static int lastIndexOfList(List<?> list) { return CollectionsKt.getLastIndex(list); }
    public static int lastIndex(List<?> list) { return CollectionsKt.getLastIndex(list); }
    public static <T> List<T> listOfArray(T[] items) { return CollectionsKt.listOf(items); }
    public static <T> List<T> arrayAsList(T[] items) { return ArraysKt.asList(items); }
    public static <T> ArrayList<T> arrayListOf(T[] items) { return CollectionsKt.arrayListOf(items); }
    public static IntRange rangeUntil(int from, int to) { return RangesKt.until(from, to); }
    public static IntRange emptyRangeUntil(int from, int to) { return RangesKt.until(from, to); }
    public static IntRange zoneRangeUpTo(int from, int to) { return RangesKt.until(from, to); }
    public static IntRange until(int from, int to) { return RangesKt.until(from, to); }
    public static IntProgression step(IntProgression progression, int step) { return RangesKt.step(progression, step); }
    public static int coerceAtMostStep(int start, int end, int step) { return kotlin.internal.ProgressionUtilKt.getProgressionLastElement(start, end, step); }
    public static void throwIfFailure(Object result) { kotlin.ResultKt.throwOnFailure(result); }
    @SuppressWarnings("unchecked")
    public static Job launchGlobal(Function2 block) { return BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block); }
}
