/*
 * Holds six SpannableString and Integer pairs, all final, with value equality over them in order.
 * hashCode seeds with the first pair's hash times 31, passes the result through hashStep for the
 * second to fifth pairs, and adds the sixth pair's hash. toString returns the plain text of the
 * second pair, not the first.
 */
package app.ui2;

import android.text.SpannableString;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

/**
 * Six spannable texts, each paired with a number.
 * */
public final class SpannableSextet {
  public final Pair<SpannableString, Integer> first;
  public final Pair<SpannableString, Integer> second;
  public final Pair<SpannableString, Integer> third;
  public final Pair<SpannableString, Integer> fourth;
  public final Pair<SpannableString, Integer> fifth;
  public final Pair<SpannableString, Integer> sixth;

  public SpannableSextet(final Pair<? extends SpannableString, Integer> a, final Pair<? extends SpannableString, Integer> b, final Pair<? extends SpannableString, Integer> c, final Pair<? extends SpannableString, Integer> d, final Pair<? extends SpannableString, Integer> e, final Pair<? extends SpannableString, Integer> f) {
    super();
    // These casts are unchecked, so erasure lets any pair through without a run-time check.
    first = (Pair<SpannableString, Integer>) a;
    second = (Pair<SpannableString, Integer>) b;
    third = (Pair<SpannableString, Integer>) c;
    fourth = (Pair<SpannableString, Integer>) d;
    fifth = (Pair<SpannableString, Integer>) e;
    sixth = (Pair<SpannableString, Integer>) f;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (other instanceof SpannableSextet) {
      final SpannableSextet s = (SpannableSextet) other;
      // Pairs are compared with null-safe equality, so a null in the same slot of both objects
      // counts as a match.
      if (!Intrinsics.areEqual(this.first, s.first)) return false;
      if (!Intrinsics.areEqual(this.second, s.second)) return false;
      if (!Intrinsics.areEqual(this.third, s.third)) return false;
      if (!Intrinsics.areEqual(this.fourth, s.fourth)) return false;
      if (!Intrinsics.areEqual(this.fifth, s.fifth)) return false;
      if (!Intrinsics.areEqual(this.sixth, s.sixth)) return false;
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // A null first or sixth pair makes hashCode throw NullPointerException, while equals accepts
    // nulls.
    int result = first.hashCode() * 31;
    result = androidx.activity.Outlines.hashStep(second, result, 31);
    result = androidx.activity.Outlines.hashStep(third, result, 31);
    result = androidx.activity.Outlines.hashStep(fourth, result, 31);
    result = androidx.activity.Outlines.hashStep(fifth, result, 31);
    return sixth.hashCode() + result;
  }

  @Override
  public final String toString() {
    // toString reads second, so two sextets that differ only in their first pair print the same
    // text.
    String s = second.getFirst().toString();
    Intrinsics.checkNotNullExpressionValue(s, "x0.first.toString()");
    return s;
  }
}
