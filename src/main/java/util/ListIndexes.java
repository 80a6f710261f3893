package util;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;

/** Kotlin's list last index and stepped-range end (CollectionsKt.getLastIndex, ProgressionUtilKt). */
public final class ListIndexes {
    private ListIndexes() { }

    public static int lastIndex(List<?> list) { return CollectionsKt.getLastIndex(list); }

    /** The last value of start..end step step. */
    public static int lastSteppedIndex(int start, int end, int step) { return ProgressionUtilKt.getProgressionLastElement(start, end, step); }
}
