/*
 * Keeps a date field in the shape of two digits, a dot, two digits, a dot and four digits while
 * the user types. beforeTextChanged stores the old text in previousText. onTextChanged empties the
 * field after edits away from the end. afterTextChanged then adds or drops the separating dots
 * and, at 10 characters, animates the field and saves the date.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils2;

public final class EndDateTextWatcher implements TextWatcher {
   public final EditText dateField;
   /**
    * Text as it was before the current change, compared in afterTextChanged to tell typing from
    * deleting.
    */
   public String previousText;

   public EndDateTextWatcher(EditText etDate2) {
      this.dateField = etDate2;
      this.previousText = "";
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      Intrinsics.checkNotNull(editable);
      if (editable.length() == 10) {
         AppUtils.animateView(this.dateField, 200, 0, 0.0F, 1.0F);
      }

      // adds the separating dot after the day and after the month
      insertDot: {
         // A dot is added only when the old text had none, so typing "1" then "2" gives "12.",
         // while deleting back to "12" from "12." does not add it again.
         if (editable.length() == 2) {
            String previous = this.previousText;
            int dotCount = 0;

            for(int index = 0; index < previous.length(); ++index) {
               if (previous.charAt(index) == '.') {
                  ++dotCount;
               }
            }

            if (dotCount == 0) {
               // The append re-enters this watcher, which resets previousText to the two-character
               // text before the removal checks below read it.
               editable.append(".");
               break insertDot;
            }
         }

         if (editable.length() == 5) {
            String previous = this.previousText;
            int dotCount = 0;

            for(int index = 0; index < previous.length(); ++index) {
               if (previous.charAt(index) == '.') {
                  ++dotCount;
               }
            }

            // Only one existing dot allows the second, e.g. "12.0" plus "5" becomes "12.05.".
            if (dotCount == 1) {
               editable.append(".");
            }
         }
      }

      removeDot: {
         // When the old text was five characters with both dots, or two characters with one dot,
         // the range from lastIndex - 1 to lastIndex is removed.
         if (this.previousText.length() == 5) {
            String previous = this.previousText;
            int dotCount = 0;

            for(int index = 0; index < previous.length(); ++index) {
               if (previous.charAt(index) == '.') {
                  ++dotCount;
               }
            }

            if (dotCount == 2) {
               editable.delete(StringUtils2.lastIndex(editable) - 1, StringUtils2.lastIndex(editable));
               break removeDot;
            }
         }

         if (this.previousText.length() == 2) {
            String previous = this.previousText;
            int dotCount = 0;

            for(int index = 0; index < previous.length(); ++index) {
               if (previous.charAt(index) == '.') {
                  ++dotCount;
               }
            }

            if (dotCount == 1) {
               editable.delete(StringUtils2.lastIndex(editable) - 1, StringUtils2.lastIndex(editable));
            }
         }
      }

      if (editable.length() == 10) {
         AppUtils.saveDate(editable.toString());
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      Intrinsics.checkNotNull(s);
      this.previousText = s.toString();
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      Intrinsics.checkNotNull(s);
      // The text is kept only when the change starts at or past the second-to-last position, or
      // replaces at least 10 characters, and at most two dots remain; any other edit, such as one
      // in the middle, empties the field.
      if (start >= s.length() - 1 || before >= 10) {
         int dotCount = 0;

         for(int index = 0; index < s.length(); ++index) {
            if (s.charAt(index) == '.') {
               ++dotCount;
            }
         }

         if (dotCount <= 2) {
            return;
         }
      }

      this.dateField.setText("");
   }
}
