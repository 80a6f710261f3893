/*
 * Dialog button handler with two behaviours chosen by mode. Mode 0 deletes the selected entry,
 * clears the selection and reopens KirjadActivity from the grid. Any other mode deletes the 51 and
 * 52 rows tied to DateGridController's selected record and rewrites that record from
 * DateGridController's shared fields. It then either shows a toast and refreshes, or opens the
 * table screen. What first, second and holder hold depends on mode, so callers must pass matching
 * types or the casts throw.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.KirjadActivity;
import com.obraren.KirjeTabelActivity;
import com.obraren.KirjedActivity;
import com.obraren.ObrarenActivity;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final ObjectRef holder;
    public final Object first;
    public final Object second;
    public final TextView label;

    public DialogClickHandler(ObjectRef holder, Object first, Object second, TextView label, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.first = first;
        this.second = second;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                KirjedActivity activity = (KirjedActivity) this.first;
                GridView grid = (GridView) this.second;
                AppUtils.execSql("delete from t1 where c0=" + ViewUtils.selectedId);
                // The reset comes before the intent is built, so the extra named id carries -1,
                // not the deleted id.
                ViewUtils.selectedId = -1;
                holder.element = "tyhi";
                Intent intent = new Intent(activity, KirjadActivity.class);
                intent.putExtra("sender", (String) holder.element);
                intent.putExtra("ndate", ViewUtils.selectedNdate);
                intent.putExtra("id", ViewUtils.selectedId);
                intent.putExtra("id2", ViewUtils.selectedId2);
                grid.setEnabled(true);
                AppUtils.openFromGrid(activity, grid, 4, intent, label);
                break;
            default:
                String ic50 = (String) this.first;
                String ic51 = (String) this.second;
                // Rows whose c2 is 51 or 52 and whose c5 is the selected id are removed before the
                // record itself is rewritten. The rewrite sets its c2 to 50 and copies its own c0
                // into c5.
                AppUtils.execSql("delete from t1 where c2 in ('51','52') and c5=" + DateGridController.selectedId);
                String date = DateGridController.newDate;
                String selection = DateGridController.lastSelection;
                Object payload = holder.element;
                String status = DateGridController.statusText;
                String time = AppUtils.timestamp();
                int id = DateGridController.selectedId;
                // Every string value goes through literal, so text such as it's is written into
                // the SQL as it''s and is stored with one quote.
                AppUtils.execSql("update t1 set c1='" + literal(date) + "', c2='50', c3='" + literal(selection) + "', c4='1', c5=c0, c6='" + literal(payload) + "', c8='" + literal(status) + "', c9='" + literal(time) + "' where c0=" + id);
                // The toast path runs only when rowCount is 0 and currentList holds exactly one
                // item. In every other case the table screen opens instead.
                boolean onlyRecord = DateGridController.rowCount == 0 && AppUtils.currentList.size() == 1;
                if (onlyRecord) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(ObrarenActivity.InstanceHolder.getInstance(), "Kustutatud, salvestatud - " + ic50 + "  1, " + ic51 + "  0", 1).show();
                    DateGridController.refreshOnUiThread();
                } else {
                    Intent tableIntent = new Intent(ObrarenActivity.InstanceHolder.getInstance(), KirjeTabelActivity.class);
                    tableIntent.putExtra("ndate", DateGridController.newDate);
                    tableIntent.putExtra("sender", 11);
                    tableIntent.putExtra("id", DateGridController.selectedId);
                    tableIntent.putExtra("tabel", 11);
                    tableIntent.putExtra("valik", DateGridController.statusText);
                    ObrarenActivity target = ObrarenActivity.InstanceHolder.getInstance();
                    AppUtils.launchWithAnimation(target, tableIntent, label, 350, 0, 0.0F, 0.0F, 5, 4);
                }
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal. A null value
     * becomes the text null, as String.valueOf returns for a null object.
     */
    private static String literal(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
