package app.ui2;

import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class ResultViewUpdater implements Runnable {
    public final IntRef pbx;
    public final ProgressBar pb;
    public final String q;
    public final Button gv;
    public final TextView abTV, pbT, tld;
    public final SpannableString bon, s;

    public ResultViewUpdater(IntRef pbx, ProgressBar pb, String q, Button gv, TextView abTV, TextView pbT, TextView tld, SpannableString bon, SpannableString s) {
        this.pbx = pbx;
        this.pb = pb;
        this.q = q;
        this.gv = gv;
        this.abTV = abTV;
        this.pbT = pbT;
        this.tld = tld;

        this.bon = bon;
        this.s = s;
    }

    @Override
    public void run() {
        Intrinsics.checkNotNullParameter(pbx, "$pbx");
        Intrinsics.checkNotNullParameter(bon, "$bon");
        Intrinsics.checkNotNullParameter(s, "$s");

        // Progress is applied only while within the bar's maximum.
        if (pbx.element <= pb.getMax()) {
            pb.setProgress(pbx.element);
            pb.setVisibility(View.VISIBLE);
        }
        // s shows while more than three steps remain and q is not "0". For example, with max 10,
        // pbx 6 still shows s, while pbx 7 switches to the final view with bon.
        if (pbx.element < pb.getMax() - 3 && !Intrinsics.areEqual(q.toString(), "0"))
            tld.setText(s);
        else {
            gv.setVisibility(View.INVISIBLE);
            abTV.setText("");
            pbT.setText("");
            tld.setText(bon);
        }
    }
}
