/*
 * Builds a list screen in which each row sets one entry of the kuusilbid arrays beside its mirror
 * entry from the other end, and scrolls to a row chosen from a date passed in the "ndate" extra.
 * onCreate lays out the view, publishes the activity through the static instance field read by
 * InstanceAccess, turns two date fields into a row index, builds styled cells for every row and
 * hands them to MultiRowAdapter. It then attaches KuusilbidScrollListener to the list and stores
 * the scroll offset and the saved menu choice in GridSelectionHelper's static fields, which the
 * rest of the screen shares. Last, the title, list, image and menu grid each get a swipe detector
 * with its own gesture id.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.GridSelectionHelper;
import app.ui2.MultiRowAdapter;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import kotlin.collections.ArraysKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import base.BaseActivity;
import gesture.SwipeDetector;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import text.StringUtils2;
import text.StringUtils;

public final class KuusilbidActivity extends BaseActivity {
	public static KuusilbidActivity instance;
	public static final class InstanceAccess {
		/**
		 * Returns the last screen created; before any onCreate has run the Kotlin helper throws,
		 * so the trailing throw null is never reached.
		 */
		public static KuusilbidActivity getInstance() {
			KuusilbidActivity tempInstance = instance;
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
		setContentView(R.layout.activity_kuusilbid_0);
		// Published before the helper calls below run, so any of them that reads InstanceAccess
		// finds this screen instead of failing.
		instance = this;
		AppUtils.initActivity(this);
		TextView ab = findViewById(R.id.ab900);
		// The shared title span is replaced by "Kuusilbid", and animateTitle gets two new
		// SpannableString copies of it as start and end text, so spans set on those copies do not
		// touch the shared one.
		GridSelectionHelper.emptySpan = new SpannableString("Kuusilbid");
		Intrinsics.checkNotNullExpressionValue(ab, "ab");
		AppUtils.animateTitle(ab, new SpannableString(GridSelectionHelper.emptySpan), new SpannableString(GridSelectionHelper.emptySpan), 2, 2, 350L, 800L);
		ListView pairedRowList = findViewById(R.id.lks1);
		pairedRowList.setDividerHeight(1);
		pairedRowList.setElevation(0.0F);
		ImageView imv = findViewById(R.id.imv);
		// checkNotNull throws if the caller did not put "ndate" in the intent; the same string
		// goes in as both arguments of dateFields, whose list must hold at least 27 entries since
		// 25 and 26 are read below.
		String ndate = getIntent().getStringExtra("ndate");
		Intrinsics.checkNotNull(ndate);
		ArrayList<String> str = AppUtils.dateFields(ndate, ndate);
		// Row to preselect, taken from fields 25 and 26 of the passed date
		int index;
		String tempValue = str.get(26);
		Intrinsics.checkNotNull(tempValue);
		// A "/" in field 26 moves the row one further back and wraps to 28 below zero: field 25 of
		// "1" gives 1 - 2 = -1, so index 28, and "6" gives 4; without a "/", "6" gives 5.
		// Integer.parseInt throws if field 25 is not a number.
		if (StringUtils2.contains(tempValue, "/")) {
			tempValue = str.get(25);
			Intrinsics.checkNotNull(tempValue);
			if (Integer.parseInt(tempValue) - 2 < 0) index = 28;
			else {
				tempValue = str.get(25);
				Intrinsics.checkNotNull(tempValue);
				index = Integer.parseInt(tempValue) - 2;
			}
		}
		else {
			tempValue = str.get(25);
			Intrinsics.checkNotNull(tempValue);
			index = Integer.parseInt(tempValue) - 1;
		}
		// Each row shows entry i next to its counterpart 29 - i
		ArrayList rows = new ArrayList<>();
		// Because of 29 - i, the texts array needs at least 30 entries and names and signs exactly
		// 30, or an index leaves the array; for i = 0 the row joins entry 1 with entry 30, for i =
		// 29 entry 30 with entry 1.
		for (int i = 0, iTo = ArraysKt.getLastIndex(AppUtils.kuusilbidNames); i <= iTo; i++) {
			String one = AppUtils.kuusilbidNames[i];
			String two = AppUtils.kuusilbidSigns[i];
			String three = AppUtils.kuusilbidTexts[i];
			String x = String.valueOf(i + 1);
			String k = AppUtils.kuusilbidTexts[29 - i];
			// The longer words are replaced first: "vasak" is the start of "vasaku", so shortening
			// "vasak" first would leave an extra "u" after the "v"; "parema" and "parem" are
			// ordered the same way.
			k = StringUtils.replace(k, "vasaku", "v");
			k = StringUtils.replace(k, "parema", "p");
			k = StringUtils.replace(k, "vasak", "v");
			k = StringUtils.replace(k, "parem", "p");
			String y = AppUtils.kuusilbidNames[29 - i];
			String z = AppUtils.kuusilbidSigns[29 - i];
			String v = String.valueOf(30 - i);
			tempValue = one;
			SpannableString leftNameSpan = new SpannableString(tempValue);
			// StyleSpan(2) is italic and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; every span in this
			// loop covers the whole cell text.
			leftNameSpan.setSpan(new StyleSpan(2), 0, leftNameSpan.length(), 33);
			leftNameSpan.setSpan(new ForegroundColorSpan(AppUtils.themeColor(6)), 0, leftNameSpan.length(), 33);
			leftNameSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, leftNameSpan.length(), 33);
			tempValue = two;
			SpannableString leftSignSpan = new SpannableString(tempValue);
			// Only the left sign cells for i = 12, 14 and 17 and the right sign cells for i = 12,
			// 15 and 17 (showing entries 18, 15 and 13) take theme colour 6; all sign cells are
			// enlarged 1.3 times.
			if (i == 12 || i == 14 || i == 17) leftSignSpan.setSpan(new ForegroundColorSpan(AppUtils.themeColor(6)), 0, leftSignSpan.length(), 33);
			leftSignSpan.setSpan(new RelativeSizeSpan(1.3F), 0, leftSignSpan.length(), 33);
			leftSignSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, leftSignSpan.length(), 33);
			tempValue = three;
			SpannableString leftTextSpan = new SpannableString(tempValue);
			leftTextSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, leftTextSpan.length(), 33);
			tempValue = x;
			SpannableString leftNumberSpan = new SpannableString(tempValue);
			leftNumberSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, leftNumberSpan.length(), 33);
			tempValue = k;
			SpannableString rightShortTextSpan = new SpannableString(tempValue);
			rightShortTextSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, rightShortTextSpan.length(), 33);
			tempValue = y;
			SpannableString rightNameSpan = new SpannableString(tempValue);
			rightNameSpan.setSpan(new StyleSpan(2), 0, rightNameSpan.length(), 33);
			rightNameSpan.setSpan(new ForegroundColorSpan(AppUtils.themeColor(7)), 0, rightNameSpan.length(), 33);
			rightNameSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, rightNameSpan.length(), 33);
			tempValue = z;
			SpannableString rightSignSpan = new SpannableString(tempValue);
			if (i == 12 || i == 15 || i == 17) rightSignSpan.setSpan(new ForegroundColorSpan(AppUtils.themeColor(6)), 0, rightSignSpan.length(), 33);
			rightSignSpan.setSpan(new RelativeSizeSpan(1.3F), 0, rightSignSpan.length(), 33);
			rightSignSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, rightSignSpan.length(), 33);
			tempValue = v;
			SpannableString rightNumberSpan = new SpannableString(tempValue);
			rightNumberSpan.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, rightNumberSpan.length(), 33);
			// Each row is a list of eight (text, background colour) pairs in fixed order: left
			// name, sign, text and number, then right short text, name, sign and number, all with
			// theme colour 10.
			rows.add(CollectionsKt.listOf(new Pair[] { new Pair<>(leftNameSpan, AppUtils.themeColor(10)), new Pair<>(leftSignSpan, AppUtils.themeColor(10)), new Pair<>(leftTextSpan, AppUtils.themeColor(10)), new Pair<>(leftNumberSpan, AppUtils.themeColor(10)), new Pair<>(rightShortTextSpan, AppUtils.themeColor(10)), new Pair<>(rightNameSpan, AppUtils.themeColor(10)), new Pair<>(rightSignSpan, AppUtils.themeColor(10)), new Pair<>(rightNumberSpan, AppUtils.themeColor(10)) }));
		}
		// setSelection(index - 3) makes the row three above the chosen one the first visible, e.g.
		// index 12 scrolls to row 9; that same offset is stored in
		// GridSelectionHelper.selectedIndex.
		pairedRowList.setAdapter(new MultiRowAdapter(rows, index, 0));
		pairedRowList.setSelection(index - 3);
		pairedRowList.setOnScrollListener(new KuusilbidScrollListener(pairedRowList, ab));
		GridSelectionHelper.selectedIndex = index - 3;
		// Preference file "p" is opened with mode 0 (private); "valik9" falls back to 4 when never
		// saved, lastChoice and currentChoice start equal, and showChoice applies it at once.
		SharedPreferences preferences = getSharedPreferences("p", 0);
		GridSelectionHelper.lastChoice = preferences.getInt("valik9", 4);
		GridSelectionHelper.currentChoice = GridSelectionHelper.lastChoice;
		GridSelectionHelper.showChoice(GridSelectionHelper.lastChoice, true);
		// Each touchable view gets its own SwipeDetector whose listener id (900 to 903) tells the
		// gestures apart; the grid is set up with menu id 903, matching its gesture listener.
		SwipeDetector swipeDetector0 = new SwipeDetector(this, new ScreenGestureListener(900));
		ab.setOnTouchListener(new ActivityTouchListener(swipeDetector0, 15));
		SwipeDetector swipeDetector1 = new SwipeDetector(this, new ScreenGestureListener(901));
		pairedRowList.setOnTouchListener(new TouchDispatcher(swipeDetector1, 16));
		SwipeDetector swipeDetector2 = new SwipeDetector(this, new ScreenGestureListener(902));
		imv.setOnTouchListener(new ActivityTouchListener(swipeDetector2, 16));
		GridView com = findViewById(R.id.gks0);
		Intrinsics.checkNotNullExpressionValue(com, "com");
		AppUtils.setupMenuGrid(com, GridSelectionHelper.labels, AppUtils.themeColor(14), AppUtils.themeColor(19), 903);
		SwipeDetector swipeDetector3 = new SwipeDetector(this, new ScreenGestureListener(903));
		com.setOnTouchListener(new TouchDispatcher(swipeDetector3, 17));
	}
}
