/*
 * Value holder for nine pairs of styled text and an integer, with field-by-field equality and a
 * 31-multiplier hash. Unlike CityRow, its string form does not depend on any global mode: it
 * always prints the first slot's text.
 */
package app.ui2;

import android.text.SpannableString;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PersonRow {
	/**
	 * All nine slots share this narrowed type; the constructor casts each wildcard argument to it.
	 */
	public final Pair<SpannableString, Integer> slot1;
	public final Pair<SpannableString, Integer> slot2;
	public final Pair<SpannableString, Integer> slot3;
	public final Pair<SpannableString, Integer> slot4;
	public final Pair<SpannableString, Integer> slot5;
	public final Pair<SpannableString, Integer> slot6;
	public final Pair<SpannableString, Integer> slot7;
	public final Pair<SpannableString, Integer> slot8;
	public final Pair<SpannableString, Integer> slot9;

	public PersonRow(final Pair<? extends SpannableString, Integer> pair1,
	                    final Pair<? extends SpannableString, Integer> pair2,
	                    final Pair<? extends SpannableString, Integer> pair3,
	                    final Pair<? extends SpannableString, Integer> pair4,
	                    final Pair<? extends SpannableString, Integer> pair5,
	                    final Pair<? extends SpannableString, Integer> pair6,
	                    final Pair<? extends SpannableString, Integer> pair7,
	                    final Pair<? extends SpannableString, Integer> pair8,
	                    final Pair<? extends SpannableString, Integer> pair9) {
		// Unchecked generic cast: it changes only the static type, with no runtime check of the
		// pair's contents.
		slot1 = (Pair<SpannableString, Integer>) pair1;
		slot2 = (Pair<SpannableString, Integer>) pair2;
		slot3 = (Pair<SpannableString, Integer>) pair3;
		slot4 = (Pair<SpannableString, Integer>) pair4;
		slot5 = (Pair<SpannableString, Integer>) pair5;
		slot6 = (Pair<SpannableString, Integer>) pair6;
		slot7 = (Pair<SpannableString, Integer>) pair7;
		slot8 = (Pair<SpannableString, Integer>) pair8;
		slot9 = (Pair<SpannableString, Integer>) pair9;
	}

	@Override
	public final boolean equals(final Object other) {
		// Same instance short-circuits; anything that is not a PersonRow is unequal, and null
		// slots compare through Intrinsics.areEqual without throwing.
		if (this == other) return true;
		if (!(other instanceof PersonRow)) return false;
		final PersonRow superSlotSet = (PersonRow) other;
		if (!Intrinsics.areEqual(slot1, superSlotSet.slot1)) return false;
		if (!Intrinsics.areEqual(slot2, superSlotSet.slot2)) return false;
		if (!Intrinsics.areEqual(slot3, superSlotSet.slot3)) return false;
		if (!Intrinsics.areEqual(slot4, superSlotSet.slot4)) return false;
		if (!Intrinsics.areEqual(slot5, superSlotSet.slot5)) return false;
		if (!Intrinsics.areEqual(slot6, superSlotSet.slot6)) return false;
		if (!Intrinsics.areEqual(slot7, superSlotSet.slot7)) return false;
		if (!Intrinsics.areEqual(slot8, superSlotSet.slot8)) return false;
		return Intrinsics.areEqual(slot9, superSlotSet.slot9);
	}

	@Override
	public final int hashCode() {
		// Folds nine slot hashes left to right, so with slot hashes 1 and 2 the running value
		// after slot2 is (2 + 31)·31 = 1023. Int overflow wraps silently, which keeps the result
		// deterministic. Every slot is dereferenced directly, so any null slot throws
		// NullPointerException here although equals accepts it.
		final int a = slot1.hashCode() * 31;
		final int b = (slot2.hashCode() + a) * 31;
		final int c = (slot3.hashCode() + b) * 31;
		final int d = (slot4.hashCode() + c) * 31;
		final int e = (slot5.hashCode() + d) * 31;
		final int f = (slot6.hashCode() + e) * 31;
		final int g = (slot7.hashCode() + f) * 31;
		final int h = (slot8.hashCode() + g) * 31;
		return slot9.hashCode() + h;
	}

	@Override
	public final String toString() {
		// Only slot1 is shown; the other eight slots never appear in the string form.
		final String text = slot1.getFirst().toString();
		// The string here is just the null-check message, not part of the output.
		Intrinsics.checkNotNullExpressionValue(text, "x0.first.toString()");
		return text;
	}

}
