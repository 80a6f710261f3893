/*
 * Holds seven SpannableString and Integer pairs with value equality. equals compares the pairs in
 * order, hashCode folds them into one int, and toString gives the plain text of the first pair.
 * Only first can be reassigned after construction; the other six are final.
 */
package app.ui2;

import android.text.SpannableString;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

/**
 * Seven spannable texts, each paired with a number.
 * */
public final class SpannableSeptet {
  public Pair<? extends SpannableString, Integer> first;
  public final Pair<SpannableString, Integer> second;
  public final Pair<SpannableString, Integer> third;
  public final Pair<SpannableString, Integer> fourth;
  public final Pair<SpannableString, Integer> fifth;
  public final Pair<SpannableString, Integer> sixth;
  public final Pair<SpannableString, Integer> seventh;

  public SpannableSeptet(final Pair<? extends SpannableString, Integer> a, final Pair<? extends SpannableString, Integer> b, final Pair<? extends SpannableString, Integer> c, final Pair<? extends SpannableString, Integer> d, final Pair<? extends SpannableString, Integer> e, final Pair<? extends SpannableString, Integer> f, final Pair<? extends SpannableString, Integer> g) {
    super();
    first = a;
    // Because of erasure, the generic casts are not checked at run time, so any pair passes them
    // unchanged.
    second = (Pair<SpannableString, Integer>) b;
    third = (Pair<SpannableString, Integer>) c;
    fourth = (Pair<SpannableString, Integer>) d;
    fifth = (Pair<SpannableString, Integer>) e;
    sixth = (Pair<SpannableString, Integer>) f;
    seventh = (Pair<SpannableString, Integer>) g;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (other instanceof SpannableSeptet) {
      final SpannableSeptet s = (SpannableSeptet) other;
      // areEqual treats two null pairs as equal and otherwise calls equals. The first pair that
      // differs ends the comparison with false.
      if (!Intrinsics.areEqual(first, s.first)) return false;
      if (!Intrinsics.areEqual(second, s.second)) return false;
      if (!Intrinsics.areEqual(third, s.third)) return false;
      if (!Intrinsics.areEqual(fourth, s.fourth)) return false;
      if (!Intrinsics.areEqual(fifth, s.fifth)) return false;
      if (!Intrinsics.areEqual(sixth, s.sixth)) return false;
      if (!Intrinsics.areEqual(seventh, s.seventh)) return false;
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // A null first pair throws NullPointerException here; otherwise its hash times 31 seeds the
    // running result that the next five pairs pass through.
    int result = first.hashCode() * 31;
    result = androidx.activity.Outlines.hashStep(second, result, 31);
    result = androidx.activity.Outlines.hashStep(third, result, 31);
    result = androidx.activity.Outlines.hashStep(fourth, result, 31);
    result = androidx.activity.Outlines.hashStep(fifth, result, 31);
    result = androidx.activity.Outlines.hashStep(sixth, result, 31);
    // The hash of seventh is added to the result as is, and a null seventh throws.
    return seventh.hashCode() + result;
  }

  @Override
  public final String toString() {
    // SpannableString.toString drops the spans and returns just the characters of the first pair's
    // text.
    String s = first.getFirst().toString();
    Intrinsics.checkNotNullExpressionValue(s, "x0.first.toString()");
    return s;
  }
}
