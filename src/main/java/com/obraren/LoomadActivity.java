/*
 * Sets up a screen titled "Päikeseringid – Kuud" with a month list, a scrolling text panel, an
 * image and a menu grid. onCreate publishes itself in the static instance field for
 * InstanceAccess, builds the list rows from the loomad names and texts through ViewUtils.monthRows
 * and shows them with RecordAdapter from the top. Each of the five touchable views gets its own
 * SwipeDetector with a distinct gesture id from 600 to 604, and onDestroy releases the instance
 * field.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.RecordAdapter;
import app.ui2.TouchDispatcher;

import java.util.ArrayList;

import base.BaseActivity;
import gesture.SwipeDetector;
import kotlin.jvm.internal.Intrinsics;

public final class LoomadActivity extends BaseActivity {
	public static LoomadActivity instance;
	public static final class InstanceAccess {
		/**
		 * Fails instead of returning null when no screen is there (none created yet, or destroyed).
		 */
		public static LoomadActivity getInstance() {
			LoomadActivity tempInstance = instance;
			if (tempInstance == null) {
				Intrinsics.throwUninitializedPropertyAccessException("instance");
				throw null;
			}
			return tempInstance;
		}
	}

	@Override
	@SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility", "MissingInflatedId"})
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loomad_1);
		instance = this;
		AppUtils.initActivity(this);
		TextView ab = findViewById(R.id.ab600);
		SpannableString spannableString = new SpannableString("P\u00e4ikeseringid \u2013 Kuud");
		Intrinsics.checkNotNullExpressionValue(ab, "ab");
		// The same span is shown at once with showTitle and then passed as both start and end text
		// of animateHeader.
		AppUtils.showTitle(2, spannableString, ab);
		AppUtils.animateHeader(ab, spannableString, spannableString, 2, 2, 150L, 800L);
		ListView lvl = findViewById(R.id.lvl);
		lvl.setDividerHeight(1);
		lvl.setElevation(0.0F);
		TextView ltxt = findViewById(R.id.ltxt);
		// ScrollingMovementMethod lets the text view scroll its own content when it is longer than
		// the view; the padding is in pixels, with none at the bottom.
		ltxt.setMovementMethod(new ScrollingMovementMethod());
		ltxt.setPaddingRelative(20, 20, 20, 0);
		ImageView iml = findViewById(R.id.iml);
		ArrayList months = ViewUtils.monthRows(AppUtils.loomadNames, AppUtils.loomadTexts);
		lvl.setAdapter(new RecordAdapter(0, months));
		lvl.setSelection(0);
		SwipeDetector swipeDetector0 = new SwipeDetector(this, new ScreenGestureListener(600));
		ab.setOnTouchListener(new TouchDispatcher(swipeDetector0, 18));
		SwipeDetector swipeDetector1 = new SwipeDetector(this, new ScreenGestureListener(601));
		lvl.setOnTouchListener(new ActivityTouchListener(swipeDetector1, 17));
		GridView glc = findViewById(R.id.glc);
		glc.setElevation(0.0F);
		// The grid gets an empty label array and menu id 6021, which differs from the 602 of its
		// gesture listener.
		AppUtils.setupMenuGrid(glc, new String[]{}, AppUtils.themeColor(14), AppUtils.themeColor(19), 6021);
		SwipeDetector swipeDetector2 = new SwipeDetector(this, new ScreenGestureListener(602));
		glc.setOnTouchListener(new TouchDispatcher(swipeDetector2, 19));
		SwipeDetector swipeDetector3 = new SwipeDetector(this, new ScreenGestureListener(603));
		ltxt.setOnTouchListener(new ActivityTouchListener(swipeDetector3, 18));
		SwipeDetector swipeDetector4 = new SwipeDetector(this, new ScreenGestureListener(604));
		iml.setOnTouchListener(new TouchDispatcher(swipeDetector4, 20));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen lets go of the field, unless a newer instance already holds it.
		if (instance == this) instance = null;
	}
}
