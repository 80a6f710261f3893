/*
 * Opens the list screen by loading its state into the static fields of ListStateController, then
 * builds the list, title and menu from them. The sender and ndate extras set the date filter and
 * status line, and through the switch decide whether the browsing history starts fresh or is
 * popped. Display options come from the "p" preferences, and loadItems fills the ListView from the
 * resulting year, filter mode, keyword and filters. A ListScrollListener in its default mode keeps
 * the title in step with the list, and each touch target gets its own gesture code.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Outlines;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.LetterListAdapter;
import app.ui2.ListStateController;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import base.BaseActivity;

import gesture.SwipeDetector;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils2;

import java.util.ArrayList;

public final class KirjadActivity extends BaseActivity {

  public static KirjadActivity instance;

  public static final class InstanceAccessor {
    public static KirjadActivity getInstance() {
      KirjadActivity instance = KirjadActivity.instance;
      if (instance != null) return instance;
      Intrinsics.throwUninitializedPropertyAccessException("instance");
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
    Intrinsics.checkNotNullExpressionValue(abView, "findViewById(R.id.ab440)");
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
    // String.valueOf turns a missing extra into the text "null", so an absent sender matches no
    // case in the switch.
    ListStateController.dateFilter = String.valueOf(getIntent().getStringExtra("sender"));
    ListStateController.currentDate = String.valueOf(getIntent().getStringExtra("ndate"));
    ListStateController.statusText = Outlines.concatThree(AppUtils.formatDay(ListStateController.currentDate), "  ", AppUtils.formatDate(ListStateController.currentDate));
    // excludeFilter is the part of ndate before its first dash, for example "a" for "a-b-c"; with
    // no dash, it is the whole ndate.
    ListStateController.excludeFilter = (String) StringUtils2.split(ListStateController.currentDate, new String[]{"-"}).get(0);
    ListStateController.statusPrefix = "";
    String sender = ListStateController.dateFilter;
    // "cal" and "cal0" start a fresh history with year and pendingRow reset. "18" keeps the
    // current year and pendingRow. The return senders pop the history and continue as "nool". Any
    // other sender leaves ListStateController as it was.
    switch (sender) { 
      case "cal": {
        ListStateController.filterMode = 0;
        ListStateController.listPosition = 0;
        ListStateController.year = -1;
        ListStateController.pendingRow = -1;
        ListStateController.keyword = ListStateController.getItemText(0);
        ListStateController.pushHistory(ListStateController.filterMode, ListStateController.year, ListStateController.pendingRow, 0);
        break;
      }
      // The same as "cal", except that filterMode is 7.
      case "cal0": {
        ListStateController.filterMode = 7;
        ListStateController.listPosition = 0;
        ListStateController.year = -1;
        ListStateController.pendingRow = -1;
        ListStateController.keyword = ListStateController.getItemText(0);
        ListStateController.pushHistory(ListStateController.filterMode, ListStateController.year, ListStateController.pendingRow, 0);
        break;
      }
      case "18": {
        ListStateController.filterMode = 18;
        ListStateController.listPosition = 0;
        ListStateController.keyword = ListStateController.getItemText(0);
        ListStateController.pushHistory(ListStateController.filterMode, ListStateController.year, ListStateController.pendingRow, 0);
        break;
      }
      case "tyhi": {
        ListStateController.popHistory(true);
        // dateFilter is set to "nool" after popping, so loadItems below is called with "nool"
        // rather than the incoming sender.
        ListStateController.dateFilter = "nool";
        break;
      }
      case "del": {
        // del, muut and uus differ from tyhi only in the statusPrefix they set before popping.
        ListStateController.statusPrefix = "M\u00e4rge kustutatud - ";
        ListStateController.popHistory(true);
        ListStateController.dateFilter = "nool";
        break;
      }
      case "muut": {
        ListStateController.statusPrefix = "Muudetud - ";
        ListStateController.popHistory(true);
        ListStateController.dateFilter = "nool";
        break;
      }
      case "uus": {
        ListStateController.statusPrefix = "Uus m\u00e4rge - ";
        ListStateController.popHistory(true);
        ListStateController.dateFilter = "nool";
        break;
      }
    }
    // previousStatus keeps the status line as it was before AppUtils.statusSuffix is appended.
    ListStateController.previousStatus = ListStateController.statusText;
    ListStateController.statusText = Outlines.concat(ListStateController.statusText, AppUtils.statusSuffix);
    ListStateController.pendingText = "";
    SharedPreferences preferences = getSharedPreferences("p", 0);
    // valik1 to valik3 default to true and valik4 defaults to 1 when the "p" preferences do not
    // hold them yet.
    ListStateController.showNotes = preferences.getBoolean("valik1", true);
    ListStateController.showMarks = preferences.getBoolean("valik2", true);
    ListStateController.showLinks = preferences.getBoolean("valik3", true);
    ListStateController.cycle = preferences.getInt("valik4", 1);
    // 0 is View.VISIBLE and 8 is View.GONE, so tk takes no space when links are off.
    tk.setVisibility(ListStateController.showLinks ? 0 : 8);
    ListStateController.header = ListStateController.buildHeader(ListStateController.cycle);
    String[] labels = ListStateController.labels;
    // labels refers to ListStateController.labels itself, so this write changes the shared array, which
    // needs at least nine entries.
    labels[8] = ListStateController.header;
    // loadItems reads the ListStateController fields as set above, so the switch and the
    // preference reads must come first.
    ArrayList items = ListStateController.loadItems(ListStateController.year, ListStateController.dateFilter, ListStateController.filterMode, ListStateController.keyword, ListStateController.excludeFilter, false);
    lvk.setAdapter(new LetterListAdapter(items));
    // The list reopens at listPosition, which the cal, cal0 and 18 cases reset to 0.
    lvk.setSelection(ListStateController.listPosition);
    // The two-argument constructor uses mode 0, which redraws the status line and counter.
    lvk.setOnScrollListener(new ListScrollListener(lvk, ab));
    SwipeDetector swipeDetectorV = new SwipeDetector(this, new ScreenGestureListener(440));
    ab.setOnTouchListener(new TouchDispatcher(swipeDetectorV, 11));
    SwipeDetector swipeDetectorV1 = new SwipeDetector(this, new ScreenGestureListener(441));
    lvk.setOnTouchListener(new ActivityTouchListener(swipeDetectorV1, 9));
    GridView gk = (GridView) findViewById(R.id.gk);
    // fillMenu draws labels only after locked is cleared and refreshHeader has run.
    ListStateController.locked = false;
    ListStateController.refreshHeader();
    Intrinsics.checkNotNullExpressionValue(gk, "com");
    // Menu code 4420 is separate from the code 442 used for swipes on the same grid.
    AppUtils.fillMenu(gk, labels, AppUtils.color(14), AppUtils.color(19), 4420);
    SwipeDetector swipeDetectorV2 = new SwipeDetector(this, new ScreenGestureListener(442));
    gk.setOnTouchListener(new TouchDispatcher(swipeDetectorV2, 12));
    SwipeDetector swipeDetectorV3 = new SwipeDetector(this, new ScreenGestureListener(443));
    tyhik.setOnTouchListener(new ActivityTouchListener(swipeDetectorV3, 10));
  }
}
