package app.listener;

import android.view.View;
import android.widget.Switch;

/**
 * Click listener of MainActivity's summer-time switch (kind 5): the switch shows textOn or textOff
 * to match its new state.
 */
public final class SummerTimeClickListener implements View.OnClickListener {
    public final int kind;
    public final Switch sw;

    public SummerTimeClickListener(int kind, Switch sw) {
        this.kind = kind;
        this.sw = sw;
    }

    @Override
    public void onClick(View v) {
        if (kind == 5) sw.setText(sw.isChecked() ? sw.getTextOn() : sw.getTextOff());
    }
}
