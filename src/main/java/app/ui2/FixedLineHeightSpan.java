/*
 * Changes line heights as text is laid out. A line whose text ends in a newline has its bottom and
 * descent raised by the font's top value. Every other line gets back the bottom and descent
 * captured on the first call that had metrics.
 */
package app.ui2;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import text.StringUtils2;

public final class FixedLineHeightSpan implements LineHeightSpan {
    /**
     * savedBottom and savedDescent hold the metrics from the first non-null call only, and
     * initialized keeps later calls from overwriting them.
     */
    public int savedBottom;
    public int savedDescent;
    public boolean initialized;

    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        if (fm == null) return;
        if (!initialized) {
            savedBottom = fm.bottom;
            savedDescent = fm.descent;
            initialized = true;
        }
        boolean endsWithNewline;
        if (text == null) {
            endsWithNewline = false;
        } else {
            CharSequence s = text.subSequence(start, end);
            // A String uses endsWith. Other CharSequences compare their last character region with
            // "\n".
            endsWithNewline = (s != null)
                    ? (s instanceof String
                            ? ((String) s).endsWith("\n")
                            : StringUtils2.regionMatchesText(s, s.length() - "\n".length(), "\n", 0, "\n".length(), false))
                    : false;
        }
        if (endsWithNewline) {
            // top is normally negative, so this shrinks the line. For example, top -30 and bottom
            // 8 give bottom -22.
            fm.bottom += fm.top;
            fm.descent += fm.top;
        } else {
            fm.bottom = savedBottom;
            fm.descent = savedDescent;
        }
    }
}
