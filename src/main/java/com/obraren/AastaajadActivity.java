/*
 * Sets up the screen titled Pööripäevad: the layout, the animated title, a background calculation
 * when AppUtils.yearData is still empty, and the swipe and scroll listeners. Two ObjectRef holders
 * are shared between CalcTask and AastaajadScrollListener. One holds the title without a position
 * line and the other holds the position line written by the scroll listener. Each side rebuilds
 * the full title from its own part and the other's.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Outlines;

import base.BaseActivity;

import gesture.SwipeDetector;

import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Ref.ObjectRef;

import text.StringUtils2;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.SelectionHelper;
import app.ui2.TouchDispatcher;

import app.ui.ViewUtils;

public final class AastaajadActivity extends BaseActivity {
    public static AastaajadActivity current;

    @Override
    @SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility", "CutPasteId", "RestrictedApi", "MissingInflatedId"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aastaajad_1);
        current = this;
        AppUtils.setupActivity(this);
        TextView textView = (TextView) current.findViewById(R.id.ab700);
        SpannableString spannableString = new SpannableString(Outlines.concat("Pööripäevad", AppUtils.titleSuffix));
        ObjectRef<SpannableString> objectRef = new ObjectRef<>();
        objectRef.element = spannableString;
        ObjectRef<String> objectRef2 = new ObjectRef<>();
        objectRef2.element = "";
        AppUtils.animateTitle(textView, spannableString, spannableString, 2, 2, 150L, 800L);
        ListView listView = (ListView) current.findViewById(R.id.laa);
        listView.setElevation(0.0f);
        GridView gridView = (GridView) current.findViewById(R.id.gaa);
        gridView.setElevation(0.0f);
        // The ndate extra must have at least three dot-separated parts; the third is taken as the
        // year.
        String year = (String) StringUtils2.split(String.valueOf(getIntent().getStringExtra("ndate")), new String[]{"."}).get(2);
        String[] labels = SelectionHelper.LABELS;
        SelectionHelper.showListAt(AppUtils.pos - 4, false);
        if (AppUtils.yearData.size() == 0) {
            // The task receives both holders, the base title and the title view. The returned Job
            // is stored in AppUtils.calcJob, which the isActive check below reads on every
            // onCreate.
            AppUtils.calcJob = ViewUtils.launchGlobal(new CalcTask(objectRef, spannableString, objectRef2, this, textView, null));
        }
        Job job = AppUtils.calcJob;
        if (job.isActive()) {
            // keep the screen on while the calculation runs
            getWindow().addFlags(128);
        }
        SwipeDetector swipeDetector = new SwipeDetector(this, new ScreenGestureListener(700));
        textView.setOnTouchListener(new TouchDispatcher(swipeDetector, 0));
        AppUtils.setupGrid(gridView, SelectionHelper.LABELS, AppUtils.themeColor(14), AppUtils.themeColor(19), 702);
        SwipeDetector swipeDetector2 = new SwipeDetector(this, new ScreenGestureListener(702));
        gridView.setOnTouchListener(new ActivityTouchListener(swipeDetector2, 0));
        // The holders go in swapped order: the listener's objectRef is the position-line holder
        // and its objectRef2 is the title holder.
        listView.setOnScrollListener(new AastaajadScrollListener(listView, objectRef2, objectRef, textView));
    }
}
