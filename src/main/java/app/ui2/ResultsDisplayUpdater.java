/*
 * Runnable that shows one of three dialogs on ObrarenActivity. Mode 9 reports an empty choice. Any
 * other mode reads c2 and c10 of the row with DateGridController.selectedId. If dayCounter is
 * below 1 it reports that no records exist, otherwise it offers a single-choice list of items
 * whose save button hands all captured values to SaveClickListener. The ObjectRef and IntRef
 * holders are passed by reference, so values the listener writes are visible to whoever shares
 * them.
 */
package app.ui2;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obraren.ObrarenActivity;
import com.obraren.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ResultsDisplayUpdater implements Runnable
{
  public final int mode;
  public final ObjectRef pstr;
  public final IntRef dayCounter;
  public final IntRef lastDayCounter;
  public final ObjectRef items;
  public final List entries;
  public final TextView label;
  public final String dateOne;
  public final String dateTwo;

  public ResultsDisplayUpdater(int mode, ObjectRef pstr, IntRef dayCounter, IntRef lastDayCounter, ObjectRef items, ArrayList entries, TextView label, String dateOne, String dateTwo)
  {
    this.mode = mode;
    this.pstr = pstr;
    this.dayCounter = dayCounter;
    this.lastDayCounter = lastDayCounter;
    this.items = items;
    this.entries = entries;
    this.label = label;
    this.dateOne = dateOne;
    this.dateTwo = dateTwo;
  }

  @Override
  public final void run()
  {
    TextView ab = this.label;
    ObjectRef pstr = this.pstr;
    Intrinsics.checkNotNullParameter(pstr, "$pstr");
    IntRef n = this.dayCounter;
    IntRef xn = this.lastDayCounter;
    ObjectRef aa = this.items;
    List z = this.entries;
    String d1 = this.dateOne;
    String d2 = this.dateTwo;
    ObjectRef dialogBuilderRef = new ObjectRef();
    ObjectRef dl = new ObjectRef();
    // Display mode passed to buildDisplayParts in every branch. Only element 0 of the result is
    // used.
    int valmode = 9;
    if (mode == 9)
    {
      String[] emptyChoiceParts = AppUtils.buildDisplayParts("", (String) pstr.element, "", valmode, DateGridController.newDate);
      java.lang.CharSequence txt = TextUtils.concat("Valik   ' ", emptyChoiceParts[0], " '  on t\u00fchi.");
      SpannableString pb = new SpannableString(txt);
      float mainScale = AppUtils.textScale;
      // Flag 33 is SPAN_INCLUSIVE_INCLUSIVE. The relative size scales the whole message.
      pb.setSpan(new RelativeSizeSpan(mainScale), 0, pb.length(), 33);
      ObrarenActivity activity = ObrarenActivity.instance;
      AlertDialog.Builder db = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
      db.setMessage((java.lang.CharSequence) pb);
      db.setPositiveButton("nii", (android.content.DialogInterface.OnClickListener) (new ConfirmClickListener(10)));
      db.setCancelable(false);
      AppUtils.showDialog(db);
    }
    else
    {
      // row holds the selected columns in order, so index 1 is c10. checkNotNull throws if it is
      // null.
      ArrayList row = androidx.activity.Outlines.queryList("select c2,c10 from t1 where c0=", DateGridController.selectedId);
      Object c10 = row.get(1);
      Intrinsics.checkNotNull(c10);
      // Both labels come from c10. code50 is used in the no-record message and for a one-day save
      // button. code51 is used for every other button case and is passed on to the listener.
      String code50 = AppUtils.padValue((String) c10, "50");
      Object c10Again = row.get(1);
      Intrinsics.checkNotNull(c10Again);
      String code51 = AppUtils.padValue((String) c10Again, "51");
      // Covers zero and negative counts.
      if (n.element < 1)
      {
        String s = androidx.activity.Outlines.concatThree("P\u00e4ring:  ", code50, "  ");
        String[] noMatchParts = AppUtils.buildDisplayParts("", (String) pstr.element, "", valmode, DateGridController.newDate);
        // The message shows the query text, DateGridController.dateCursor days, and the count n.
        java.lang.CharSequence noMatchText = TextUtils.concat(s, noMatchParts[0], "\nAeg:\t\t   " + DateGridController.dateCursor + " p\u00e4eva, " + code51 + " kirjeid ei ole - " + n.element + " p\u00e4eva.");
        SpannableString noMatchMessage = new SpannableString(noMatchText);
        dl.element = noMatchMessage;
        float mainScale = AppUtils.textScale;
        noMatchMessage.setSpan(new RelativeSizeSpan(mainScale), 0, ((SpannableString) dl.element).length(), 33);
        ObrarenActivity activity = ObrarenActivity.instance;
        AlertDialog.Builder db = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        java.lang.CharSequence txt2 = (java.lang.CharSequence) dl.element;
        db.setMessage(txt2);
        db.setPositiveButton("nii", (android.content.DialogInterface.OnClickListener) (new DialogClickListener(11)));
        db.setCancelable(false);
        dialogBuilderRef.element = db;
        AppUtils.showDialog(db);
      }
      else
      {
        String saveButtonCode;
        java.lang.CharSequence[] titleParts = new java.lang.CharSequence[4];
        titleParts[0] = "Otsing:  ";
        String[] searchParts = AppUtils.buildDisplayParts("", (String) pstr.element, "", valmode, DateGridController.newDate);
        titleParts[1] = searchParts[0];
        // The item count comes from DateGridController.items, not from the array shown in the
        // list.
        String timeLine = "\nAeg:\t\t  " + DateGridController.dateCursor + " p\u00e4eva" + "  -  " + DateGridController.items.size() + " p\u00e4ringut";
        titleParts[2] = timeLine;
        titleParts[3] = " " + AppUtils.loadString(138) + " " + xn.element + " p\u00e4eva \u2026";
        java.lang.CharSequence dialogTitleText = TextUtils.concat(titleParts);
        SpannableString selectedId = new SpannableString(dialogTitleText);
        dl.element = selectedId;
        float scale = AppUtils.textScale;
        selectedId.setSpan(new RelativeSizeSpan(scale), 0, ((SpannableString) dl.element).length(), 33);
        // Exactly one day labels the save button with code50, and any larger count uses code51.
        // For example, n = 1 gives "<code50> salvestan".
        switch (n.element)
        {
          case 1:
            saveButtonCode = code50;
            break;
          default:
            saveButtonCode = code51;
            break;
        }
        // SaveClickListener reads DateGridController.rowCount as the index of the chosen item. Resetting it to
        // 0 here matches the list's initial checked item 0 on the next line.
        DateGridController.rowCount = 0;
        ObjectRef stampRef = new ObjectRef();
        stampRef.element = "";
        ObrarenActivity activity = ObrarenActivity.instance;
        AlertDialog.Builder choiceDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        choiceDialogBuilder.setCancelable(false);
        choiceDialogBuilder.setTitle((java.lang.CharSequence) dl.element);
        // aa.element must hold a CharSequence array. Item 0 starts checked.
        choiceDialogBuilder.setSingleChoiceItems((java.lang.CharSequence[]) aa.element, 0, (android.content.DialogInterface.OnClickListener) (new ConfirmClickListener(11)));
        // dialogBuilderRef is still empty in this branch. The listener stores its own dialog there. stampRef starts
        // as "".
        choiceDialogBuilder.setPositiveButton(saveButtonCode.concat(" salvestan"), (android.content.DialogInterface.OnClickListener) (new SaveClickListener(aa, pstr, n, z, dl, code51, dialogBuilderRef, stampRef, ab, d1, d2, code50)));
        choiceDialogBuilder.setNegativeButton("ei", (android.content.DialogInterface.OnClickListener) (new ConfirmClickListener(12)));
        AppUtils.showDialog(choiceDialogBuilder);
      }
    }
  }
}
