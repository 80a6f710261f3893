/*
 * Sets up a screen whose title joins string resource 1, the third dot-separated part of
 * AppUtils.dateText and a fixed label, then animates it into the title view. It empties
 * AppUtils.cachedEvents, has CalendarBuilder.showCalendar work from the same dateText, and links
 * the list and the title through a ListScrollListener. The title, list and grid each get a swipe
 * detector, with ids 140, 141 and 142. The static instance assigned in onCreate is what
 * InstanceHolder returns.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.CalendarBuilder;
import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import gesture.SwipeDetector;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils2;

import java.util.ArrayList;

import base.BaseActivity;

public final class RahvapuhadActivity extends BaseActivity {

    public static RahvapuhadActivity instance;

    public static final class InstanceHolder {
        /**
         * Throws UninitializedPropertyAccessException naming "instance" until onCreate has
         * assigned it.
         */
        public static RahvapuhadActivity getInstance() {
            RahvapuhadActivity activity = instance;
            if (activity != null) return activity;
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }

    @SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility", "ResourceType"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rahvapuhad_1);
        instance = this;
        AppUtils.applyWindowStyle(this);

        int firstLine = CalendarBuilder.scrollPosition;
        String dayName = AppUtils.stringRes(1);
        TextView ab = findViewById(R.id.ab140);
        // A fresh list on every creation, so events cached by an earlier screen are not carried
        // over.
        AppUtils.cachedEvents = new ArrayList();

        // Splitting "x.y.z" on '.' gives "z". A dateText with fewer than two dots yields fewer
        // than three parts, and get(2) then fails.
        Object dateParts = StringUtils2.splitText(AppUtils.dateText, new String[]{"."}).get(2);

        String formatted = dayName + " " + dateParts + " - T\u00e4htp\u00e4evad, p\u00fchad ja s\u00fcndmused" + AppUtils.separator;

        SpannableString append = new SpannableString(formatted);
        ListView listView = findViewById(R.id.lvrp);
        CalendarBuilder.showCalendar(AppUtils.dateText);

        Intrinsics.checkNotNullExpressionValue(ab, "ab");
        AppUtils.animateText(ab, append, append, 4, 4, 150L, 600L);

        // The listener gets both the list and the title view, plus the constant 1.
        listView.setOnScrollListener(new ListScrollListener(listView, ab, 1));

        int titleGestureId = 140;
        ScreenGestureListener titleGesture = new ScreenGestureListener(titleGestureId);
        SwipeDetector titleDetector = new SwipeDetector(this, titleGesture);
        ab.setOnTouchListener(new TouchDispatcher(titleDetector, 25));

        int listGestureId = 141;
        ScreenGestureListener listGesture = new ScreenGestureListener(listGestureId);
        SwipeDetector listDetector = new SwipeDetector(this, listGesture);
        listView.setOnTouchListener(new ActivityTouchListener(listDetector, 23));

        GridView gridView = findViewById(R.id.grpc);

        Intrinsics.checkNotNullExpressionValue(gridView, "com");

        // The grid starts with no items and is given 142, the same id as its gesture listener
        // below.
        AppUtils.setupGrid(gridView, new String[0], AppUtils.colorFor(14), AppUtils.colorFor(19), 142);
        ScreenGestureListener gridGesture = new ScreenGestureListener(142);
        SwipeDetector menuGridDetector = new SwipeDetector(this, gridGesture);
        gridView.setOnTouchListener(new TouchDispatcher(menuGridDetector, 26));
    }
}
