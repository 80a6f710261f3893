/*
 * Value holder for six pairs of styled text and an integer, with field-by-field equality and
 * hashing. Its string form depends on the global ListHelper.mode, so the same row prints different
 * slots as that mode changes.
 */
package app.ui2;

import android.text.SpannableString;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CityRow {
	/**
	 * Keeps the wildcard type it was given, while the other five slots are narrowed by cast in the
	 * constructor.
	 */
	public final Pair<? extends SpannableString, Integer> slot1;
	public final Pair<SpannableString, Integer> slot2;
	public final Pair<SpannableString, Integer> slot3;
	public final Pair<SpannableString, Integer> slot4;
	public final Pair<SpannableString, Integer> slot5;
	public final Pair<SpannableString, Integer> slot6;

	public CityRow(final Pair<? extends SpannableString, Integer> pair1,
	                    final Pair<? extends SpannableString, Integer> pair2,
	                    final Pair<? extends SpannableString, Integer> pair3,
	                    final Pair<? extends SpannableString, Integer> pair4,
	                    final Pair<? extends SpannableString, Integer> pair5,
	                    final Pair<? extends SpannableString, Integer> pair6) {
		slot1 = pair1;
		// Unchecked generic cast: it only changes the static type and performs no runtime check on
		// the pair's contents.
		slot2 = (Pair<SpannableString, Integer>) pair2;
		slot3 = (Pair<SpannableString, Integer>) pair3;
		slot4 = (Pair<SpannableString, Integer>) pair4;
		slot5 = (Pair<SpannableString, Integer>) pair5;
		slot6 = (Pair<SpannableString, Integer>) pair6;
	}

	@Override
	public final boolean equals(final Object other) {
		// Each slot is compared with Intrinsics.areEqual, which tolerates null slots; the first
		// mismatch returns false.
		if (this == other) return true;
		if (!(other instanceof CityRow)) return false;
		final CityRow subtitle = (CityRow) other;
		if (!Intrinsics.areEqual(slot1, subtitle.slot1)) return false;
		if (!Intrinsics.areEqual(slot2, subtitle.slot2)) return false;
		if (!Intrinsics.areEqual(slot3, subtitle.slot3)) return false;
		if (!Intrinsics.areEqual(slot4, subtitle.slot4)) return false;
		if (!Intrinsics.areEqual(slot5, subtitle.slot5)) return false;
		return Intrinsics.areEqual(slot6, subtitle.slot6);
	}

	@Override
	public final int hashCode() {
		// Standard 31-multiplier fold, for example slot hashes 1 and 2 give (2 + 1·31)·31 = 1023
		// before slot3 is added; int overflow wraps silently. Every slot is dereferenced directly,
		// so a null slot throws NullPointerException here even though equals accepts it.
		final int a = slot1.hashCode() * 31;
		final int b = (slot2.hashCode() + a) * 31;
		final int c = (slot3.hashCode() + b) * 31;
		final int d = (slot4.hashCode() + c) * 31;
		final int e = (slot5.hashCode() + d) * 31;
		return slot6.hashCode() + e;
	}

	// Shows the slot matching the current filter mode, slot 3 by default.
	@Override
	public final String toString() {
		final String text;
		// Mode 4 prints slot5, mode 5 prints slot6, and mode 2 or any other value prints slot3.
		final int i = ListHelper.mode;
		if (i != 2) {
			String text2;
			if (i == 4) {
				text2 = slot5.getFirst().toString();
				// This string is only the message for the null check below, not the returned
				// value.
				text = "x4.first.toString()";
			} else if (i == 5) {
				text2 = slot6.getFirst().toString();
				text = "x5.first.toString()";
			} else {
				text2 = slot3.getFirst().toString();
				text = "x2.first.toString()";
			}
			Intrinsics.checkNotNullExpressionValue(text2, text);
			return text2;
		}
		// Mode 2 takes the same slot as the default branch, just by a separate path.
		text = slot3.getFirst().toString();
		Intrinsics.checkNotNullExpressionValue(text, "x2.first.toString()");
		return text;
	}


}
