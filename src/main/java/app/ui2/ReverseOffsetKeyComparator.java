/*
 * Builds the same sign-to-digit slot3 keys as OffsetKeyComparator: 2 for a key containing +00:00,
 * 1 in place of - when there is no +, and 3 in place of + otherwise. It then calls the delegate
 * with the second item's key first, which flips the result. For example, with -01:00 as first and
 * +00:00 as second, the delegate compares 200:00 against 101:00.
 */
package app.ui2;

import java.util.Comparator;

import text.StringUtils;
import text.StringUtils2;

public final class ReverseOffsetKeyComparator<T>
implements Comparator {
    public final Comparator delegate;

    public ReverseOffsetKeyComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Same offset key as OffsetKeyComparator, in descending order
        String secondKey = ((CityRow) second).slot3.getFirst().toString();
        String secondDigit;
        String secondSign;
        if (StringUtils2.containsText(secondKey, "+00:00")) {
            secondDigit = "2";
            secondSign = "+";
        } else if (!StringUtils2.containsText(secondKey, "+") || StringUtils2.containsText(secondKey, "+00:00")) {
            secondDigit = "1";
            secondSign = "-";
        } else {
            secondDigit = "3";
            secondSign = "+";
        }
        String secondSortKey = StringUtils.replaceText(secondKey, secondSign, secondDigit);
        String firstKey = ((CityRow) first).slot3.getFirst().toString();
        // These defaults are replaced in every branch that needs it, so the first key maps exactly
        // like the second.
        String firstDigit = "3";
        String firstSign = "-";
        if (StringUtils2.containsText(firstKey, "+00:00")) {
            firstDigit = "2";
            firstSign = "+";
        } else if (!StringUtils2.containsText(firstKey, "+") || StringUtils2.containsText(firstKey, "+00:00")) {
            firstDigit = "1";
        } else {
            firstSign = "+";
        }
        String firstSortKey = StringUtils.replaceText(firstKey, firstSign, firstDigit);
        return this.delegate.compare(secondSortKey, firstSortKey);
    }
}
