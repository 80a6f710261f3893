/*
 * Drives the grid of labels on KuusilbidActivity. onGridTouch maps a touch to a grid position, may
 * scroll the list and then calls showChoice. For positions 2–6, showChoice switches between an
 * image in a scroller and the list, then redraws the grid. Shared static state is labels, which
 * points at labelsA or labelsB, plus currentChoice and lastChoice. The label at lastChoice alone
 * carries the title as a prefix.
 */
package app.ui2;

import android.app.Activity;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obraren.KuusilbidActivity;
import com.obraren.R;

import kotlin.jvm.internal.Intrinsics;

import text.StringUtils;

public final class GridSelectionHelper
{
    /**
     * Default choice 4, which is the list view. That is why entry 4 starts with the title prefix
     * in both arrays.
     */
    public static int selectedIndex = -1;
    public static int currentChoice = 4;
    public static int lastChoice = 4;
    public static SpannableString emptySpan = new SpannableString("");
    public static final String title = AppUtils.loadString(95);
    /**
     * labelsA and labelsB share the same strings at 2–6. At 0, 1, 7 and 8, labelsA has text and
     * labelsB a single space, so those cells look blank unless the list view (choice 4) is active.
     */
    public static final String[] labelsA;
    public static final String[] labelsB;
    public static String[] labels;

    static
    {
        String[] first = new String[9];
        first[0] = AppUtils.loadString(200);
        first[1] = AppUtils.loadString(81);
        String base = AppUtils.loadString(143);
        first[2] = base;
        first[3] = base.concat("39");
        String extra = AppUtils.loadString(118);
        first[4] = title + " " + extra;
        String fifth = AppUtils.loadString(144);
        first[5] = fifth;
        first[6] = base.concat("La");
        first[7] = AppUtils.loadString(82);
        first[8] = AppUtils.loadString(83);
        labelsA = first;
        labelsB = new String[] {
            " ",
            " ",
            base,
            base.concat("39"),
            title + " " + extra,
            fifth,
            base.concat("La"),
            " ",
            " "
        };
        // labels starts on labelsB. showChoice switches it to labelsA only for choice 4.
        labels = labelsB;
    }

    public static final void onGridTouch(MotionEvent event)
    {
        View view = ((Activity) KuusilbidActivity.instance).getWindow().getDecorView().getRootView();
        View g = view.findViewById(R.id.gks0);
        GridView gv = (GridView) g;
        gv.setEnabled(false);
        // A negative position skips everything except re-enabling the grid.
        int i = AppUtils.gridPositionAt(gv, event);
        if (i > -1)
        {
            View li = view.findViewById(R.id.lks1);
            ListView lv = (ListView) li;
            // Only while the list is VISIBLE (0): positions 0, 1, 7 and 8 jump the list to rows 0,
            // 7, 14 and 29. Other positions leave it where it is.
            if (lv.getVisibility() == 0)
                switch (i)
                {
                    case 7:
                        lv.setSelection(14);
                        break;
                    case 8:
                        lv.setSelection(29);
                        break;
                    case 1:
                        lv.setSelection(7);
                        break;
                    case 0:
                        lv.setSelection(0);
                        break;
                }
            // remember is false, so a touch changes currentChoice but never lastChoice.
            showChoice(i, false);
        }
        gv.setEnabled(true);
    }

    public static final String getTitle() {
        return title;
    }

    public static final int getCurrentChoice() {
        return currentChoice;
    }

    public static final int getLastChoice() {
        return lastChoice;
    }

    /**
     * Indices outside 2–6 change no state and only redraw the grid with the current labels and
     * index.
     */
    public static final void showChoice(int index, boolean remember)
    {
        Activity activity = KuusilbidActivity.instance;
        View root = activity.getWindow().getDecorView().getRootView();
        View g = root.findViewById(R.id.gks0);
        GridView gv = (GridView) g;
        View scrollAreaView = root.findViewById(R.id.scbr);
        ScrollView imageScroller = (ScrollView) scrollAreaView;
        View choiceImageView = root.findViewById(R.id.imv);
        ImageView ic = (ImageView) choiceImageView;
        View choiceListView = root.findViewById(R.id.lks1);
        ListView lv = (ListView) choiceListView;
        View ab = root.findViewById(R.id.ab900);
        TextView tv = (TextView) ab;
        if (2 <= index && index < 7)
        {
            // Strips "title " from every entry 2–6 and writes the result into both arrays. Since
            // labels is one of them, both stay in step and no entry keeps the prefix until it is
            // re-added below.
            for (int i = 2; i < 7; ++i)
            {
                labels[i] = StringUtils.replaceLiteral(labels[i], title + " ", "");
                labelsB[i] = labels[i];
                labelsA[i] = labels[i];
            }
            labels = labelsB;
            if (remember)
                lastChoice = index;
            currentChoice = index;
            switch (index) {
                case 2:
                    ic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.silps));
                    // 4 is INVISIBLE and 0 is VISIBLE. Choices 2, 3, 5 and 6 show an image in the
                    // scroller, and choice 4 shows the list instead.
                    lv.setVisibility(4);
                    imageScroller.setVisibility(0);
                    break;
                case 3:
                    ic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.v4));
                    lv.setVisibility(4);
                    imageScroller.setVisibility(0);
                    break;
                case 4:
                    imageScroller.setVisibility(4);
                    lv.setVisibility(0);
                    labels = labelsA;
                    break;
                case 5:
                    ic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.v5));
                    lv.setVisibility(4);
                    imageScroller.setVisibility(0);
                    break;
                case 6:
                    ic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.v2));
                    lv.setVisibility(4);
                    imageScroller.setVisibility(0);
                    break;
            }
            // Prefixes only the active array's entry at lastChoice. For example, showChoice(3,
            // true) sets lastChoice to 3, so labels[3] becomes title + " " + base + "39".
            labels[lastChoice] = title + " " + labels[lastChoice];
        }
        Intrinsics.checkNotNullExpressionValue(gv, "com");
        AppUtils.updateGridView(gv, index, 903, labels);
    }
}
