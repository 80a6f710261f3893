package model;

import kotlin.math.MathKt;

/** Float to index rounding under the names the code calls. */
public final class MathUtils {
    private MathUtils() { }

    /** Rounds to the nearest int (Kotlin's roundToInt). */
    public static int roundDay(float value) { return MathKt.roundToInt(value); }

    /** Rounds down (the weekday index / 7 as an int). */
    public static int floorIndex(float value) { return (int) Math.floor(value); }
}
