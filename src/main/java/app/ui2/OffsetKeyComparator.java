/*
 * Orders CityRow items by the text in slot3, rewriting each offset's sign into a digit before
 * passing both keys to the delegate comparator. A key containing +00:00 gets 2 in place of +, a
 * key with no + gets 1 in place of -, and any other key gets 3 in place of +. For example, -05:00
 * becomes 105:00, +00:00 becomes 200:00 and +03:00 becomes 303:00. The delegate then compares
 * these strings.
 */
package app.ui2;

import java.util.Comparator;

import text.StringUtils;
import text.StringUtils2;

public final class OffsetKeyComparator<T>
implements Comparator {
    public final Comparator delegate;

    public OffsetKeyComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The offset sign is replaced by a digit so that negative, zero and positive offsets sort apart
        String firstKey = ((CityRow) first).slot3.getFirst().toString();
        String firstDigit;
        String firstSign;
        if (StringUtils2.containsText(firstKey, "+00:00")) {
            firstDigit = "2";
            firstSign = "+";
        } else if (!StringUtils2.containsText(firstKey, "+") || StringUtils2.containsText(firstKey, "+00:00")) {
            firstDigit = "1";
            firstSign = "-";
        } else {
            firstDigit = "3";
            firstSign = "+";
        }
        String firstSortKey = StringUtils.replaceText(firstKey, firstSign, firstDigit);
        String secondKey = ((CityRow) second).slot3.getFirst().toString();
        // These starting values are overwritten where needed. The sign stays - when there is no +
        // and the digit stays 3 for a positive offset, so both items get the same mapping.
        String secondDigit = "3";
        String secondSign = "-";
        if (StringUtils2.containsText(secondKey, "+00:00")) {
            secondDigit = "2";
            secondSign = "+";
        } else if (!StringUtils2.containsText(secondKey, "+") || StringUtils2.containsText(secondKey, "+00:00")) {
            secondDigit = "1";
        } else {
            secondSign = "+";
        }
        String secondSortKey = StringUtils.replaceText(secondKey, secondSign, secondDigit);
        return this.delegate.compare(firstSortKey, secondSortKey);
    }
}
