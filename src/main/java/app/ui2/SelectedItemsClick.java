/*
 * Click handler for a multi-select chooser. It requires at least one checked item and links every
 * checked item to the selected entry in the database. It records the first checked item as the
 * second id, then opens KirjadActivity from the grid. The flag array in selection and the id array
 * in ids are read by the same index, so ids must be at least as long as the flags.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.KirjadActivity;
import com.obraren.KirjedActivity;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class SelectedItemsClick implements View.OnClickListener {
    public final ObjectRef selection;
    public final KirjedActivity activity;
    public final ObjectRef ids;
    public final ObjectRef sender;
    public final GridView grid;
    public final TextView label;

    public SelectedItemsClick(ObjectRef selection, KirjedActivity activity, ObjectRef ids, ObjectRef sender, GridView grid, TextView label) {
        this.selection = selection;
        this.activity = activity;
        this.ids = ids;
        this.sender = sender;
        this.grid = grid;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        boolean[] flags = (boolean[]) (this.selection.element);
        int length = flags.length;

        int count = 0;
        // Counts checked items; flags false, true, true give a count of 2.
        for (int k = 0; k < length; ++k) {
            boolean selected = flags[k];
            if (selected) {
                ++count;
            }
        }
        if (count < 1) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity,"Vähemalt üks peab olema valitud !", 0).show();
            // the chooser stays open
            return;
        } else {
            flags = (boolean[]) (this.selection.element);
            int last = flags.length - 1;
            if (last >= 0) {
                int index = 0;
                // only the first selected item becomes the second id
                boolean firstSelected = true;

                // Walks every index from 0 to last inclusive and breaks right after last. Each
                // checked index gets one t3 insert and one t2 update.
                while (true) {

                    if (((boolean[]) this.selection.element)[index]) {
                        Integer itemId = ((Integer[]) this.ids.element)[index];
                        int entryId = ViewUtils.selectedId;

                        String time = AppUtils.timestamp();
                        // The row pairs the item id with the current entry id, the fixed c3 value
                        // and the current time.
                        AppUtils.execSql("insert into t3 (c1,c2,c3,c7) values ('" + itemId + "','" + entryId + "','71','" + time + "')");

                        AppUtils.execSql("update t2 set c1='1' where c0=" + ((Integer[]) this.ids.element)[index]);
                        if (firstSelected) {
                            // With flags false, true, true and ids 10, 20, 30, rows are written
                            // for 20 and 30, and selectedId2 becomes 20.
                            ViewUtils.selectedId2 = ((Integer[]) this.ids.element)[index];
                            firstSelected = false;
                        }
                    }
                    if (last == index) break;
                    index++;
                }
            }

            this.sender.element = "uus";
        }
        // Reached only when at least one item was checked, because the empty case returns above.
        Intent intent = new Intent(this.activity, KirjadActivity.class);
        intent.putExtra("sender", (String) this.sender.element);
        intent.putExtra("ndate", ViewUtils.selectedNdate);
        intent.putExtra("id", ViewUtils.selectedId);
        intent.putExtra("id2", ViewUtils.selectedId2);

        GridView gridView = this.grid;
        gridView.setEnabled(true);
        AppUtils.openFromGrid(activity, gridView,
                4, intent, this.label);
    }
}
