/*
 * Click handler that prepares and launches the record screen from a dialog. When
 * ListStateController.selectedIndex is 1, it builds a fresh KirjadActivity intent into the shared
 * holder; otherwise it uses whatever intent the holder already holds. It then loads the selected
 * entry, closes the dialog and animates into the target from the grid's first cell.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.obraren.KirjadActivity;
import com.obraren.KirjedActivity;

import java.util.ArrayList;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Ref.ObjectRef;
import androidx.appcompat.app.AlertDialog;

public final class OpenRecordClick implements View.OnClickListener {
    public final ObjectRef intentHolder;
    public final KirjedActivity activity;
    public final int mode;
    public final AlertDialog dialog;
    public final GridView grid;

    public OpenRecordClick(ObjectRef intentHolder, KirjedActivity activity, int mode, AlertDialog dialog, GridView grid) {
        this.intentHolder = intentHolder;
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        if (ListStateController.selectedIndex == 1) {
            Intent intent = new Intent(this.activity, KirjadActivity.class);
            intent.putExtra("sender", "uus");
            intent.putExtra("ndate", ViewUtils.selectedNdate);
            intent.putExtra("id", ViewUtils.selectedId);
            intent.putExtra("id2", ViewUtils.selectedId2);
            this.intentHolder.element = intent;
        }
        if (this.mode == 2) {
            // Mode 2 starts from an empty pending list, set before the entry is loaded.
            AppUtils.pendingList = new ArrayList<>();
        }
        AppUtils.loadEntry(ViewUtils.selectedId);
        this.dialog.dismiss();
        // By this point the holder must hold an Intent; any other object makes this cast throw.
        Intent target = (Intent) this.intentHolder.element;

        // getChildAt returns null when the grid has no children, and that null is then passed on
        // as the animation's source view.
        View firstChild = this.grid.getChildAt(0);

        AppUtils.launchWithAnimation(this.activity, target, firstChild, 350, 0, 2.0F, 1.0F, 5, 4);
    }

}
