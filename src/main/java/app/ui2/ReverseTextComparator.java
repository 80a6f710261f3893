package app.ui2;

import java.util.Comparator;

public final class ReverseTextComparator<T> implements Comparator {
    public final Comparator delegate;

    public ReverseTextComparator(Comparator comparator) {
        this.delegate = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped, which reverses the delegate's order. Both objects must be
        // TextSlotSet6, or the cast throws.
        return this.delegate.compare(((TextSlotSet6) obj2).slot6.getFirst().toString(), ((TextSlotSet6) obj).slot6.getFirst().toString());
    }
}
