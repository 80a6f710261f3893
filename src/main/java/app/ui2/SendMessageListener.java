/*
 * Serves two click handlers in one class, chosen by the mode each constructor fixes. Mode 0 copies
 * the settings screen's boxes, radio buttons and spinner into AppUtils and the "p" preferences,
 * then opens MainActivity. Mode 1 takes the recipient chosen in a TavalisedActivity dialog and
 * lists the t2 rows whose c1 is '1' in a multi-choice dialog, marking rows whose c14 contains the
 * recipient code as sent. It then hands shared Ref holders to ActionClickListener and
 * ClickActionListener on the new dialog's buttons.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obraren.MainActivity;
import com.obraren.R;
import com.obraren.SeadedActivity;
import com.obraren.TavalisedActivity;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import app.ui.ViewUtils;
import text.StringUtils2;

public final class SendMessageListener implements View.OnClickListener {
   /**
    * Untyped slots shared by both modes; each constructor stores different kinds of objects in
    * them and onClick casts them back by mode, so a mismatch surfaces there as a
    * ClassCastException.
    */
   public final Object primary;
   public final Object secondary;
   public final Object tertiary;
   public final Object quaternary;
   public final Object adgHolder;
   public final Object sText;
   public final Object numberSpinner;
   public final Object activity;
   public final Object okButton;
   /**
    * In mode 0 its value is forwarded as the "ka" extra; in mode 1 it is the chosen recipient
    * index, negative for none.
    */
   public final Ref.IntRef selection;
   /**
    * Typed as KeyEvent.Callback because both things stored here, a CheckBox in mode 0 and an
    * activity in mode 1, implement that interface.
    */
   public final KeyEvent.Callback target;
   /**
    * 0 runs the settings handler; any other value runs the default branch, which expects the
    * second constructor's fields.
    */
   public final int mode;

   /**
    * Mode 0 constructor. Parameters do not map to the like-named fields (e.g. tableAnimationCheckBox goes into
    * target), and the casts in case 0 must follow this mapping.
    */
   public SendMessageListener(CheckBox tableAnimationCheckBox, RadioButton lineAnimationRadio, SeadedActivity i, CheckBox bs, Spinner pbutton, CheckBox weekNumberToggle, RadioButton ava, CheckBox zoomToggle, CheckBox internetToggle, Button nbutton, Ref.IntRef ae) {

      this.mode = 0;
      this.target = (KeyEvent.Callback) tableAnimationCheckBox;
      this.adgHolder = (Object) lineAnimationRadio;
      this.activity = (Object) i;
      this.primary = (Object) bs;
      this.numberSpinner = (Object) pbutton;
      this.secondary = (Object) weekNumberToggle;
      this.sText = (Object) ava;
      this.tertiary = (Object) zoomToggle;
      this.quaternary = (Object) internetToggle;
      this.okButton = (Object) nbutton;
      this.selection = ae;
   }

   /**
    * Mode 1 constructor. All slots but selection and target receive Ref.ObjectRef holders the
    * caller keeps, so what onClick writes into them (recipient code and name, title, builder,
    * dialog, buttons) is visible to the caller and to the next listeners.
    */
   public SendMessageListener(Ref.IntRef selectedItem, TavalisedActivity i, Ref.ObjectRef uid, Ref.ObjectRef recipientCodesHolder, Ref.ObjectRef un, Ref.ObjectRef zn, Ref.ObjectRef adg, Ref.ObjectRef s, Ref.ObjectRef d, Ref.ObjectRef pbutton, Ref.ObjectRef nbutton) {

      this.mode = 1;
      this.selection = selectedItem;
      this.target = i;
      this.primary = uid;
      this.secondary = recipientCodesHolder;
      this.tertiary = un;
      this.quaternary = zn;
      this.adgHolder = adg;
      this.sText = s;
      this.activity = d;
      this.numberSpinner = pbutton;
      this.okButton = nbutton;
   }

   @Override
   public final void onClick(View v) {
      switch (this.mode) {
         case 0: {
            CheckBox tableAnimationBox = (CheckBox) this.target;
            RadioButton lineAnimationButton = (RadioButton) this.adgHolder;
            SeadedActivity settingsActivity = (SeadedActivity) this.activity;
            CheckBox saBox = (CheckBox) this.primary;
            Spinner valueSpinner = (Spinner) this.numberSpinner;
            CheckBox weekNumberBox = (CheckBox) this.secondary;
            RadioButton avaButton = (RadioButton) this.sText;
            CheckBox zoomBox = (CheckBox) this.tertiary;
            CheckBox internetBox = (CheckBox) this.quaternary;
            Button confirmButton = (Button) this.okButton;

            // Check boxes are stored as 1 or 0 in AppUtils first, and those same ints are then
            // written to the preferences.
            AppUtils.tabelid = tableAnimationBox.isChecked() ? 1 : 0;
            AppUtils.joonRing = lineAnimationButton.isChecked() ? 1 : 0;
            // Mode 0 is Context.MODE_PRIVATE; every setting here goes to the "p" file.
            SharedPreferences.Editor editor = settingsActivity.getSharedPreferences("p", 0).edit();
            editor.putBoolean("Sa", saBox.isChecked());
            // The spinner item text must be an integer, or parseInt throws before anything is
            // saved.
            editor.putInt("Vnd", Integer.parseInt(valueSpinner.getSelectedItem().toString()));
            editor.putInt("AnimaTabelid", AppUtils.tabelid);
            editor.putInt("AnimaJoonRing", AppUtils.joonRing);
            editor.putBoolean("WeekNum", weekNumberBox.isChecked());
            editor.putBoolean("Ava", avaButton.isChecked());
            editor.putBoolean("Zuum", zoomBox.isChecked());
            editor.putBoolean("Internet", internetBox.isChecked());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so MainActivity may start before the file is written.
            editor.apply();
            Intent intent = new Intent(settingsActivity, MainActivity.class);
            intent.putExtra("ka", this.selection.element);
            AppUtils.startActivityWithTransition(settingsActivity, intent, confirmButton, 150, 0, 1.2F, 1.0F, 5, 4);
            return;
         }
         default: {
            TavalisedActivity listActivity = (TavalisedActivity) this.target;
            Ref.ObjectRef recipientCodeRef = (Ref.ObjectRef) this.primary;
            Ref.ObjectRef recipientCodesRef = (Ref.ObjectRef) this.secondary;
            Ref.ObjectRef recipientNameRef = (Ref.ObjectRef) this.tertiary;
            Ref.ObjectRef recipientNamesRef = (Ref.ObjectRef) this.quaternary;
            Ref.ObjectRef recipientDialogRef = (Ref.ObjectRef) this.adgHolder;
            Ref.ObjectRef titleRef = (Ref.ObjectRef) this.sText;
            Ref.ObjectRef builderRef = (Ref.ObjectRef) this.activity;
            Ref.ObjectRef positiveButtonRef = (Ref.ObjectRef) this.numberSpinner;
            Ref.ObjectRef negativeButtonRef = (Ref.ObjectRef) this.okButton;

            // A negative index means nothing was chosen and leads straight to the toast below.
            int selectedItem = this.selection.element;
            String message;
            if (selectedItem < 0) {
               message = "Saaja peab olema valitud !";
            } else {
               // selectedItem indexes both recipientCodesRef and recipientNamesRef, so these arrays must be parallel and
               // at least selectedItem + 1 long.
               recipientCodeRef.element = ((String[]) recipientCodesRef.element)[selectedItem];
               String recipientName = ((SpannableString[]) recipientNamesRef.element)[selectedItem].toString();
               recipientNameRef.element = recipientName;
               ((AlertDialog) recipientDialogRef.element).dismiss();

               // Each row yields three values: the id, the c3 and c4 name joined by a space, and
               // the c14 sent-to text, ordered by that name.
               ArrayList list = AppUtils.runQuery("select a.c0,(a.c3 || ' ' || a.c4),a.c14 from t2 a where a.c1='1' order by (a.c3 || ' ' || a.c4)");
               // An empty result skips the dialog and shows the string 97 message with the
               // empty-list note.
               if (list.size() != 0) {
                  // items, idsRef and checkedRef grow by one element per row, so one index means
                  // the same row in all three; ArraysKt.plus returns a new array each time, which
                  // is why the holders are reassigned.
                  SpannableString[] items = new SpannableString[0];
                  Ref.ObjectRef checkedRef = new Ref.ObjectRef();
                  checkedRef.element = new boolean[0];
                  Ref.ObjectRef idsRef = new Ref.ObjectRef();
                  idsRef.element = new Integer[0];
                  // rows come as flat triples: id, name, sent-to list
                  IntProgression progression = ViewUtils.step(ViewUtils.emptyRangeUntil(0, list.size()), 3);
                  int index = progression.getFirst();
                  int last = progression.getLast();
                  int step = progression.getStep();
                  // The guard skips the loop for an empty progression; otherwise index advances by
                  // step until it equals last, e.g. 6 values give index 0 and then 3.
                  if (step > 0 && index <= last || step < 0 && last <= index) {
                     while(true) {
                        Object sentTo = list.get(index + 2);
                        Intrinsics.checkNotNull(sentTo);
                        String sentLabel;
                        // A row counts as sent when its sent-to text contains the recipient code
                        // as a substring.
                        if (StringUtils2.contains((CharSequence) sentTo, (CharSequence) recipientCodeRef.element)) {
                           sentLabel = "\t\t – saadetud";
                        } else {
                           sentLabel = "";
                        }

                        String itemText = list.get(index + 1) + " " + sentLabel;
                        SpannableString item = new SpannableString(itemText);
                        // Every item is bold at 0.8 size; only sent rows get a colored label.
                        item.setSpan(new StyleSpan(1), 0, item.length(), 33);
                        item.setSpan(new RelativeSizeSpan(0.8F), 0, item.length(), 33);
                        if (!Intrinsics.areEqual(sentLabel, "")) {
                           int color = AppUtils.getColor(31);
                           item.setSpan(new ForegroundColorSpan(color), StringUtils2.indexOf(item, sentLabel, 0, false, 6), item.length(), 33);
                        }

                        StyleSpan italicSpan = new StyleSpan(2);
                        int labelStart = StringUtils2.indexOf(item, sentLabel, 0, false, 6);
                        int labelStartAgain = StringUtils2.indexOf(item, sentLabel, 0, false, 6);
                        item.setSpan(italicSpan, labelStart, sentLabel.length() + labelStartAgain, 33);
                        items = ArraysKt.plus(items, item);
                        Object id = list.get(index);
                        Intrinsics.checkNotNull(id);
                        // The id text must parse as an integer, or parseInt throws and no dialog
                        // is shown; every row starts unchecked.
                        idsRef.element = ArraysKt.plus((Object[]) idsRef.element, Integer.parseInt((String) id));
                        checkedRef.element = ArraysKt.plus((boolean[]) checkedRef.element, false);
                        if (index == last) {
                           break;
                        }

                        index += step;
                     }
                  }

                  String firstLabel = AppUtils.getString(93);
                  String secondLabel = AppUtils.getString(153);
                  Object recipient = recipientNameRef.element;
                  // The italic span on this title stops where the recipient name begins.
                  String titleText = "Tavaliste valimine saatmiseks " + firstLabel + " " + secondLabel + " " + recipient + " :";
                  SpannableString title = new SpannableString(titleText);
                  titleRef.element = title;
                  float scale = AppUtils.textScale;
                  title.setSpan(new RelativeSizeSpan(scale), 0, ((SpannableString) titleRef.element).length(), 33);
                  ((SpannableString) titleRef.element).setSpan(new StyleSpan(2), 0, StringUtils2.indexOf((CharSequence) titleRef.element, (String) recipientNameRef.element, 0, false, 6), 33);
                  // The shown recipient name gets color, bold and 1.2 size at its first
                  // occurrence, the same styling ResendDialogListener gives a sender name.
                  if (StringUtils2.contains((CharSequence) titleRef.element, ((SpannableString[]) recipientNamesRef.element)[selectedItem])) {
                     String firstName = ((SpannableString[]) recipientNamesRef.element)[selectedItem].toString();
                     int firstLength = ((SpannableString[]) recipientNamesRef.element)[selectedItem].length();
                     ((SpannableString) titleRef.element).setSpan(new ForegroundColorSpan(AppUtils.getColor(4)), StringUtils2.indexOf((CharSequence) titleRef.element, firstName, 0, false, 6), StringUtils2.indexOf((CharSequence) titleRef.element, firstName, 0, false, 6) + firstLength, 33);
                     ((SpannableString) titleRef.element).setSpan(new StyleSpan(1), StringUtils2.indexOf((CharSequence) titleRef.element, firstName, 0, false, 6), StringUtils2.indexOf((CharSequence) titleRef.element, firstName, 0, false, 6) + firstLength, 33);
                     ((SpannableString) titleRef.element).setSpan(new RelativeSizeSpan(1.2F), StringUtils2.indexOf((CharSequence) titleRef.element, firstName, 0, false, 6), StringUtils2.indexOf((CharSequence) titleRef.element, firstName, 0, false, 6) + firstLength, 33);
                  }

                  // Cleared so that a later click with no new choice falls into the toast branch.
                  this.selection.element = -1;
                  TavalisedActivity current = TavalisedActivity.Companion.getInstance();
                  AlertDialog.Builder builder = new AlertDialog.Builder(current, R.style.AlertDialogTheme);
                  builder.setCancelable(false);
                  builder.setTitle((CharSequence) titleRef.element);
                  // The dialog gets the same boolean array that checkedRef holds, which
                  // ActionClickListener receives along with idsRef.
                  builder.setMultiChoiceItems((CharSequence[]) items, (boolean[]) checkedRef.element, new NoOpChoiceAltListener());
                  // These button handlers are replaced after the dialog is shown.
                  builder.setPositiveButton("salvestan " + AppUtils.getString(153) + " ", new DialogClickListener(15));
                  builder.setNegativeButton("katkesta", new DialogClickListener(14));
                  builderRef.element = builder;

                  // getButton returns the buttons only once the dialog is shown, so the listeners
                  // are attached after this call.
                  AlertDialog dialog = AppUtils.showDialog(builder);
                  // recipientDialogRef now holds the new dialog, replacing the one dismissed above.
                  // ActionClickListener and ClickActionListener reach it through this shared
                  // holder.
                  recipientDialogRef.element = dialog;
                  View positiveButton = dialog.getButton(-1);
                  positiveButtonRef.element = positiveButton;
                  // Setting a listener on the button itself replaces the dialog's own handler, so
                  // a press no longer closes the dialog automatically.
                  positiveButton.setOnClickListener(new ActionClickListener(checkedRef, listActivity, idsRef, recipientCodeRef, recipientDialogRef));
                  View negativeButton = ((AlertDialog) recipientDialogRef.element).getButton(-2);
                  negativeButtonRef.element = negativeButton;
                  negativeButton.setOnClickListener(new ClickActionListener(1, recipientDialogRef));
                  return;
               }

               // Reached only when the query returned no rows.
               message = AppUtils.getString(97).concat(" Nimekiri on tühi !");
            }

            // Both failure cases end here with a short toast; for a missing choice the first
            // dialog stays open, for an empty list it was already dismissed.
            Toast.makeText(listActivity, message, 0).show();
            return;
         }
      }
   }
}
