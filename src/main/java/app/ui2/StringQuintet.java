/*
 * Value holder for five strings with field-by-field equality and a 31-multiplier hash; its string
 * form shows only the fourth string.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

	public final class StringQuintet {
		public final String text1;
		public final String text2;
		public final String text3;
		public final String text4;
		public final String text5;

		public StringQuintet(final String str1, final String str2,
		                     final String str3, final String str4, final String str5) {
			text1 = str1;
			text2 = str2;
			text3 = str3;
			text4 = str4;
			text5 = str5;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this == other) return true;
			// Null strings compare safely through Intrinsics.areEqual.
			if (!(other instanceof StringQuintet)) return false;
			final StringQuintet jj = (StringQuintet) other;
			if (!Intrinsics.areEqual(this.text1, jj.text1)) return false;
			if (!Intrinsics.areEqual(this.text2, jj.text2)) return false;
			if (!Intrinsics.areEqual(this.text3, jj.text3)) return false;
			if (!Intrinsics.areEqual(this.text4, jj.text4)) return false;
			return Intrinsics.areEqual(this.text5, jj.text5);
		}

		@Override
		public final int hashCode() {
			// Each string is dereferenced directly, so a null field throws NullPointerException
			// here though equals accepts it; overflow wraps silently.
			int i = this.text1.hashCode() * 31;
			i = (this.text2.hashCode() + i) * 31;
			i = (this.text3.hashCode() + i) * 31;
			i = (this.text4.hashCode() + i) * 31;
			return this.text5.hashCode() + i;
		}

		@Override
		public final String toString() {

			// Two unequal quintets with the same fourth string print identically.
			return text4;
		}


	}
