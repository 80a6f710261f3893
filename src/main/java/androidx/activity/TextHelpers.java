package androidx.activity;

import android.text.Spannable;
import android.text.style.StyleSpan;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/** Small string and span steps that the compiled code shares (R8 outlines). */
public final class TextHelpers {
    private TextHelpers() { }

    public static String concatValue(String a, String b) { return a + b; }

    public static String concatNumber(String s, int n) { return s + n; }

    public static String concatThree(String a, String b, String c) { return a + b + c; }

    public static String appendTail(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }

    /** s[start..endInclusive]. */
    public static String slice(int start, int endInclusive, String s) { return StringsKt.substring(s, new IntRange(start, endInclusive)); }

    /** Sets span over start..end of sp and hands back a StyleSpan of the given style for the caller to set. */
    public static StyleSpan spanAndStyle(Spannable sp, Object span, int start, int flags, int style) { sp.setSpan(span, start, sp.length(), flags); return new StyleSpan(style); }
}
