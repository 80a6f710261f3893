package collections;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's in-place list sort (kotlin.collections.CollectionsKt.sortWith). */
public final class CollectionUtils {
    private CollectionUtils() { }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) { CollectionsKt.sortWith(list, comparator); }
}
