package app.ui2;

import java.util.Comparator;

public final class ReverseCityComparator<T> implements Comparator {
    public final Comparator delegate;

    public ReverseCityComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped, which reverses the delegate's order. Both objects must be
        // CityRow, or the cast throws.
        return this.delegate.compare(((CityRow) obj2).slot6.getFirst().toString(), ((CityRow) obj).slot6.getFirst().toString());
    }
}
