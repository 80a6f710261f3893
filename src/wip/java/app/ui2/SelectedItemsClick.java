package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.KirjadActivity;
import com.obraren.KirjedActivity;

import app.ui.ViewUtils;
import p3.m_2;

public final class SelectedItemsClick implements View.OnClickListener {
    public final m_2 selection;
    public final KirjedActivity activity;
    public final m_2 ids;
    public final m_2 sender;
    public final GridView grid;
    public final TextView label;

    public SelectedItemsClick(m_2 selection, KirjedActivity activity, m_2 ids, m_2 sender, GridView grid, TextView label) {
        this.selection = selection;
        this.activity = activity;
        this.ids = ids;
        this.sender = sender;
        this.grid = grid;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        boolean[] flags = (boolean[]) (this.selection.b);
        int length = flags.length;

        int count = 0;
        for (int k = 0; k < length; ++k) {
            boolean selected = flags[k];
            if (selected) {
                ++count;
            }
        }
        if (count < 1) {
            Toast.makeText(this.activity,"Vähemalt üks peab olema valitud !", 0).show();
        } else {
            flags = (boolean[]) (this.selection.b);
            int last = flags.length - 1;
            if (last >= 0) {
                int index = 0;
                // only the first selected item becomes the second id
                boolean firstSelected = true;

                while (true) {

                    if (((boolean[]) this.selection.b)[index]) {
                        Integer itemId = ((Integer[]) this.ids.b)[index];
                        int entryId = ViewUtils.selectedId;

                        String time = AppUtils.timestamp();
                        AppUtils.execSql("insert into t3 (c1,c2,c3,c7) values ('" + itemId + "','" + entryId + "','71','" + time + "')");

                        AppUtils.execSql("update t2 set c1='1' where c0=" + ((Integer[]) this.ids.b)[index]);
                        if (firstSelected) {
                            ViewUtils.selectedId2 = ((Integer[]) this.ids.b)[index];
                            firstSelected = false;
                        }
                    }
                    if (last == index) break;
                    index++;
                }
            }

            this.sender.b = "uus";
        }
        Intent intent = new Intent(this.activity, KirjadActivity.class);
        intent.putExtra("sender", (String) this.sender.b);
        intent.putExtra("ndate", ViewUtils.selectedNdate);
        intent.putExtra("id", ViewUtils.selectedId);
        intent.putExtra("id2", ViewUtils.selectedId2);

        GridView gridView = this.grid;
        gridView.setEnabled(true);
        AppUtils.openFromGrid(activity, gridView,
                4, intent, this.label);
    }
}
