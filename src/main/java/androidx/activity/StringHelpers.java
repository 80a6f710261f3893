package androidx.activity;

import app.ui2.CalendarBuilder;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/** Small string steps that the compiled code shares (R8 outlines). */
public final class StringHelpers {
    private StringHelpers() { }

    public static String concat(String a, String b) { return a + b; }

    public static String concatNumber(String s, int n) { return s + n; }

    public static String concatThree(String a, String b, String c) { return a + b + c; }

    public static String appendAndBuild(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }

    /** s[start..endInclusive]. */
    public static String substring(int start, int endInclusive, String s) { return StringsKt.substring(s, new IntRange(start, endInclusive)); }

    /** The CalendarBuilder.shiftDate row of the date year + suffix ("-MM-dd HH:mm"). */
    public static String[] dateRow(int year, String suffix, int days, int mode) { return CalendarBuilder.shiftDate(days, mode, year + suffix); }
}
