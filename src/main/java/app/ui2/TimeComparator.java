package app.ui2;

import java.util.Comparator;

/**
 * Compares rows by their slot1 text through the delegate. Both items must be CityRow.
 */
public final class TimeComparator<T>
implements Comparator {
    public final Comparator delegate;

    public TimeComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        String firstText = ((CityRow) first).slot1.getFirst().toString();
        String secondText = ((CityRow) second).slot1.getFirst().toString();
        return this.delegate.compare(firstText, secondText);
    }
}
