package app.ui2;

import android.text.SpannableString;

public final class PairQuad {
    public final g3.c<? extends SpannableString, Integer> first;
    public final g3.c<SpannableString, Integer> second;
    public final g3.c<SpannableString, Integer> third;
    public final g3.c<SpannableString, Integer> fourth;

    public PairQuad(g3.c<? extends SpannableString, Integer> first, g3.c<? extends SpannableString, Integer> second,
            g3.c<? extends SpannableString, Integer> third, g3.c<? extends SpannableString, Integer> fourth) {
        this.first = first;
        this.second = (g3.c<SpannableString, Integer>) second;
        this.third = (g3.c<SpannableString, Integer>) third;
        this.fourth = (g3.c<SpannableString, Integer>) fourth;
    }

    @Override
    public String toString() {
        String text = ( first.b ).toString();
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
            if (!p3.f_2.a(this.first, ( other.first ))) {
                return false;
            } else if (!p3.f_2.a(this.second, ( other.second ))) {
                return false;
            } else if (!p3.f_2.a(this.third, ( other.third ))) {
                return false;
            } else {
                return p3.f_2.a(this.fourth, ( other.fourth ));
            }
        }

    }

    @Override
    public int hashCode() {
        return ( ( this.first.hashCode() * 31 + this.second.hashCode() ) * 31 + this.third.hashCode() ) * 31 + this.fourth.hashCode();
    }
}
