package androidx.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StyleSpan;
import androidx.core.content.ContextCompat;
import app.ui2.AppUtils;
import java.util.ArrayList;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/** Small string, span, hash and query steps that the compiled code shares (R8 outlines). */
public final class Outlines {
    private Outlines() { }

    public static String concat(String a, String b) { return a + b; }

    /** (acc + o.hashCode()) * factor: one step of a data-class hashCode. */
    public static int hashStep(Object o, int acc, int factor) { return (o.hashCode() + acc) * factor; }

    /** Sets span over start..end of sp and hands back a StyleSpan of the given style for the caller to set. */
    public static StyleSpan spanAndStyle(Spannable sp, Object span, int start, int flags, int style) { sp.setSpan(span, start, sp.length(), flags); return new StyleSpan(style); }

    /** The colour resource res shifted by f. */
    public static int shiftedColor(Context context, int res, float f) { return AppUtils.adjustColor(ContextCompat.getColor(context, res), f); }

    /** s[start..endInclusive]. */
    public static String substring(int start, int endInclusive, String s) { return StringsKt.substring(s, new IntRange(start, endInclusive)); }

    public static String concatNumber(String s, int n) { return s + n; }

    public static String concatThree(String a, String b, String c) { return a + b + c; }

    public static String appendAndBuild(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }

    /** The cells of the query sql + id. */
    public static ArrayList<String> queryList(String sql, int id) { return AppUtils.query(sql + "?", String.valueOf(id)); }
}
