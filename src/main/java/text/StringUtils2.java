/*
 * Forwards each call to kotlin.text.StringsKt with Kotlin's default arguments filled in: contains
 * and split always match case-sensitively, and split passes limit 0, so every part is returned.
 * Several methods under different names make the same call, so they always give the same result
 * for the same input. The string ranges are Kotlin IntRanges, whose last index is included.
 */
package text;

import java.util.List;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/** Kotlin's string search, split and slice functions (kotlin.text.StringsKt) under the names and arities the code calls. */
public final class StringUtils2 {
    /**
     * Only static members; there are no instances.
     */
    private StringUtils2() { }

    public static boolean contains(CharSequence s, CharSequence other) { return StringsKt.contains(s, other, false); }

    public static boolean containsText(CharSequence s, CharSequence other) { return StringsKt.contains(s, other, false); }

    /** The last argument is the Kotlin default-argument mask and is not used. */
    public static int indexOf(CharSequence s, String other, int start, boolean ignoreCase, int mask) { return StringsKt.indexOf(s, other, start, ignoreCase); }

    /**
     * The mask is ignored, exactly as in indexOf.
     */
    public static int indexOfText(CharSequence s, String other, int start, boolean ignoreCase, int mask) { return StringsKt.indexOf(s, other, start, ignoreCase); }

    public static int indexOfSeq(CharSequence s, String other, int start, boolean ignoreCase, int mask) { return StringsKt.indexOf(s, other, start, ignoreCase); }

    /**
     * The start comes first here: indexOfFrom(2, "abcabc", "a", false) skips the "a" at 0 and
     * returns 3.
     */
    public static int indexOfFrom(int start, CharSequence s, String other, boolean ignoreCase) { return StringsKt.indexOf(s, other, start, ignoreCase); }

    /**
     * Empty parts are kept: split("a,,b", {","}) gives "a", "", "b".
     */
    public static List<String> split(CharSequence s, String[] delimiters) { return StringsKt.split(s, delimiters, false, 0); }

    public static List<String> splitText(CharSequence s, String[] delimiters) { return StringsKt.split(s, delimiters, false, 0); }

    public static List<String> splitBy(CharSequence s, String[] delimiters) { return StringsKt.split(s, delimiters, false, 0); }

    /**
     * The range end is inclusive: substring("hello", 1..3) returns "ell".
     */
    public static String substring(CharSequence s, IntRange range) { return StringsKt.substring(s, range); }

    public static String substringInRange(CharSequence s, IntRange range) { return StringsKt.substring(s, range); }

    public static CharSequence trim(CharSequence s) { return StringsKt.trim(s); }

    public static CharSequence trimmedValue(CharSequence s) { return StringsKt.trim(s); }

    /**
     * If the delimiter is missing, the whole string comes back: prefixBefore("a.b.c", ".") is "a",
     * and prefixBefore("ab", ".") is "ab".
     */
    public static String prefixBefore(String s, String delimiter) { return StringsKt.substringBefore(s, delimiter, s); }

    /**
     * The range is inclusive: replaceRange("hello", 1..3, "X") gives "hXo".
     */
    public static CharSequence replaceRange(CharSequence s, IntRange range, CharSequence replacement) { return StringsKt.replaceRange(s, range, replacement); }

    /** The index of the last character (Kotlin's lastIndex). */
    public static int lastIndex(CharSequence s) { return StringsKt.getLastIndex(s); }

    /**
     * Compares length characters of s from offset with other from otherOffset; a region that runs
     * past either string gives false.
     */
    public static boolean regionMatchesText(CharSequence s, int offset, String other, int otherOffset, int length, boolean ignoreCase) { return StringsKt.regionMatches(s, offset, other, otherOffset, length, ignoreCase); }
}
