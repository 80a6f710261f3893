import android.text.SpannableString;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

    /** The note typed last in the record editor (Kirjed), shown after the Obraren header. */
    public static CharSequence noteInput = "";

    /** Keeps the date range of a record's info (t1.c8 comma fields 9 and 10), else from..to. */
    public static void saveDates(String info, String from, String to) {
        String[] f = info.split(",");
        periodStart = f.length > 10 ? f[9] : from;
        periodEnd = f.length > 10 ? f[10] : to;
    }

    /** Clears the status text and brings the title back over ms milliseconds. */
    public static void updateSummary(TextView view, String title, Ref.ObjectRef<String> status, int ms) {
        status.element = "";
        animateTitle(view, new SpannableString(title), new SpannableString(title), 1, 1, 150L, ms);
    }

    /** A label split around its text(101) separator: [0] before, [1] the separator, [2] after. */
    public static String[] splitParts(String label) {
        int at = label.indexOf(text(101));
        return new String[]{label.substring(0, at).trim(), text(101), label.substring(at + text(101).length()).trim()};
    }
