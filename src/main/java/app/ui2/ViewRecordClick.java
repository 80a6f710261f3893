/*
 * Click handler that deletes the selected entry when ListStateController.selectedIndex is 1 and
 * otherwise marks it saved. When fromDetail is set, it also prepares a KirjadActivity intent in
 * the shared holder without starting it.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.obraren.KirjadActivity;
import com.obraren.KirjedActivity;

import app.ui.ViewUtils;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ViewRecordClick implements View.OnClickListener {
    public final ObjectRef intentHolder;
    public final KirjedActivity activity;

    public ViewRecordClick(ObjectRef intentHolder, KirjedActivity activity) {
        this.intentHolder = intentHolder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ListStateController.selectedIndex == 1) {
            AppUtils.execSql("delete from t1 where c0=" + ViewUtils.selectedId);
            // After a delete the id is -1, so an intent built below carries -1 as id.
            ViewUtils.selectedId = -1;

        } else {
            String sender = ViewUtils.selectedSender;
            String time = AppUtils.timestamp();
            int id = ViewUtils.selectedId;
            // Values are bound as arguments, so quotes in the sender need no escaping.
            AppUtils.db.getWritableDatabase().execSQL("update t1 set c3=?, c4='1', c9=? where c0=?", new Object[]{sender, time, id});

        }

        // When fromDetail is false, the holder keeps whatever it held before.
        if (ListStateController.fromDetail) {
            Intent intent = new Intent(activity, KirjadActivity.class);
            intent.putExtra("sender", "tyhi");
            intent.putExtra("ndate", ViewUtils.selectedNdate);
            intent.putExtra("id", ViewUtils.selectedId);
            intent.putExtra("id2", ViewUtils.selectedId2);
            intentHolder.element = intent;
        }
    }
}
