package app.ui2;

import java.util.Comparator;

/**
 * Compares rows by their slot6 text through the delegate. Both items must be CityRow.
 */
public final class CityComparator<T>
implements Comparator {
    public final Comparator delegate;

    public CityComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        String firstText = ((CityRow) first).slot6.getFirst().toString();
        String secondText = ((CityRow) second).slot6.getFirst().toString();
        return this.delegate.compare(firstText, secondText);
    }
}
