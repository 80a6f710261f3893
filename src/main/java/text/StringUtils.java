package text;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

/** Kotlin's string replace, blank test and string orders (kotlin.text.StringsKt) under the names the code calls. */
public final class StringUtils {
    private StringUtils() { }

    public static String replace(String s, String oldValue, String newValue) { return StringsKt.replace(s, oldValue, newValue, false); }

    public static String replaceText(String s, String oldValue, String newValue) { return StringsKt.replace(s, oldValue, newValue, false); }

    public static String replaceLiteral(String s, String oldValue, String newValue) { return StringsKt.replace(s, oldValue, newValue, false); }

    public static boolean isBlank(CharSequence s) { return StringsKt.isBlank(s); }

    /** Case-insensitive order (Kotlin's String.CASE_INSENSITIVE_ORDER). */
    public static Comparator<String> caseInsensitiveOrder() { return StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE); }

    /** Natural (compareTo) order. */
    public static Comparator<String> stringComparator() { return ComparisonsKt.naturalOrder(); }
}
