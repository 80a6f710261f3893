package app.ui2;

import java.util.Comparator;

/**
 * Compares rows by their slot5 text through the delegate. Both items must be CityRow.
 */
public final class RegionComparator<T>
implements Comparator {
    public final Comparator delegate;

    public RegionComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        String firstText = ((CityRow) first).slot5.getFirst().toString();
        String secondText = ((CityRow) second).slot5.getFirst().toString();
        return this.delegate.compare(firstText, secondText);
    }
}
