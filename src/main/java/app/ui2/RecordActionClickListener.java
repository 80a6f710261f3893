/*
 * Applies the action picked in a record's action dialog to the database and then reloads the
 * table. Column 2 of the clicked row selects one of four branches: a single record, a group of
 * records that share the group id in column c5, or one of two record kinds within a group;
 * selectedItem chooses the action inside the branch. Before and after each change, the c1 values
 * of the affected records are queried into previousIds and currentIds, which are refs shared with
 * the code that built the dialog. Afterwards the records are reloaded, the dialog is dismissed and
 * the list keeps its scroll position.
 */
package app.ui2;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.obraren.KirjeTabelActivity;
import com.obraren.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class RecordActionClickListener implements DialogInterface.OnClickListener {
    /**
     * The row is read by index: column 2 holds the kind code, column 4 holds the "0"/"1" flag that
     * action 0 flips, and column 5 is empty or non-empty to tell a lone record from a grouped one.
     */
    public final List row;
    public final ObjectRef previousIds;
    public final IntRef selectedItem;
    public final ObjectRef currentIds;
    public final IntRef groupId;
    public final ListView listView;

    public RecordActionClickListener(ArrayList arrayList, ObjectRef previousIds, IntRef selectedItem, ObjectRef currentIds, IntRef groupId, ListView listView) {
        this.row = arrayList;
        this.previousIds = previousIds;
        this.selectedItem = selectedItem;
        this.currentIds = currentIds;
        this.groupId = groupId;
        this.listView = listView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        List list = this.row;
        Intrinsics.checkNotNullParameter(list, "$y");
        ObjectRef previousRef = this.previousIds;
        Intrinsics.checkNotNullParameter(previousRef, "$z0");
        IntRef selectedRef = this.selectedItem;
        Intrinsics.checkNotNullParameter(selectedRef, "$selectedItem");
        ObjectRef currentRef = this.currentIds;
        Intrinsics.checkNotNullParameter(currentRef, "$z");
        IntRef groupRef = this.groupId;
        Intrinsics.checkNotNullParameter(groupRef, "$c5");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
        // The kind checks are separate ifs, but column 2 holds one value and the two "50" tests
        // need opposite column 5 states, so at most one branch runs per click.
        if (Intrinsics.areEqual(list.get(2), "71") || (Intrinsics.areEqual(list.get(2), "50") && Intrinsics.areEqual(list.get(5), ""))) {
            StringBuilder sb = new StringBuilder();
            sb.append("select c1 from t1 where c0=");
            sb.append(AppState.selectedId);
            sb.append(" order by c1 asc");
            // This snapshot is taken before the change; the matching query after it fills
            // currentRef.
            previousRef.element = AppUtils.query(sb.toString());
            int i2 = selectedRef.element;
            if (i2 == 0) {
                StringBuilder toggleQuery = new StringBuilder();
                toggleQuery.append("update t1 set c4='");
                // Flips the flag: a row whose column 4 is "0" is written with '1', and any other
                // value is written with '0'.
                toggleQuery.append(Intrinsics.areEqual(list.get(4), "0") ? "1" : "0");
                toggleQuery.append("' where c0=");
                toggleQuery.append(AppState.selectedId);
                AppUtils.execute(toggleQuery.toString());
            } else if (i2 == 1) {
                // Deletes the record and its t3 links whose c3 is '71', then sets selectedId to
                // -1, so the follow-up query below runs with c0=-1.
                AppUtils.execute("delete from t1 where c0=" + AppState.selectedId);
                AppUtils.execute("delete from t3 where c2='" + AppState.selectedId + "' and c3='71'");
                AppState.selectedId = -1;
            }
            StringBuilder currentIdsQuery = new StringBuilder();
            currentIdsQuery.append("select c1 from t1 where c0=");
            currentIdsQuery.append(AppState.selectedId);
            currentIdsQuery.append(" order by c1 asc");
            currentRef.element = AppUtils.query(currentIdsQuery.toString());
        }
        if (Intrinsics.areEqual(list.get(2), "50") && !Intrinsics.areEqual(list.get(5), "")) {
            // In the group branch the snapshot covers every row whose c5 equals the group id, plus
            // the selected record itself.
            previousRef.element = AppUtils.query("select c1 from t1 where c5=" + groupRef.element + " or c0=" + AppState.selectedId + " order by c1 asc");
            // Actions 1 to 6 set c4 to '0' or '1' for the group's '52' rows, its '51' rows or
            // both. Actions 7 and 8 move rows between the two kinds and set viewMode to 4 or 3.
            // Actions 9 to 11 delete the matching rows together with their t3 links, and action 12
            // deletes the whole group and the selected record.
            switch (selectedRef.element) {
                case 0:
                    StringBuilder groupToggleQuery = new StringBuilder();
                    groupToggleQuery.append("update t1 set c4='");
                    groupToggleQuery.append(Intrinsics.areEqual(list.get(4), "0") ? "1" : "0");
                    groupToggleQuery.append("' where c0=");
                    groupToggleQuery.append(AppState.selectedId);
                    AppUtils.execute(groupToggleQuery.toString());
                    break;
                case 1:
                    AppUtils.execute("update t1 set c4='0' where c5=" + groupRef.element + " and c2='52'");
                    break;
                case 2:
                    AppUtils.execute("update t1 set c4='0' where c5=" + groupRef.element + " and c2='51'");
                    break;
                case 3:
                    AppUtils.execute("update t1 set c4='0' where c5=" + groupRef.element + " and (c2='51' or c2='52')");
                    break;
                case 4:
                    AppUtils.execute("update t1 set c4='1' where c5=" + groupRef.element + " and c2='52'");
                    break;
                case 5:
                    AppUtils.execute("update t1 set c4='1' where c5=" + groupRef.element + " and c2='51'");
                    break;
                case 6:
                    AppUtils.execute("update t1 set c4='1' where c5=" + groupRef.element + " and (c2='51' or c2='52')");
                    break;
                case 7:
                    AppUtils.execute("update t1 set c2='52' where c5=" + groupRef.element + " and c2='51'");
                    AppState.viewMode = 4;
                    break;
                case 8:
                    AppUtils.execute("update t1 set c2='51' where c5=" + groupRef.element + " and c2='52'");
                    AppState.viewMode = 3;
                    break;
                case 9:
                    AppUtils.execute("delete from t1 where c5=" + groupRef.element + " and c2='52'");
                    AppUtils.execute("delete from t3 where c2=" + groupRef.element + " and c3='52'");
                    break;
                case 10:
                    AppUtils.execute("delete from t1 where c5=" + groupRef.element + " and c2='51'");
                    AppUtils.execute("delete from t3 where c2=" + groupRef.element + " and c3='51'");
                    break;
                case 11:
                    AppUtils.execute("delete from t1 where c5=" + groupRef.element + " and (c2='51' or c2='52')");
                    AppUtils.execute("delete from t3 where c2=" + groupRef.element + " and (c3='51' or c3='52')");
                    break;
                case 12:
                    // Removes the group's rows and the selected record together with their t3
                    // rows, then clears selectedId so that no deleted record stays selected.
                    AppUtils.execute("delete from t1 where c5=" + groupRef.element + " or c0=" + AppState.selectedId);
                    AppUtils.execute("delete from t3 where c2=" + groupRef.element + " or c2='" + AppState.selectedId + '\'');
                    AppState.selectedId = -1;
                    break;
                // Actions 13 and 14 only open a non-cancelable confirmation dialog. The delete
                // itself is left to ConfirmClickListener with code 6 or 7, and the negative button
                // gets DialogClickListener with the same code. The currentIds query below still
                // runs before the user answers.
                case 13:
                    SpannableString spannableString = new SpannableString("Kõigi kirjete seoste kustutamine - Kinnita, et kustutad kõigi kirjete seosed :");
                    // The span covers the whole message and scales it by AppUtils.textScale.
                    spannableString.setSpan(new RelativeSizeSpan(AppUtils.textScale), 0, spannableString.length(), 33);
                    KirjeTabelActivity kirjeTabelActivity = KirjeTabelActivity.instance;
                    AlertDialog.Builder builder = new AlertDialog.Builder(KirjeTabelActivity.ActivityHolder.getInstance(), R.style.AlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(spannableString);
                    builder.setPositiveButton("jah kustutan", new ConfirmClickListener(6));
                    builder.setNegativeButton("ei kustuta", new DialogClickListener(6));
                    AppUtils.showDialog(builder);
                    break;
                case 14:
                    SpannableString spannableString2 = new SpannableString("Kalendrist kõigi kirjete kustutamine - Kinnita, et kustutad kalendrist kõik kirjed :");
                    spannableString2.setSpan(new RelativeSizeSpan(AppUtils.textScale), 0, spannableString2.length(), 33);
                    KirjeTabelActivity kirjeTabelActivity2 = KirjeTabelActivity.instance;
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(KirjeTabelActivity.ActivityHolder.getInstance(), R.style.AlertDialogTheme);
                    builder2.setCancelable(false);
                    builder2.setMessage(spannableString2);
                    builder2.setPositiveButton("jah kustutan", new ConfirmClickListener(7));
                    builder2.setNegativeButton("ei kustuta", new DialogClickListener(7));
                    AppUtils.showDialog(builder2);
                    break;
            }
            currentRef.element = AppUtils.query("select c1 from t1 where c5=" + groupRef.element + " or c0=" + AppState.selectedId + " order by c1 asc");
        }
        // The two kind branches act on the selected record, or on its group limited to that kind;
        // their snapshots list only the c1 values of that kind within the group.
        if (Intrinsics.areEqual(list.get(2), "51")) {
            previousRef.element = AppUtils.query("select c1 from t1 where c5=" + groupRef.element + " and c2='51'");
            int i3 = selectedRef.element;
            if (i3 == 0) {
                AppUtils.execute("update t1 set c4='" + (Intrinsics.areEqual(list.get(4), "0") ? "1" : "0") + "' where c0=" + AppState.selectedId);
            } else if (i3 == 1) {
                // Action 1 moves only the selected record to kind '52' and switches viewMode to 4.
                AppUtils.execute("update t1 set c2='52' where c0=" + AppState.selectedId);
                AppState.viewMode = 4;
            } else if (i3 == 2) {
                AppUtils.execute("delete from t1 where c0=" + AppState.selectedId);
                AppUtils.execute("delete from t3 where c2='" + AppState.selectedId + '\'');
                AppState.selectedId = -1;
            }
            currentRef.element = AppUtils.query("select c1 from t1 where c5=" + groupRef.element + " and c2='51'");
        }
        if (Intrinsics.areEqual(list.get(2), "52")) {
            previousRef.element = AppUtils.query("select c1 from t1 where c5=" + groupRef.element + " and c2='52'");
            int i4 = selectedRef.element;
            if (i4 == 0) {
                AppUtils.execute("update t1 set c4='" + (Intrinsics.areEqual(list.get(4), "0") ? "1" : "0") + "' where c0=" + AppState.selectedId);
            } else if (i4 == 1) {
                // Unlike the '51' branch, action 1 here moves every '52' row of the group to '51',
                // not only the selected record, and sets viewMode to 3.
                AppUtils.execute("update t1 set c2='51' where c5=" + groupRef.element + " and c2='52'");
                AppState.viewMode = 3;
            } else if (i4 == 2) {
                AppUtils.execute("delete from t1 where c0=" + AppState.selectedId);
                AppUtils.execute("delete from t3 where c2='" + AppState.selectedId + '\'');
                AppState.selectedId = -1;
            }
            currentRef.element = AppUtils.query("select c1 from t1 where c5=" + groupRef.element + " and c2='52'");
        }
        // The reload runs on every click, including a click whose kind matched no branch, and it
        // runs before the dialog is dismissed.
        AppState.loadRecords(13);
        dialogInterface.dismiss();
        // Reapplying the first visible position keeps the list scrolled where it was before the
        // reload.
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        ListView listView = this.listView;
        listView.setSelection(firstVisiblePosition);
    }
}
