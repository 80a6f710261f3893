/*
 * Handles a dialog button in one of two ways, depending on actionType. Type 0 syncs table t3 with
 * a checklist and then reloads and redisplays the list through ListStateController. Any other type
 * inserts a new t1 row, finds it again by its stamp, writes its id back into it, and then either
 * shows a toast and refreshes or opens KirjeTabelActivity. Both paths build SQL text by string
 * concatenation and read or write shared static state in DateGridController, ListStateController
 * and AppUtils.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.KirjeTabelActivity;
import com.obraren.ObrarenActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import text.StringUtils2;

public final class MultiActionClickListener
implements DialogInterface.OnClickListener {
    public final int actionType;
    public final ObjectRef checkedState;
    public final ObjectRef itemNames;
    public final String filterText;
    public final Serializable extraData;
    public final Object listData;

    public MultiActionClickListener(ObjectRef checkedState, ObjectRef itemNames, String filterText, Serializable extraData, Object listData, int actionType) {
        this.actionType = actionType;
        this.checkedState = checkedState;
        this.itemNames = itemNames;
        this.filterText = filterText;
        this.extraData = extraData;
        this.listData = listData;
    }

    // Escapes a value for use inside a quoted SQL string literal
    private static String sqlText(Object value) {
        // Doubles each single quote. For example, O'Hara becomes O''Hara, so the value stays
        // inside its quoted literal. A null value becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int actionType = this.actionType;
        String filterText = this.filterText;
        ObjectRef itemNames = this.itemNames;
        ObjectRef checkedState = this.checkedState;
        Object listData = this.listData;
        Serializable extraData = this.extraData;
        switch (actionType) {
            case 0: {
                // In this branch, extraData must be an ObjectRef holding an Integer[] of item ids
                // that line up index by index with the names and checked arrays.
                ObjectRef itemIds = (ObjectRef) extraData;
                List list = (List) listData;
                boolean[] checked = (boolean[]) checkedState.element;
                // The loop runs over the checked array's length, so the names and ids arrays must
                // be at least that long.
                int last = checked.length - 1;
                for (int index = 0; index <= last; index++) {
                    // A name that does not contain filterText is treated as not yet linked. If it
                    // is checked, a t3 row is inserted for its id and the current year, with the
                    // third list entry stored in c3.
                    if (!StringUtils2.containsText(((SpannableString[]) itemNames.element)[index], filterText) && ((boolean[]) checkedState.element)[index]) {
                        ListStateController.pendingRow = ((Integer[]) itemIds.element)[index];
                        Integer id = ((Integer[]) itemIds.element)[index];
                        int year = ListStateController.year;
                        // The third list entry must be non-null; checkNotNull throws otherwise.
                        Object third = list.get(2);
                        Intrinsics.checkNotNull(third);
                        String stamp = AppUtils.buildStamp();
                        AppUtils.executeSql("insert into t3 (c1,c2,c3,c7) values ('" + id + "','" + year + "','" + sqlText(third) + "','"
                                + stamp + "')");
                    }
                    // The reverse case: a name that already contains filterText but is now
                    // unchecked has its t3 row for that id and year deleted. pendingRow ends up
                    // holding the id of the last row changed.
                    if (StringUtils2.containsText(((SpannableString[]) itemNames.element)[index], filterText) && !((boolean[]) checkedState.element)[index]) {
                        ListStateController.pendingRow = ((Integer[]) itemIds.element)[index];
                        Integer id = ((Integer[]) itemIds.element)[index];
                        int year = ListStateController.year;
                        AppUtils.executeSql("delete from t3 where c1='" + id + "' and c2='" + year + "'");
                    }
                }
                // After all changes are written, the list is reloaded for the current year and
                // keyword and shown again at the saved position.
                ArrayList arrayList = ListStateController.loadItems(ListStateController.year, "nool", -1, ListStateController.keyword, ListStateController.excludeFilter, false);
                ListStateController.showList(ListStateController.listPosition, arrayList);
                return;
            }
            default: {
                String secondLabel = (String) extraData;
                TextView anchor = (TextView) listData;
                int previousId = DateGridController.selectedId;
                // The fresh stamp is stored both in c9 and in checkedState.element. The follow-up
                // query uses it to find exactly the row just inserted.
                String stamp = (String) (checkedState.element = AppUtils.currentStamp());
                String newDate = DateGridController.newDate;
                int code = ViewUtils.selectedKind;
                String entryType = DateGridController.lastSelection;
                Object itemName = itemNames.element;
                String statusText = DateGridController.statusText;
                AppUtils.executeSql("insert into t1 (c1,c2,c3,c4,c5,c6,c7,c8,c9) values ('" + sqlText(newDate) + "','" + code + "','" + sqlText(entryType)
                        + "','1','','" + sqlText(itemName) + "','','" + sqlText(statusText) + "','" + stamp + "')");
                // With descending c0 and limit 1, the newest matching row wins. If no row matches,
                // get(0) throws.
                Object element = AppUtils.querySql("select c0 from t1 where c1='" + sqlText(DateGridController.newDate) + "' and c2='" + ViewUtils.selectedKind + "' and c9='"
                        + checkedState.element + "' order by c0 desc limit 1").get(0);
                Intrinsics.checkNotNull(element);
                // The assignment runs before the where clause is built, so selectedId already
                // holds the new row id there. The row's c5 gets its own id, and c9 gets a newer
                // stamp.
                AppUtils.executeSql("update t1 set c5=" + (DateGridController.selectedId = Integer.parseInt((String) element)) + ", c9='" + AppUtils.currentStamp()
                        + "' where c0=" + DateGridController.selectedId);
                // Only when there are no rows and the current list has exactly one entry does the
                // code show a long toast and refresh in place. Otherwise it navigates to the
                // detail table.
                if (DateGridController.rowCount == 0 && AppUtils.currentList.size() == 1) {
                    ObrarenActivity instance = ObrarenActivity.instance;
                    Toast.makeText(ObrarenActivity.InstanceHolder.getInstance(), "Uus on salvestatud - " + filterText + "  1, " + secondLabel + "  0", 1)
                            .show();
                    DateGridController.refreshOnUiThread();
                } else {
                    ObrarenActivity instance = ObrarenActivity.instance;
                    ObrarenActivity activity = ObrarenActivity.InstanceHolder.getInstance();
                    // The new date, sender 11, the new row id and statusText are passed as extras.
                    // The transition starts from the anchor TextView.
                    Intent intent = new Intent(activity, KirjeTabelActivity.class);
                    intent.putExtra("ndate", DateGridController.newDate);
                    intent.putExtra("sender", 11);
                    intent.putExtra("id", DateGridController.selectedId);
                    intent.putExtra("valik", DateGridController.statusText);
                    ObrarenActivity currentActivity = ObrarenActivity.InstanceHolder.getInstance();
                    AppUtils.startTransition(currentActivity, intent, anchor, 350, 0, 0.0F, 0.0F, 5, 4);
                }
                return;
            }
        }
    }
}
