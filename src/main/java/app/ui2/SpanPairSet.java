/*
 * Value type holding seven pairs of a SpannableString and an Integer, with equality and hashing
 * over all seven in order and a text form built from only the first and sixth strings. The
 * constructor's Kotlin null checks throw on any null pair before a field is set.
 */
package app.ui2;

import android.text.SpannableString;

import androidx.activity.Outlines;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SpanPairSet {
    public final Pair<SpannableString, Integer> firstPair, secondPair, thirdPair, fourthPair, fifthPair, sixthPair, seventhPair;

    public SpanPairSet(Pair<? extends SpannableString, Integer> firstPair, Pair<? extends SpannableString, Integer> secondPair, Pair<? extends SpannableString, Integer> thirdPair, Pair<? extends SpannableString, Integer> fourthPair, Pair<? extends SpannableString, Integer> fifthPair, Pair<? extends SpannableString, Integer> sixthPair, Pair<? extends SpannableString, Integer> seventhPair) {
        Intrinsics.checkNotNullParameter(firstPair, "x0");
        Intrinsics.checkNotNullParameter(secondPair, "x1");
        Intrinsics.checkNotNullParameter(thirdPair, "x2");
        Intrinsics.checkNotNullParameter(fourthPair, "x3");
        Intrinsics.checkNotNullParameter(fifthPair, "x4");
        Intrinsics.checkNotNullParameter(sixthPair, "x5");
        Intrinsics.checkNotNullParameter(seventhPair, "x6");
        this.firstPair = (Pair) firstPair;
        this.secondPair = (Pair) secondPair;
        this.thirdPair = (Pair) thirdPair;
        this.fourthPair = (Pair) fourthPair;
        this.fifthPair = (Pair) fifthPair;
        this.sixthPair = (Pair) sixthPair;
        this.seventhPair = (Pair) seventhPair;
    }

    @Override
    public boolean equals(Object object) {
        // Identity returns true at once, and a null or foreign argument fails instanceof. The
        // pairs are then compared from first to seventh, stopping at the first mismatch.
        if (this == object)
            return true;
        if (!(object instanceof SpanPairSet))
            return false;
        SpanPairSet spanPairSet = (SpanPairSet) object;
        if (!Intrinsics.areEqual(this.firstPair, spanPairSet.firstPair))
            return false;
        if (!Intrinsics.areEqual(this.secondPair, spanPairSet.secondPair))
            return false;
        if (!Intrinsics.areEqual(this.thirdPair, spanPairSet.thirdPair))
            return false;
        if (!Intrinsics.areEqual(this.fourthPair, spanPairSet.fourthPair))
            return false;
        if (!Intrinsics.areEqual(this.fifthPair, spanPairSet.fifthPair))
            return false;
        if (!Intrinsics.areEqual(this.sixthPair, spanPairSet.sixthPair))
            return false;
        return Intrinsics.areEqual(this.seventhPair, spanPairSet.seventhPair);
    }

    @Override
    public int hashCode() {
        // firstPair and seventhPair have hashCode called directly, which the constructor's null
        // checks allow. The middle five go through hashStep with 31 each time, and the seventh
        // hash is added without a further multiply.
        int hash = this.firstPair.hashCode() * 31;
        int hash1 = Outlines.hashStep(this.secondPair, hash, 31);
        int hash2 = Outlines.hashStep(this.thirdPair, hash1, 31);
        int hash3 = Outlines.hashStep(this.fourthPair, hash2, 31);
        int hash4 = Outlines.hashStep(this.fifthPair, hash3, 31);
        int hash5 = Outlines.hashStep(this.sixthPair, hash4, 31);
        return this.seventhPair.hashCode() + hash5;
    }

    @Override
    public String toString() {
        // The sixth string goes first and the first string second; the Integer halves and the
        // other five pairs never reach the text.
        return CalendarBuilder.adjustYear(this.sixthPair.getFirst().toString(), this.firstPair.getFirst().toString());
    }
}
