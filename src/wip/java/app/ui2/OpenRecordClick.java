package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.obraren.KirjadActivity;
import com.obraren.KirjedActivity;

import java.util.ArrayList;

import app.ui.ViewUtils;
import p3.m_2;

public final class OpenRecordClick implements View.OnClickListener {
    public final m_2 intentHolder;
    public final KirjedActivity activity;
    public final int mode;
    public final androidx.appcompat.app.d_2 dialog;
    public final GridView grid;

    public OpenRecordClick(m_2 intentHolder, KirjedActivity activity, int mode, androidx.appcompat.app.d_2 dialog, GridView grid) {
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
            this.intentHolder.b = intent;
        }
        if (this.mode == 2) {
            AppUtils.pendingList = new ArrayList<>();
        }
        AppUtils.loadEntry(ViewUtils.selectedId);
        this.dialog.dismiss();
        Intent target = (Intent) this.intentHolder.b;

        View firstChild = this.grid.getChildAt(0);

        AppUtils.launchWithAnimation(this.activity, target, firstChild, 350, 0, 2.0F, 1.0F, 5, 4);
    }

}
