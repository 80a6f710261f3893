/*
 * Builds a list of time-zone IDs, each a CityRow of six coloured cells: current time, day label,
 * UTC offset, difference from the local time, region and city. onCreate reads the selected city
 * and sort mode from the intent, sets the animated title and fills ListHelper.theItemList. It then
 * sorts the list through ListHelper.sortRows, using settings read from the "p" preferences.
 * ListHelper's static fields hold the selection, title spans and rows. AegListAzScrollListener
 * reads firstSpan and writes the scroll position into the shared labelRef.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.TextHelpers;

import app.ui2.ActivityTouchListener;
import app.ui2.AppUtils;
import app.ui2.ListHelper;
import app.ui2.CityRow;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import base.BaseActivity;

import gesture.SwipeDetector;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kotlin.Pair;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import text.StringUtils;
import text.StringUtils2;

public final class AegListAzActivity extends BaseActivity {
    /**
     * Set in onCreate and read through InstanceAccess.getInstance(), including within onCreate
     * itself.
     */
    public static AegListAzActivity instance;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeglistaz);
        instance = this;
        AppUtils.initActivity(this);
        TextView ab = (TextView) this.findViewById(R.id.ab2201);
        ListView cityListView = (ListView) this.findViewById(R.id.aalvz);
        GridView cityMenuGrid = (GridView) this.findViewById(R.id.aagvz);
        // A missing "linn" extra becomes the text "null", which the next lines treat as no
        // selection.
        ListHelper.selected = String.valueOf(this.getIntent().getStringExtra("linn"));
        // Defaults to 2 when the intent carries no "fltr" extra.
        ListHelper.mode = this.getIntent().getIntExtra("fltr", 2);
        // fallbackMarker records that no city was passed. In that case labels[2] is used, and if
        // it holds a "/" only the segment after the first "/" is kept, e.g.
        // "America/Argentina/Salta" gives "Argentina".
        String fallbackMarker = Intrinsics.areEqual(ListHelper.selected, "null") ? "*" : "";
        ListHelper.selected = Intrinsics.areEqual(ListHelper.selected, "null") ? AppUtils.getLabels()[2] : ListHelper.selected;
        ListHelper.selected = Intrinsics.areEqual(fallbackMarker, "*") && StringUtils2.contains(ListHelper.selected, "/") ? (String) StringUtils2.split(ListHelper.selected, new String[]{"/"}).get(1) : ListHelper.selected;
        // Both fields share one span here until firstSpan is replaced below.
        ListHelper.firstSpan = ListHelper.secondSpan = new SpannableString(TextHelpers.concatValue("Linnad ", AppUtils.appPrefix));
        // Shared with AegListAzScrollListener, which stores the latest position text in it.
        ObjectRef<String> labelRef = new ObjectRef<>();
        String[] q = TimeZone.getAvailableIDs();
        ArrayList n = new ArrayList();
        // This is the same R.id.ab2201 view as ab, reached through the static instance. The
        // assignment to instance above must therefore come first, or getInstance throws.
        TextView titleView = (TextView) AegListAzActivity.InstanceAccess.getInstance().getWindow().getDecorView().getRootView()
                .findViewById(R.id.ab2201);
        int colorId = AppUtils.pickIndex(10);
        String[] labels = AppUtils.getLabels();
        String nowLabel = labels[0];
        // firstSpan now holds labels[1], labels[2] and labels[0], while secondSpan keeps the
        // "Linnad " text. Both are passed to applyTextEffect below.
        ListHelper.firstSpan = new SpannableString(labels[1] + " " + labels[2] + " " + nowLabel);
        Intrinsics.checkNotNullExpressionValue(titleView, "ab");
        AppUtils.applyTextEffect(titleView, ListHelper.secondSpan, ListHelper.firstSpan, 2, 2, 150L, 800L);
        ListHelper.theItemList = new ArrayList<>();

        for (int i = 0; i < q.length; i++) {
            if (!n.contains(TimeZone.getTimeZone(q[i]).getID())) {
                String q2 = ZonedDateTime.now(ZoneId.of(q[i])).toString();
                Intrinsics.checkNotNullExpressionValue(q2, "q.toString()");
                List q3 = StringUtils2.split(q2, new String[]{"["});
                String zoneName = StringUtils.replace((String) q3.get(1), "]", "");
                String offset;
                if (StringUtils2.contains((CharSequence) q3.get(0), "Z")) {
                    offset = "+00:00";
                } else {
                    offset = ((String) q3.get(0)).length() >= 6
                            ? StringUtils2.substring((String) q3.get(0),
                            ViewUtils.rangeUntil(((String) q3.get(0)).length() - 6, ((String) q3.get(0)).length())) : "";
                }
                String time = TextHelpers.slice(0, 4,
                        (String) StringUtils2.split((CharSequence) q3.get(0), new String[]{"T"}).get(1));
                String date = AppUtils.formatZone((String) StringUtils2.split(q2, new String[]{"T"}).get(0));
                String dayLabel = Intrinsics.areEqual(date, AppUtils.getDefaultLabel()) ? "" : TextHelpers.slice(0, 4, date);
                // region is the ID up to the first "/" and city is the rest. For example,
                // "America/Argentina/Salta" gives region "America" and city "Argentina/Salta". An
                // ID with no "/" serves as both region and city.
                String region = (String) StringUtils2.split(zoneName, new String[]{"/"}).get(0);
                String city = StringUtils2.contains(zoneName, "/") ? StringUtils.replace(zoneName, region + "/", "") : zoneName;
                SpannableString citySpan = new SpannableString(city);
                StyleSpan span;
                int start;
                // The test is on zoneName but the search is in city. For
                // "America/Argentina/Salta", bold italic (style 3) therefore covers "Salta", the
                // part after the "/" still left in city.
                if (StringUtils2.contains(zoneName, "/")) {
                    span = new StyleSpan(3);
                    start = StringUtils2.indexOf(citySpan, "/", 0, false, 6) + 1;
                } else {
                    List words = StringUtils2.split(zoneName, new String[]{" "});
                    String lastWord = (String) words.get(words.size() - 1);
                    span = new StyleSpan(3);
                    start = StringUtils2.indexOf(citySpan, lastWord, 0, false, 6);
                }
                citySpan.setSpan(span, start, citySpan.length(), 33);
                // Difference between the local time and the zone's time
                String difference = (String) StringUtils2.split(AppUtils.formatOffset(AppUtils.parseOffsetMinutes(nowLabel)
                        - AppUtils.parseOffsetMinutes(StringUtils.replace(StringUtils2.substring(q2, new IntRange(0, 15)), "T", " ")), 0,
                        false), new String[]{" "}).get(1);
                // All six cells share colorId. The cell order is time, day, offset, difference,
                // region, city.
                ListHelper.theItemList.add(new CityRow(new Pair<>(new SpannableString(time), Integer.valueOf(colorId)),
                        new Pair<>(new SpannableString(dayLabel), Integer.valueOf(colorId)),
                        new Pair<>(new SpannableString(offset), Integer.valueOf(colorId)),
                        new Pair<>(new SpannableString(difference), Integer.valueOf(colorId)),
                        new Pair<>(new SpannableString(region), Integer.valueOf(colorId)), new Pair<>(citySpan, Integer.valueOf(colorId))));
            }
        }

        // The list is sorted here before the saved preferences are read, and again below once
        // ascending, listMode and ebene come from them.
        ListHelper.sortRows(ListHelper.mode);
        cityMenuGrid.setElevation(0.0F);
        SharedPreferences prefs = this.getSharedPreferences("p", 0);
        // "ssort2201" defaults to 1, which sets ascending to true; any other stored value sets it
        // to false.
        ListHelper.displayMode = prefs.getInt("ssort2201", 1);
        ListHelper.ascending = ListHelper.displayMode == 1;
        // "cnt2201" defaults to 0 and is copied to both listMode and ebene.
        int count = prefs.getInt("cnt2201", 0);
        ListHelper.listMode = count;
        ListHelper.ebene = count;
        AppUtils.setupGrid(cityMenuGrid, new String[0], AppUtils.pickIndex(14), AppUtils.pickIndex(19), 2203);
        ListHelper.sortRows(ListHelper.mode);
        // Gesture ids 2201, 2202 and 2203 tell the title, list and grid listeners apart. The
        // grid's id matches the 2203 passed to setupGrid.
        SwipeDetector swipe = new SwipeDetector(this, new ScreenGestureListener(2201));
        ab.setOnTouchListener(new ActivityTouchListener(swipe, 4));
        swipe = new SwipeDetector(this, new ScreenGestureListener(2202));
        cityListView.setOnTouchListener(new TouchDispatcher(swipe, 6));
        swipe = new SwipeDetector(this, new ScreenGestureListener(2203));
        cityMenuGrid.setOnTouchListener(new ActivityTouchListener(swipe, 5));
        // labelRef starts empty and gets the position text on the first scroll callback.
        cityListView.setOnScrollListener(new AegListAzScrollListener(cityListView, labelRef, ab));
    }

    public static final class InstanceAccess {
        public static AegListAzActivity getInstance() {
            AegListAzActivity current = AegListAzActivity.instance;
            if (current == null) {
                Intrinsics.throwUninitializedProperty("instance");
                throw null;
            }
            return current;
        }
    }
}
