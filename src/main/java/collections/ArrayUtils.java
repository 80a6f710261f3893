package collections;

import kotlin.collections.ArraysKt;

/** Kotlin's array helpers (kotlin.collections.ArraysKt) under the names the code calls. */
public final class ArrayUtils {
    private ArrayUtils() { }

    public static <T> T[] plus(T[] array, T element) { return ArraysKt.plus(array, element); }

    public static <T> T[] append(T[] array, T element) { return ArraysKt.plus(array, element); }

    public static <T> T[] appendElement(T[] array, T element) { return ArraysKt.plus(array, element); }

    public static int indexOf(Object[] array, Object element) { return ArraysKt.indexOf(array, element); }

    /** The index of the last element (Kotlin's lastIndex). */
    public static int lastIndex(Object[] array) { return ArraysKt.getLastIndex(array); }
}
