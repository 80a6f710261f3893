/*
 * Handles the confirm button of a recipient dialog, using ListStateController.selectedId to index
 * both the account names in accountsHolder and the shown names in sendersHolder. The account name
 * is searched in table t1 for ListStateController.year. A match builds a styled title and a
 * follow-up dialog whose positive button passes the name and actionCode to
 * UserActionClickListener. No match stores the record through ListStateController.saveRecord.
 */
package app.ui2;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obraren.KirjadActivity;
import com.obraren.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import text.StringUtils2;

/**
 * Confirms a recipient for the selected account. If records for ListStateController.year already match the
 * account, a second dialog asks whether to send again. Otherwise a record is saved and the first
 * dialog is closed.
 */
public final class ResendDialogListener implements View.OnClickListener {
   public final KirjadActivity activity;
   /**
    * Holds a String[] of account names and is read when clicked, so the array may be replaced
    * after construction.
    */
   public final Ref.ObjectRef accountsHolder;
   public final AlertDialog dialog;
   /**
    * Holds a SpannableString[] of shown names, parallel by index to the accounts array.
    */
   public final Ref.ObjectRef sendersHolder;
   public final int actionCode;

   public ResendDialogListener(KirjadActivity activity, Ref.ObjectRef accountsHolder, AlertDialog dialog, Ref.ObjectRef sendersHolder, int actionCode) {
      this.activity = activity;
      this.accountsHolder = accountsHolder;
      this.dialog = dialog;
      this.sendersHolder = sendersHolder;
      this.actionCode = actionCode;
   }

   @Override
   public final void onClick(View view) {
      KirjadActivity activity = this.activity;
      Ref.ObjectRef accountsHolder = this.accountsHolder;
      Ref.ObjectRef sendersHolder = this.sendersHolder;
      int selectedId = ListStateController.selectedId;
      // A negative index means no item is chosen; the short toast asks for a recipient and nothing
      // else happens.
      if (selectedId < 0) {
         Toast.makeText(activity, "Saaja peab olema valitud !", 0).show();
      } else {
         String accountName = ((String[]) accountsHolder.element)[selectedId];
         // Doubling single quotes keeps a name with an apostrophe inside the SQL literal, so a'b
         // becomes a''b.
         String escapedName = String.valueOf(accountName).replace("'", "''");
         // With % on both sides, any record whose c11 contains the name anywhere matches.
         ArrayList messages = AppUtils.runQuery("select * from t1 where c0=" + ListStateController.year + " and c11 like '%" + escapedName + "%'");
         int size = messages.size();
         AlertDialog dialog = this.dialog;
         int actionCode = this.actionCode;
         if (size > 0) {
            dialog.dismiss();
            // Positions 10 and 2 of the returned list give the label text and the type value; type
            // "50" selects the word Obraren.
            Object firstValue = messages.get(10);
            Intrinsics.checkNotNull(firstValue);
            Object typeValue = messages.get(2);
            Intrinsics.checkNotNull(typeValue);
            String entryLabel = AppUtils.formatEntryLabel((String) firstValue, (String) typeValue);
            String kind;
            if (Intrinsics.areEqual(messages.get(2), "50")) {
               kind = "Obraren";
            } else {
               kind = "Märge";
            }

            String recipient = ((SpannableString[]) sendersHolder.element)[ListStateController.selectedId].toString();
            String text = kind + " " + entryLabel + " on juba saadetud > " + AppUtils.getString(153) + " " + recipient + " – kas saadad uuesti? >";

            SpannableString title = new SpannableString(text);
            float scale = AppUtils.textScale;
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the whole title is scaled by AppUtils.textScale
            // before the italic parts are set.
            title.setSpan(new RelativeSizeSpan(scale), 0, title.length(), 33);
            title.setSpan(new StyleSpan(2), 0, kind.length(), 33);
            // Italic runs from two characters past the start of the entry label up to the
            // recipient, and the next span covers the question after the recipient.
            title.setSpan(new StyleSpan(2), StringUtils2.indexOf(title, entryLabel, 0, false, 6) + 2, StringUtils2.indexOf(title, recipient, 0, false, 6), 33);
            StyleSpan italicSpan = new StyleSpan(2);
            int recipientStart = StringUtils2.indexOf(title, recipient, 0, false, 6);
            title.setSpan(italicSpan, recipient.length() + recipientStart, title.length(), 33);
            // When the first sender name appears in the title, its first occurrence is colored,
            // bold and 1.2 times larger.
            if (StringUtils2.contains(title, ((SpannableString[]) sendersHolder.element)[0])) {
               String firstName = ((SpannableString[]) sendersHolder.element)[0].toString();
               int firstLength = ((SpannableString[]) sendersHolder.element)[0].length();
               title.setSpan(new ForegroundColorSpan(AppUtils.getColor(4)), StringUtils2.indexOf(title, firstName, 0, false, 6), StringUtils2.indexOf(title, firstName, 0, false, 6) + firstLength, 33);
               title.setSpan(new StyleSpan(1), StringUtils2.indexOf(title, firstName, 0, false, 6), StringUtils2.indexOf(title, firstName, 0, false, 6) + firstLength, 33);
               title.setSpan(new RelativeSizeSpan(1.2F), StringUtils2.indexOf(title, firstName, 0, false, 6), StringUtils2.indexOf(title, firstName, 0, false, 6) + firstLength, 33);
            }

            KirjadActivity current = KirjadActivity.instance;
            AlertDialog.Builder builder = new AlertDialog.Builder(current, R.style.AlertDialogTheme);

            // Back presses and outside taps do not close this dialog.
            builder.setCancelable(false);

            builder.setTitle(title);
            // The list opens with the current selection checked.
            builder.setSingleChoiceItems((CharSequence[]) sendersHolder.element, ListStateController.selectedId, new DialogClickListener(3));
            builder.setPositiveButton("saadan " + AppUtils.getString(153) + " ", new UserActionClickListener(accountName, actionCode));
            builder.setNegativeButton("ei", new DialogClickListener(4));
            AppUtils.showDialog(builder);
         } else {

            // With no earlier record the choice is stored and the first dialog closed without
            // asking.
            ListStateController.saveRecord(ListStateController.year, actionCode, accountName);

            dialog.dismiss();
         }
      }
   }
}
