/*
 * Value holder for four pairs of styled text and an integer. Equality covers all four pairs, while
 * the display string comes from the first pair's text alone.
 */
package app.ui2;

import android.text.SpannableString;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PairQuad {
    public final Pair<? extends SpannableString, Integer> first;
    public final Pair<SpannableString, Integer> second;
    public final Pair<SpannableString, Integer> third;
    public final Pair<SpannableString, Integer> fourth;

    public PairQuad(Pair<? extends SpannableString, Integer> first, Pair<? extends SpannableString, Integer> second,
            Pair<? extends SpannableString, Integer> third, Pair<? extends SpannableString, Integer> fourth) {
        this.first = first;
        // The unchecked casts change only the declared type; the same pair objects are stored.
        this.second = (Pair<SpannableString, Integer>) second;
        this.third = (Pair<SpannableString, Integer>) third;
        this.fourth = (Pair<SpannableString, Integer>) fourth;
    }

    @Override
    public String toString() {
        // Only the first pair's text is used, so two quads that differ only in later pairs print
        // the same.
        String text = ( first.getFirst() ).toString();
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PairQuad)) {
            return false;
        } else {
            PairQuad other = (PairQuad) o;
            // Intrinsics.areEqual is null-safe, so a null pair equals a null pair here.
            if (!Intrinsics.areEqual(this.first, ( other.first ))) {
                return false;
            } else if (!Intrinsics.areEqual(this.second, ( other.second ))) {
                return false;
            } else if (!Intrinsics.areEqual(this.third, ( other.third ))) {
                return false;
            } else {
                return Intrinsics.areEqual(this.fourth, ( other.fourth ));
            }
        }

    }

    @Override
    public int hashCode() {
        // Unlike equals, this calls hashCode directly and so throws on a null pair. For hashes 1,
        // 2, 3 and 4: 1*31+2=33, then 33*31+3=1026, then 1026*31+4=31810.
        return ( ( this.first.hashCode() * 31 + this.second.hashCode() ) * 31 + this.third.hashCode() ) * 31 + this.fourth.hashCode();
    }
}
