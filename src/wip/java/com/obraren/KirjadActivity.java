package com.obraren;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.f_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui2.ActivityTouchListener;
import app.AppUtils;
import app.ui2.LetterListAdapter;
import app.ListState;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import base.BaseActivity;

import gesture.SwipeDetector;

import support.Checks;

import text.StringUtils2;

import java.util.ArrayList;

public final class KirjadActivity extends BaseActivity {

  public static KirjadActivity instance;

  public static final class InstanceAccessor {
    public static KirjadActivity getInstance() {
      KirjadActivity instance = KirjadActivity.instance;
      if (instance != null) return instance;
      Checks.throwUninitialized("instance");
      throw null;
    }
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility", "MissingInflatedId"})
  public final void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.activity_kirjad_1);
    instance = this;
    AppUtils.initActivity(this);
    View abView = findViewById(R.id.ab440);
    Checks.checkExpressionNotNull(abView, "findViewById(R.id.ab440)");
    TextView ab = (TextView) abView;
    ConstraintLayout clyk = (ConstraintLayout) findViewById(R.id.clyk);
    clyk.setElevation(0);
    TextView tyhik = (TextView) findViewById(R.id.tyhik);
    ListView lvk = (ListView) findViewById(R.id.lvk);
    lvk.setElevation(0);
    lvk.setDividerHeight(1);
    TextView tk = (TextView) findViewById(R.id.tk);
    tk.setTextSize(14);
    tk.setSingleLine(false);
    // String.valueOf turns a missing extra into the text "null", so the switch below never gets a
    // null.
    ListState.dateFilter = String.valueOf(getIntent().getStringExtra("sender"));
    ListState.currentDate = String.valueOf(getIntent().getStringExtra("ndate"));
    ListState.statusText = f_2.u(AppUtils.formatDay(ListState.currentDate), "  ", AppUtils.formatDate(ListState.currentDate));
    // The exclude filter is the part of the date before its first '-'.
    ListState.excludeFilter = (String) StringUtils2.split(ListState.currentDate, new String[]{"-"}).get(0);
    ListState.statusPrefix = "";
    String sender = ListState.dateFilter;
    // "cal" and "cal0" start a fresh history with year and pendingRow reset. "18" keeps the
    // current year and pendingRow. The return senders pop the history and continue as "nool". Any
    // other sender leaves ListState as it was.
    switch (sender) { 
      case "cal": {
        ListState.filterMode = 0;
        ListState.listPosition = 0;
        ListState.year = -1;
        ListState.pendingRow = -1;
        ListState.keyword = ListState.getItemText(0);
        ListState.pushHistory(ListState.filterMode, ListState.year, ListState.pendingRow, 0);
        break;
      }
      case "cal0": {
        ListState.filterMode = 7;
        ListState.listPosition = 0;
        ListState.year = -1;
        ListState.pendingRow = -1;
        ListState.keyword = ListState.getItemText(0);
        ListState.pushHistory(ListState.filterMode, ListState.year, ListState.pendingRow, 0);
        break;
      }
      case "18": {
        ListState.filterMode = 18;
        ListState.listPosition = 0;
        ListState.keyword = ListState.getItemText(0);
        ListState.pushHistory(ListState.filterMode, ListState.year, ListState.pendingRow, 0);
        break;
      }
      case "tyhi": {
        ListState.popHistory(true);
        ListState.dateFilter = "nool";
        break;
      }
      case "del": {
        ListState.statusPrefix = "M\u00e4rge kustutatud - ";
        ListState.popHistory(true);
        ListState.dateFilter = "nool";
        break;
      }
      case "muut": {
        ListState.statusPrefix = "Muudetud - ";
        ListState.popHistory(true);
        ListState.dateFilter = "nool";
        break;
      }
      case "uus": {
        ListState.statusPrefix = "Uus m\u00e4rge - ";
        ListState.popHistory(true);
        ListState.dateFilter = "nool";
        break;
      }
    }
    // The status is saved here, before the suffix is appended.
    ListState.previousStatus = ListState.statusText;
    ListState.statusText = f_2.j(ListState.statusText, AppUtils.statusSuffix);
    ListState.pendingText = "";
    // Mode 0 is MODE_PRIVATE. The defaults apply until the options have been saved.
    SharedPreferences preferences = getSharedPreferences("p", 0);
    ListState.showNotes = preferences.getBoolean("valik1", true);
    ListState.showMarks = preferences.getBoolean("valik2", true);
    ListState.showLinks = preferences.getBoolean("valik3", true);
    ListState.cycle = preferences.getInt("valik4", 1);
    // 0 is VISIBLE and 8 is GONE.
    tk.setVisibility(ListState.showLinks ? 0 : 8);
    ListState.header = ListState.buildHeader(ListState.cycle);
    String[] labels = ListState.labels;
    // labels refers to ListState.labels itself, so this write changes the shared array, which
    // needs at least nine entries.
    labels[8] = ListState.header;
    ArrayList items = ListState.loadItems(ListState.year, ListState.dateFilter, ListState.filterMode, ListState.keyword, ListState.excludeFilter, false);
    lvk.setAdapter(new LetterListAdapter(items));
    lvk.setSelection(ListState.listPosition);
    lvk.setOnScrollListener(new ListScrollListener(lvk, ab));
    SwipeDetector swipeDetectorV = new SwipeDetector(this, new ScreenGestureListener(440));
    ab.setOnTouchListener(new TouchDispatcher(swipeDetectorV, 11));
    SwipeDetector swipeDetectorV1 = new SwipeDetector(this, new ScreenGestureListener(441));
    lvk.setOnTouchListener(new ActivityTouchListener(swipeDetectorV1, 9));
    GridView gk = (GridView) findViewById(R.id.gk);
    ListState.locked = false;
    ListState.refreshHeader();
    Checks.checkExpressionNotNull(gk, "com");
    AppUtils.fillMenu(gk, labels, AppUtils.color(14), AppUtils.color(19), 4420);
    SwipeDetector swipeDetectorV2 = new SwipeDetector(this, new ScreenGestureListener(442));
    gk.setOnTouchListener(new TouchDispatcher(swipeDetectorV2, 12));
    SwipeDetector swipeDetectorV3 = new SwipeDetector(this, new ScreenGestureListener(443));
    tyhik.setOnTouchListener(new ActivityTouchListener(swipeDetectorV3, 10));
  }
}
