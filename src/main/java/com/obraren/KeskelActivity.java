/*
 * Shows a screen whose title bar reads "Seosed" and forwards swipes on that title to
 * ScreenGestureListener code 450; the static instance field holds the latest created activity.
 */
package com.obraren;

import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import base.BaseActivity;

import gesture.SwipeDetector;

import kotlin.jvm.internal.Intrinsics;

public final class KeskelActivity extends BaseActivity {

  public static KeskelActivity instance;

  @Override
  public final void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.activity_keskel_0);
    instance = this;
    AppUtils.initActivity(this);
    TextView ab = (TextView) findViewById(R.id.ab450);
    Intrinsics.checkNotNullExpressionValue(ab, "ab");
    AppUtils.setTitle(2, new SpannableString("Seosed"), ab);
    SwipeDetector swipeDetectorV = new SwipeDetector(this, new ScreenGestureListener(450));
    ab.setOnTouchListener(new TouchDispatcher(swipeDetectorV, 10));
  }
}
