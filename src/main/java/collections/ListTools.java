package collections;

import java.util.ArrayList;
import java.util.Collection;

/** A copy of a list as an ArrayList (Kotlin's toCollection(ArrayList())). */
public final class ListTools {
    private ListTools() { }

    public static <T> ArrayList<T> toArrayList(Collection<? extends T> list) { return new ArrayList<>(list); }
}
