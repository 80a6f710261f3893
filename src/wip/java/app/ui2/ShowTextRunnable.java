package app.ui2;

import android.text.SpannableString;
import android.widget.TextView;

import com.obraren.AastaajadActivity;

import p3.m_2;

public final class ShowTextRunnable implements Runnable {
    public final x3.v_2 holder;
    public final m_2 ref;
    public final SpannableString text;
    public final TextView view;
    public final AastaajadActivity activity;

    public ShowTextRunnable(x3.v_2 holder, m_2 ref, SpannableString text, TextView view, AastaajadActivity activity) {
        this.holder = holder;
        this.ref = ref;
        this.text = text;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectionHelper.showListAt(AppUtils.position - 4, true);
        ref.b = text;
        AppUtils.showText(4, (SpannableString) ref.b, view);
        // 128 = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        activity.getWindow().clearFlags(128);
    }
}
