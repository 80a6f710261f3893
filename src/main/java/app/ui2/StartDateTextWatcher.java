/*
 * Helps with typing a DD.MM.YYYY date into one field. beforeTextChanged saves the text in
 * previousText before each edit. onTextChanged clears the field on an edit away from the end or
 * when there are more than two dots. afterTextChanged compares lengths with previousText to add a
 * dot after the day and month digits, or to drop one on backspace. At ten characters the field
 * animates and AppUtils.validateDate checks the text.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils2;

public final class StartDateTextWatcher implements TextWatcher {
	/**
	 * Holds the text as it was before the current edit; it is empty at start.
	 */
	public String previousText;
	public final EditText dateEdit;

	public StartDateTextWatcher(EditText dateEdit) {
		this.dateEdit = dateEdit;
		previousText = "";
	}

	@Override
	public void afterTextChanged(Editable typedText) {

		Intrinsics.checkNotNull(typedText);

		// 1. Animation logic when length is 10 (DD.MM.YYYY)
		if (typedText.length() == 10) {
			EditText editText = dateEdit;
			Intrinsics.checkNotNullExpressionValue(editText, "etDate1");
			AppUtils.animateView(editText, 200, 0, 0.0f, 1.0f);
		}
		int dot = 0;
		// 2. Automatic dot appending logic
		dotAppend:
		{
			// Typing the second day digit turns "1" into "12"; previousText has no dot, so "." is
			// appended, giving "12.".
			if (typedText.length() == 2) {
				CharSequence previousText2 = previousText;
				int dotCount2 = 0;
				for (int i2 = 0; i2 < previousText2.length(); i2++) {
					char c1 = previousText2.charAt(i2);
					dot = (c1 == 46) ? 1 : 0;
					int ignoredCount = (dot != 0) ? dotCount2++ : dotCount2;
				}
				if (dotCount2 == 0) {
					// Editing typedText here re-enters this watcher, so previousText is
					// overwritten by the nested call before the checks below read it.
					typedText.append(".");
					break dotAppend;
				}
			}

			// Going from "12.0" to "12.03" with one dot before appends a second dot, giving
			// "12.03.".
			if (typedText.length() == 5) {
				CharSequence previousText3 = previousText;
				int dotCount3 = 0;
				for (int i3 = 0; i3 < previousText3.length(); i3++) {
					char c2 = previousText3.charAt(i3);
					dot = (c2 == 46) ? 1 : 0;
					int ignoredCount = (dot != 0) ? dotCount3++ : dotCount3;
				}
				if (dotCount3 == 1) {
					typedText.append(".");
				}
			}
		}
		// 3. Automatic dot removal (Backspace logic)
		dotRemoval:
		{
			if (previousText.length() == 5) {
				CharSequence previousText4 = previousText;
				int dotCount4 = 0;
				for (int i4 = 0; i4 < previousText4.length(); i4++) {
					char c3 = previousText4.charAt(i4);
					dot = (c3 == 46) ? 1 : 0;
					int ignoredCount = (dot != 0) ? dotCount4++ : dotCount4;
				}
				if (dotCount4 == 2) {
					// Deletes the single character just before the last one: on "1.2", delete(1,
					// 2) removes "." and leaves "12".
					int lastCharIndex = StringUtils2.lastIndex(typedText);
					typedText.delete(lastCharIndex - 1,
							StringUtils2.lastIndex(typedText));
					break dotRemoval;
				}
			}
			if (previousText.length() == 2) {
				CharSequence previousText5 = previousText;
				int dotCount5 = 0;
				for (int i5 = 0; i5 < previousText5.length(); i5++) {
					char c4 = previousText5.charAt(i5);
					dot = (c4 == 46) ? 1 : 0;
					int ignoredCount = (dot != 0) ? dotCount5++ : dotCount5;
				}
				if (dotCount5 == 1) {
					int lastCharIndex2 = StringUtils2.lastIndex(typedText);
					typedText.delete(lastCharIndex2 - 1,
							StringUtils2.lastIndex(typedText));
				}
			}
		}
		// 4. Final validation check when full date length is reached
		if (typedText.length() == 10
		) {
			String txt = typedText.toString();
			AppUtils.validateDate(txt);
		}

	}

	@Override
	public void beforeTextChanged(
			CharSequence c, int start, int count, int after) {

		Intrinsics.checkNotNull(c);

		// This snapshot, taken before every edit, is what afterTextChanged compares against.
		previousText = c.toString();

	}

	@Override
	public void onTextChanged(CharSequence charSequence,
							  int start, int lengthBefore,
							  int lengthAfter) {

		Intrinsics.checkNotNull(charSequence);

		// 1. An edit before the last character clears the field
		if ((start < charSequence.length() - 1) &&
				(lengthBefore < 10)) {
			dateEdit.setText("");
		} else {
			// 2. Input validation/reset logic
			int dot = 0;

			// Count the dots in the text
			CharSequence sequence = charSequence;
			int total = 0;
			for (int index = 0; index < sequence.length(); index++) {
				char item = sequence.charAt(index);
				dot = (item == 46) ? 1 : 0;
				int counted = (dot != 0) ? total++ : total;
			}

			int dotCount = total;

			// If more than 2 dots are found, clear the field
			if (dotCount > 2) {
				EditText et = dateEdit;
				et.setText("");
			}
		}
	}
}
