/*
 * Compares CityRow items by the text of slot1's first element, passing the second item's text
 * first, so the delegate's ordering comes out reversed.
 */
package app.ui2;

import java.util.Comparator;

public final class ReverseTimeComparator<T> implements Comparator {

    public final Comparator delegate;

    public ReverseTimeComparator(Comparator comparator) {
        delegate = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        String f1 = ((CityRow) second).slot1.getFirst().toString();
        String f2 = ((CityRow) first).slot1.getFirst().toString();
        return delegate.compare(f1, f2);
    }
}
