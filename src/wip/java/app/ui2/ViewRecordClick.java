package app.ui2;

import android.content.Intent;
import android.view.View;

import com.obraren.KirjadActivity;
import com.obraren.KirjedActivity;

import app.ui.ViewUtils;
import p3.m_2;

public final class ViewRecordClick implements View.OnClickListener {
    public final m_2 intentHolder;
    public final KirjedActivity activity;

    public ViewRecordClick(m_2 intentHolder, KirjedActivity activity) {
        this.intentHolder = intentHolder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ListStateController.selectedIndex == 1) {
            AppUtils.execSql("delete from t1 where c0=" + ViewUtils.selectedId);
            ViewUtils.selectedId = -1;

        } else {
            String sender = w3.g_2.K0(ViewUtils.selectedSender, "''", "'");
            String time = AppUtils.timestamp();
            int id = ViewUtils.selectedId;
            AppUtils.execSql("update t1 set c3='" + sender + "', c4='1', c9='" + time + "' where c0='" + id + "'");

        }

        if (ListStateController.fromDetail) {
            Intent intent = new Intent(activity, KirjadActivity.class);
            intent.putExtra("sender", "tyhi");
            intent.putExtra("ndate", ViewUtils.selectedNdate);
            intent.putExtra("id", ViewUtils.selectedId);
            intent.putExtra("id2", ViewUtils.selectedId2);
            intentHolder.b = intent;
        }
    }
}
