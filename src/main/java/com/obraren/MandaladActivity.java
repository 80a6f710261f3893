/*
 * Shows a screen titled "Mandalad" with just a title view and a menu grid, and stores itself in
 * the static instance field. The title and the grid, which has no labels, each get their own
 * SwipeDetector; the grid uses 1002 as both its menu id and gesture id, while the title uses 1000.
 */
package com.obraren;

import android.os.Bundle;
import android.text.SpannableString;
import android.widget.GridView;
import android.widget.TextView;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import base.BaseActivity;
import gesture.SwipeDetector;
import kotlin.jvm.internal.Intrinsics;

public final class MandaladActivity extends BaseActivity {
	public static MandaladActivity instance;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mandalad);
		instance = this;
		AppUtils.initActivity(this);
		TextView ab = findViewById(R.id.ab1000);
		Intrinsics.checkNotNullExpressionValue(ab, "ab");
		AppUtils.showTitle(2, new SpannableString("Mandalad"), ab);
		SwipeDetector swipeDetector0 = new SwipeDetector(this, new ScreenGestureListener(1000));
		ab.setOnTouchListener(new TouchDispatcher(swipeDetector0, 22));
		GridView com = findViewById(R.id.gks1000);
		Intrinsics.checkNotNullExpressionValue(com, "com");
		AppUtils.setupMenuGrid(com, new String[]{}, AppUtils.themeColor(14), AppUtils.themeColor(19), 1002);
		SwipeDetector swipeDetector2 = new SwipeDetector(this, new ScreenGestureListener(1002));
		com.setOnTouchListener(new ActivityTouchListener(swipeDetector2, 20));
	}
}
