/*
 * Handles the save button of the results choice dialog. It takes the chosen item's text and builds
 * a comma-separated record in DateGridController.statusText, and it appends the zone and mark to
 * pstr. It counts rows already saved for the selected id and filters the chosen entry list into
 * AppUtils.currentList. It then does one of three things: warns with three buttons when saves
 * exist, inserts a new kind-50 row for kinds 51/52, or turns the current row into kind 50. After a
 * save it opens KirjeTabelActivity unless exactly one row was picked at index 0. State flows
 * through static fields of DateGridController, ViewUtils and AppUtils and through Ref holders
 * shared with ResultsDisplayUpdater.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obraren.KirjeTabelActivity;
import com.obraren.ObrarenActivity;
import com.obraren.R;

import java.util.List;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.ranges.IntRange;
import text.StringUtils;
import text.StringUtils2;

public final class SaveClickListener implements DialogInterface.OnClickListener
{
  public final ObjectRef spanItems;
  public final ObjectRef pstrRef;
  public final IntRef dayCount;
  public final List entries;
  public final ObjectRef selection;
  public final String code51;
  public final ObjectRef dateRef;
  public final ObjectRef cdtRef;
  public final TextView textView;
  public final String dateOne;
  public final String dateTwo;
  public final String code50;

  public SaveClickListener(ObjectRef spanItems, ObjectRef pstrRef, IntRef dayCount, List entries, ObjectRef selection, String code51, ObjectRef dateRef, ObjectRef cdtRef, TextView textView, String dateOne, String dateTwo, String code50)
  {
    this.spanItems = spanItems;
    this.pstrRef = pstrRef;
    this.dayCount = dayCount;
    this.entries = entries;
    this.selection = selection;
    this.code51 = code51;
    this.dateRef = dateRef;
    this.cdtRef = cdtRef;
    this.textView = textView;
    this.dateOne = dateOne;
    this.dateTwo = dateTwo;
    this.code50 = code50;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    TextView ab = this.textView;
    ObjectRef aa = this.spanItems;
    Intrinsics.checkNotNullParameter(aa, "$aa");
    ObjectRef pstr = this.pstrRef;
    Intrinsics.checkNotNullParameter(pstr, "$pstr");
    IntRef n = this.dayCount;
    Intrinsics.checkNotNullParameter(n, "$n");
    List z = this.entries;
    Intrinsics.checkNotNullParameter(z, "$z");
    ObjectRef s = this.selection;
    Intrinsics.checkNotNullParameter(s, "$s");
    String ic51 = this.code51;
    Intrinsics.checkNotNullParameter(ic51, "$ic51");
    ObjectRef d = this.dateRef;
    Intrinsics.checkNotNullParameter(d, "$d");
    ObjectRef cdt = this.cdtRef;
    Intrinsics.checkNotNullParameter(cdt, "$cdt");
    String d1 = this.dateOne;
    Intrinsics.checkNotNullParameter(d1, "$d1");
    String d2 = this.dateTwo;
    Intrinsics.checkNotNullParameter(d2, "$d2");
    String ic50 = this.code50;
    Intrinsics.checkNotNullParameter(ic50, "$ic50");
    Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
    // rowCount is the chosen list index, and -1 is treated as item 0.
    int selected = DateGridController.rowCount;
    SpannableString[] items = (SpannableString[]) aa.element;
    String item;
    if (selected == -1)
    {
      item = items[0].toString();
      Intrinsics.checkNotNullExpressionValue(item, "{ aa[0].toString() }");
    }
    else
    {
      item = items[selected].toString();
      Intrinsics.checkNotNullExpressionValue(item, "{ aa[selectedItem].toString() }");
    }
    DateGridController.lastQuery = item;
    // parts runs from the start of the item up to two positions before its first tab.
    String parts = StringUtils2.substringInRange(item, new IntRange(0, StringUtils2.indexOfText(DateGridController.lastQuery, "\t", 0, false, 6) - 2));
    // result is the text around the first "/" in pstr, from one character before to one after,
    // then trimmed. For example, "a 5/6 b" gives "5/6".
    String result = StringUtils2.trimmedValue(StringUtils2.substringInRange((String) pstr.element, new IntRange(StringUtils2.indexOfText((java.lang.CharSequence) pstr.element, "/", 0, false, 6) - 1, StringUtils2.indexOfText((java.lang.CharSequence) pstr.element, "/", 0, false, 6) + 1))).toString();
    DateGridController.statusText = androidx.activity.Outlines.concat(parts, result);
    // "U ilm ise" is joined first so that the phrase does not become two fields when every space
    // then turns into a comma.
    DateGridController.statusText = StringUtils.replaceLiteral(DateGridController.statusText, "U ilm ise", "U ilmise");
    DateGridController.statusText = StringUtils.replaceLiteral(DateGridController.statusText, " ", ",");
    // The split must yield at least ten fields, because fields 8 and 9 are read.
    List fields = StringUtils2.splitBy(DateGridController.statusText, new String[] {","});
    // Since any text containing "%-" also contains "-", this holds exactly when field 9 lacks
    // "%-". For example, with "12" and "x" in fields 8 and 9, ",12,x," becomes ",12 x,", and the
    // "U ilm ise" spelling is restored.
    if (!StringUtils2.containsText((java.lang.CharSequence) fields.get(9), "-") || !StringUtils2.containsText((java.lang.CharSequence) fields.get(9), "%-"))
    {
      String previous = DateGridController.statusText;
      String joined = fields.get(8) + "," + fields.get(9);
      DateGridController.statusText = StringUtils.replaceLiteral(previous, joined, fields.get(8) + " " + fields.get(9));
      DateGridController.statusText = StringUtils2.containsText(DateGridController.statusText, "U ilmise")
          ? StringUtils.replaceLiteral(DateGridController.statusText, "U ilmise", "U ilm ise") : DateGridController.statusText;
    }
    String mark;
    if (AppUtils.hasFlag)
    {
      mark = "sa";
    }
    else
    {
      mark = "";
    }
    // pstr and the status text both gain ",<zone>,<mark>", the zone chosen on Seaded. The mark is
    // "sa" when hasFlag is set, else empty. For example, zone 5 gives ",5,sa" or ",5,".
    pstr.element = pstr.element + "," + AppUtils.vndChoice + "," + mark;
    DateGridController.statusText = DateGridController.statusText + "," + AppUtils.vndChoice + "," + mark;
    // Only for kind 50: n becomes the count of kind 51 or 52 rows whose c5 is the selected id. Any
    // other kind gives 0.
    n.element = (ViewUtils.selectedKind == 50) ? Integer.parseInt(String.valueOf(AppUtils.queryColumn("select count(*) from t1 where (c2='51' or c2='52') and c5=" + DateGridController.selectedId).get(0))) : 0;
    // z must hold a list at the chosen index (-1 is item 0, as above).
    AppUtils.currentList = DateGridController.filterRows(d1, d2, (List) z.get(selected == -1 ? 0 : selected));
    // Existing saves only open a dialog here. It has delete-then-save (neutral), cancel (negative)
    // and save-as-new (positive) buttons. s holds the message and d holds the builder for the
    // shared holders.
    if (n.element > 0)
    {
      java.lang.CharSequence savedNoticeText = TextUtils.concat("Sellel p\u00e4ringul ' ", AppUtils.buildDisplayParts("", (String) pstr.element, "", 9, DateGridController.newDate)[0], " ' on juba salvestatud " + ic51 + " " + n.element + " p\u00e4eva.");
      SpannableString notice = new SpannableString(savedNoticeText);
      s.element = notice;
      float mainScale = AppUtils.textScale;
      notice.setSpan(new RelativeSizeSpan(mainScale), 0, (((SpannableString) s.element).length()), 33);
      ObrarenActivity activity = ObrarenActivity.instance;
      AlertDialog.Builder db = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
      db.setCancelable(false);
      java.lang.CharSequence txt = (java.lang.CharSequence) s.element;
      db.setMessage(txt);
      DialogClickHandler deleteAndSaveListener = new DialogClickHandler(pstr, ic50, ic51, ab, 1);
      String txt2 = "kustutan-salvestan";
      db.setNeutralButton(txt2, (android.content.DialogInterface.OnClickListener) deleteAndSaveListener);
      db.setNegativeButton("katkesta", (android.content.DialogInterface.OnClickListener) (new ConfirmClickListener(13)));
      db.setPositiveButton("uus-salvestan", (android.content.DialogInterface.OnClickListener) (new MultiActionClickListener(cdt, pstr, ic50, ic51, ab, 1)));
      d.element = db;
      AppUtils.showDialog(db);
    }
    else if (ViewUtils.selectedKind == 51 || ViewUtils.selectedKind == 52)
    {
      // The kind is set to 50 before the insert, so c2 is written as '50' and the lookup below
      // searches kind 50.
      ViewUtils.selectedKind = 50;
      // The same timestamp is kept in cdt so the new row can be found again by date, kind and
      // stamp, taking the highest c0.
      String stamp = AppUtils.nowTimestamp();
      cdt.element = stamp;
      AppUtils.executeSql("insert into t1 (c1,c2,c3,c4,c5,c6,c7,c8,c9) values ('" + DateGridController.newDate + "','" + ViewUtils.selectedKind + "'," + DatabaseUtils.sqlEscapeString(String.valueOf(DateGridController.lastSelection))
          + ",'1',''," + DatabaseUtils.sqlEscapeString(String.valueOf(pstr.element)) + ",''," + DatabaseUtils.sqlEscapeString(String.valueOf(DateGridController.statusText)) + ",'" + stamp + "')");
      Object found = AppUtils.queryColumn("select c0 from t1 where c1='" + DateGridController.newDate + "' and c2='" + ViewUtils.selectedKind + "' and c9='"
          + cdt.element + "' order by c0 desc limit 1").get(0);
      Intrinsics.checkNotNull(found);
      DateGridController.selectedId = Integer.parseInt((String) found);
      // The new row becomes its own group (c5 = its c0), and its timestamp is refreshed.
      AppUtils.executeSql("update t1 set c5=" + DateGridController.selectedId + ", c9='" + AppUtils.nowTimestamp() + "' where c0=" + DateGridController.selectedId);
      // Navigation is skipped only when item 0 was chosen explicitly (rowCount 0) and the filtered
      // list has one entry. rowCount -1 still navigates.
      if (!((DateGridController.rowCount == 0) && (AppUtils.currentList.size() == 1)))
      {
        ObrarenActivity activity = ObrarenActivity.instance;
        Intent intent = new Intent(activity, KirjeTabelActivity.class);
        intent.putExtra("ndate", DateGridController.newDate);
        intent.putExtra("sender", 11);
        intent.putExtra("id", DateGridController.selectedId);
        intent.putExtra("valik", DateGridController.statusText);
        ObrarenActivity current = ObrarenActivity.instance;
        Intrinsics.checkNotNullExpressionValue(ab, "ab");
        AppUtils.startTransition(current, intent, ab, 350, 0, 0.0F, 0.0F, 5, 4);
      }
    }
    else
    {
      // Any kind other than 51 or 52 updates the selected row in place. c5=c0 makes it its own
      // group, and the same navigation rule follows.
      ViewUtils.selectedKind = 50;
      String date = DateGridController.newDate;
      String lastSelection = DateGridController.lastSelection;
      Object pstrText = pstr.element;
      String status = DateGridController.statusText;
      String stamp = AppUtils.nowTimestamp();
      int id = DateGridController.selectedId;
      String sql =
              ("update t1 set c1=" + "'" + date + "', c2='" + "50" + "'") +
                      (", c3=" + DatabaseUtils.sqlEscapeString(String.valueOf(lastSelection))) + ", c4='1'" + ", c5=c0" + ", c6=" +
                      DatabaseUtils.sqlEscapeString(String.valueOf(pstrText)) + ", c8=" + DatabaseUtils.sqlEscapeString(String.valueOf(status)) + ", c9='" + stamp + "' where c0=" + id;
      AppUtils.executeSql(sql);
      if (DateGridController.rowCount == 0 && AppUtils.currentList.size() == 1)
      {
        return;
      }
      ObrarenActivity activity = ObrarenActivity.instance;
      android.content.Intent intent = new android.content.Intent(activity, KirjeTabelActivity.class);
      intent.putExtra("ndate", DateGridController.newDate);
      intent.putExtra("sender", 11);
      intent.putExtra("id", DateGridController.selectedId);
      intent.putExtra("valik", DateGridController.statusText);
      ObrarenActivity current = ObrarenActivity.instance;
      Intrinsics.checkNotNullExpressionValue(ab, "ab");
      AppUtils.startTransition(current, intent, ab, 350, 0, 0.0F, 0.0F, 5, 4);
    }
  }
}
