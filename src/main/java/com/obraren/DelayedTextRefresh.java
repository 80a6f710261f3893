/*
 * A Runnable that, when run, animates the shared DateGridController.tipText into the TextView it
 * was given; ObrarenActivity posts it six seconds after showing another message.
 */
package com.obraren;

import android.widget.TextView;

import app.ui2.DateGridController;
import app.ui2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedTextRefresh implements Runnable {
    public final TextView textView;

    public DelayedTextRefresh(TextView view) {
        this.textView = view;
    }

    @Override
    public final void run() {
        TextView tipTitleView = textView;
        Intrinsics.checkNotNullExpressionValue(tipTitleView, "ab");
        AppUtils.animateTitle(3, DateGridController.tipText, tipTitleView);
    }
}
