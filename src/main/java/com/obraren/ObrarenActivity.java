/*
 * Sets up a screen of ten spinners and two date fields around a comma-separated selection code. It
 * reads the id, ndate and sender intent extras and looks up a stored date for the id. It then
 * builds a styled title, which it keeps in DateGridController.tipText, and attaches swipe
 * detectors to the title, two cards and a grid. State is shared through static DateGridController
 * fields (selectedId, newDate, selectionCode, tipText, headerText, footerText, currentSelection,
 * displayMode) and through the static instance returned by InstanceHolder. All of this work
 * happens once, in onCreate.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.Outlines;
import androidx.cardview.widget.CardView;

import app.ui2.ActivityTouchListener;
import app.ui2.ElementSpinnerAdapter;
import app.ui2.DateGridController;
import app.ui2.Day28SpinnerListener;
import app.ui2.StartDateTextWatcher;
import app.ui2.EndDateTextWatcher;
import app.ui2.ClearFocusOnDone;
import app.ui2.HideKeyboardOnDone;
import app.ui2.CountSpinnerAdapter;
import app.ui2.WeekSpinnerAdapter;
import app.ui2.QuarterSpinnerListener;
import app.ui2.AnimalSpinnerListener;
import app.ui2.DateCardKeyboardListener;
import app.ui2.FirstSignSpinnerListener;
import app.ui2.SecondSignSpinnerListener;
import app.ui2.ScreenGestureListener;
import app.ui2.ElementSpinnerListener;
import app.ui2.SpinnerSelectionListener;
import app.ui2.WeekSpinnerListener;
import app.ui2.WeekdaySpinnerListener;
import app.ui2.AnimalSpinnerAdapter;
import app.ui2.WeekdaySpinnerAdapter;
import app.ui2.TouchDispatcher;
import app.ui2.TypefaceSpan;
import app.ui2.AppUtils;
import app.ui2.Day28SpinnerAdapter;
import app.ui2.Day30SpinnerAdapter;
import app.ui2.QuarterSpinnerAdapter;
import app.ui2.SecondSignSpinnerAdapter;
import app.ui2.FirstSignSpinnerAdapter;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import text.StringUtils;
import text.StringUtils2;

import androidx.core.content.res.ResourcesCompat;

import collections.ArrayUtils;

import base.BaseActivity;

import gesture.SwipeDetector;

import java.util.ArrayList;

public final class ObrarenActivity extends BaseActivity {
    /**
     * Holds the most recently created activity; it is null until the first onCreate runs, and each
     * later creation overwrites it.
     */
    public static ObrarenActivity instance;

    public static final class InstanceHolder {
        /**
         * Returns the published activity, or throws UninitializedPropertyAccessException naming
         * "instance" when onCreate has not yet assigned it.
         */
        public static ObrarenActivity getInstance() {
            ObrarenActivity activity = instance;
            if (activity != null) return activity;
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            // Never reached, since the Intrinsics call always throws; it only gives the method a
            // terminating statement.
            throw null;
        }
    }

    /**
     * Order matters here. The instance is published before any InstanceHolder call, the title is
     * built before refreshOnUiThread, and selectionCode is settled before applySelection reads it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obraren);
        instance = this;
        AppUtils.applyWindowStyle(this);
        final TextView titleView = findViewById(R.id.ab830);
        // A missing id extra yields -1, which goes into the lookup below unchanged.
        DateGridController.selectedId = getIntent().getIntExtra("id", -1);
        String ndateExtra = getIntent().getStringExtra("ndate");
        // String.valueOf turns a missing ndate extra into the text "null" rather than a null
        // reference.
        DateGridController.newDate = String.valueOf(ndateExtra);
        // Default code of twelve comma-separated fields: nine '-' placeholders, the count "0/9",
        // then newDate twice. It captures the intent's date before the lookup below can replace
        // newDate.
        DateGridController.selectionCode = "-,-,-,-,-,-,-,-,-,0/9," + DateGridController.newDate + "," + DateGridController.newDate;
        int senderId = getIntent().getIntExtra("sender", -1);
        // Queries c1 for the row whose c0 equals selectedId; when a row comes back, its first
        // value replaces newDate, otherwise the intent's date stays.
        ArrayList data = Outlines.queryList("select c1 from t1 where c0=", DateGridController.selectedId);
        DateGridController.newDate = data.size() > 0 ? String.valueOf(data.get(0)) : DateGridController.newDate;
        String formatted = AppUtils.formatDate(Intrinsics.areEqual(DateGridController.newDate, "") ? DateGridController.newDate : DateGridController.newDate);
        // A sender of 1 shows only the centred message. The date title, built below for every
        // sender, comes 6 s later through DelayedTextRefresh.
        if (senderId == 1) {
            SpannableString part1 = new SpannableString("Salvestus katkestatud");
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, used for every span in this method, so
            // text inserted at either edge of a span is not styled by it.
            part1.setSpan(new ForegroundColorSpan(AppUtils.colorFor(7)), 0, part1.length(), 33);
            part1.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, part1.length(), 33);
            part1.setSpan(new StyleSpan(Typeface.ITALIC), 0, part1.length(), 33);
            SpannableString separator = new SpannableString(AppUtils.separator);
            SpannableString combined = AppUtils.concatSpans(part1, separator);
            Intrinsics.checkNotNullExpressionValue(titleView, "ab");
            AppUtils.animateText(titleView, part1, combined, 3, 3, 150L, 350L);
            // DelayedTextRefresh shows DateGridController.tipText, which the block below sets.
            DateGridController.mainHandler.postDelayed(new DelayedTextRefresh(titleView), 6000L);
        }
        {
            // Only kinds 50, 51, 52 and 71 fill text, and all four build the same string:
            // formatted date, resources 101, 93 and 101 again, then Obraren, joined by double
            // spaces. Any other kind leaves text empty.
            int variant = ViewUtils.selectedKind;
            String dateType1 = AppUtils.stringRes(101);
            String dateType2 = AppUtils.stringRes(93);
            String dateType3 = AppUtils.stringRes(101);
            String text = "";
            switch (variant) {
                case 50:
                case 51:
                case 52:
                    text = formatted + "  " + dateType1 + "  " + dateType2 + "  " + dateType3 + "  Obraren";
                    break;
                case 71:
                    text = formatted + "  " + dateType1 + "  " + dateType2 + "  " + dateType3 + "  Obraren";
                    break;
            }
            // Colour for the first gap: kind 71 gives 23, 51 gives 4, 52 gives 12, and 50 or any
            // other kind gives 18.
            int colorIdx = ViewUtils.selectedKind == 71 ? 23 : (ViewUtils.selectedKind == 51 ? 4 : (ViewUtils.selectedKind == 52 ? 12 : 18));
            SpannableString part2 = new SpannableString(text);
            // Offsets count from i, the first double space, which normally sits where the
            // formatted date ends. The date is italic, i to i+4 takes colorIdx, i+7 to i+9 takes
            // colour 18, and i+10 onward is italic. With a 10-character date, i is 10, so the
            // spans cover 10–14, 17–19 and 20 to the end.
            part2.setSpan(new StyleSpan(Typeface.ITALIC), 0, StringUtils2.indexOfText(part2, "  ", 0, false, 6), 33);
            part2.setSpan(new StyleSpan(Typeface.ITALIC), StringUtils2.indexOfText(part2, "  ", 0, false, 6) + 10, part2.length(), 33);
            // Base colour 14 covers the whole text; the narrower colour spans set around it
            // overlap parts of it.
            part2.setSpan(new ForegroundColorSpan(AppUtils.colorFor(14)), 0, part2.length(), 33);
            part2.setSpan(new ForegroundColorSpan(AppUtils.colorFor(colorIdx)), StringUtils2.indexOfText(part2, "  ", 0, false, 6), StringUtils2.indexOfText(part2, "  ", 0, false, 6) + 4, 33);
            part2.setSpan(new ForegroundColorSpan(AppUtils.colorFor(18)), StringUtils2.indexOfText(part2, "  ", 0, false, 6) + 7, StringUtils2.indexOfText(part2, "  ", 0, false, 6) + 9, 33);
            // Colours and italicises only the first character of the first occurrence of resource
            // 93, the same string as dateType2.
            part2.setSpan(new ForegroundColorSpan(AppUtils.colorFor(12)), StringUtils2.indexOfText(part2, AppUtils.stringRes(93), 0, false, 6), StringUtils2.indexOfText(part2, AppUtils.stringRes(93), 0, false, 6) + 1, 33);
            part2.setSpan(new StyleSpan(Typeface.ITALIC), StringUtils2.indexOfText(part2, AppUtils.stringRes(93), 0, false, 6), StringUtils2.indexOfText(part2, AppUtils.stringRes(93), 0, false, 6) + 1, 33);
            part2.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, part2.length(), 33);
            SpannableString separator = new SpannableString(AppUtils.separator);
            SpannableString combined = AppUtils.concatSpans(part2, separator);
            // Set whatever the sender, so any later reader of tipText gets the date title, not the
            // sender-1 message.
            DateGridController.tipText = combined;
            Intrinsics.checkNotNullExpressionValue(titleView, "ab");
            if (senderId != 1) AppUtils.animateText(titleView, part2, combined, 3, 3, 150L, 350L);
        }
        DateGridController.refreshOnUiThread();
        // InstanceHolder returns this activity here, since instance was assigned above; views are
        // then looked up from the window's root view.
        View rootDecorView = InstanceHolder.getInstance().getWindow().getDecorView().getRootView();
        ((CardView) rootDecorView.findViewById(R.id.cardpp)).setElevation(0f);
        CardView selectionCard = rootDecorView.findViewById(R.id.cardp);
        selectionCard.setElevation(0f);
        Spinner spin1 = rootDecorView.findViewById(R.id.sp1);
        Spinner spin2 = rootDecorView.findViewById(R.id.sp2);
        Spinner spin4 = rootDecorView.findViewById(R.id.sp4);
        Spinner spin3 = rootDecorView.findViewById(R.id.sp3);
        Spinner spin5 = rootDecorView.findViewById(R.id.sp5);
        Spinner spin6 = rootDecorView.findViewById(R.id.sp6);
        Spinner spin7 = rootDecorView.findViewById(R.id.sp7);
        Spinner spin8 = rootDecorView.findViewById(R.id.sp8);
        Spinner spin9 = rootDecorView.findViewById(R.id.sp9);
        Spinner spin10 = rootDecorView.findViewById(R.id.sp10);
        EditText etDate1 = rootDecorView.findViewById(R.id.etDate1);
        EditText etDate2 = rootDecorView.findViewById(R.id.etDate2);
        TextView tsrp = rootDecorView.findViewById(R.id.tsrp);
        // Kind 50 takes the default view, 51 and 52 the alternate one, and every other kind, 71
        // included, the fallback.
        switch (ViewUtils.selectedKind) {
            case 50:
                DateGridController.showDefaultView();
                break;
            case 51:
            case 52:
                DateGridController.showAltView();
                break;
            default:
                DateGridController.showFallbackView();
                break;
        }
        // Replaces the hyphens inside the two compound labels with spaces so they are not counted
        // as '-' fields below.
        String normalized = StringUtils.replaceText(StringUtils.replaceText(DateGridController.selectionCode, "kass-j\u00e4nes", "kass j\u00e4nes"), "\u00f5hk-raud", "\u00f5hk raud");
        // Count the dashes left in the selection code; too many means it is reset
        int count = 0;
        for (int ci = 0; ci < normalized.length(); ci++) {
            if (normalized.charAt(ci) == '-') {
                count++;
            }
        }
        // A code that still holds the nine default '-' fields counts at least 9 and takes this
        // branch. The code is rebuilt from the current newDate, which may now be the looked-up
        // date, and tsrp, headerText and footerText are emptied.
        if (count > 8) {
            DateGridController.selectionCode = "-,-,-,-,-,-,-,-,-,0/9," + DateGridController.newDate + "," + DateGridController.newDate;
            // headerText and footerText end up as the same empty SpannableString object.
            tsrp.setText(DateGridController.headerText = new SpannableString(""));
            DateGridController.footerText = DateGridController.headerText;
        }
        final String[] labels1 = AppUtils.elementItems;
        // The same colour 19 is passed to every spinner adapter below.
        int color19 = AppUtils.colorFor(19);
        spin1.setAdapter(new ElementSpinnerAdapter(spin1, color19, InstanceHolder.getInstance(), labels1));
        spin1.setOnItemSelectedListener(new ElementSpinnerListener(spin1));
        String[] labels2 = AppUtils.animalItems;
        spin2.setAdapter(new AnimalSpinnerAdapter(spin2, color19, InstanceHolder.getInstance(), labels2));
        spin2.setOnItemSelectedListener(new AnimalSpinnerListener(spin2));
        // The list starts with a single "-" placeholder, and entries 1 to lastIndex of zodiacSigns
        // are then appended, so entry 0 is left out. With five signs, lastIndex is 4 and the list
        // holds '-' plus entries 1–4, five items in all; when lastIndex is below 1, only '-'
        // remains.
        String[] t3 = new String[]{"-"};
        Object[] secondSignInitial = new SpannableString[t3.length];
        int lastSecondSignIndex;
        for (int i = 0; i < t3.length; i++) {
            SpannableString secondSignPlaceholder = new SpannableString(t3[i]);
            secondSignInitial[i] = secondSignPlaceholder;
        }
        ObjectRef secondSignItems = new ObjectRef();
        secondSignItems.element = secondSignInitial;
        lastSecondSignIndex = ArrayUtils.lastIndex(AppUtils.zodiacSigns);
        if (1 <= lastSecondSignIndex) {
            // The loop ends only through the break at lastIndex. Each sign's first character gets
            // the zodiac1 font, so every sign needs at least one character.
            for (int i = 1; ; i++) {
                SpannableString ss = new SpannableString(AppUtils.zodiacSigns[i]);
                Typeface secondSignFont = ResourcesCompat.getFont(InstanceHolder.getInstance(), R.font.zodiac1);
                ss.setSpan(new TypefaceSpan(secondSignFont), 0, 1, 33);
                secondSignItems.element = ArrayUtils.appendElement((Object[]) secondSignItems.element, ss);
                if (i == lastSecondSignIndex) break;
            }
        }
        // The adapter receives the ObjectRef itself, not the array it currently holds.
        spin4.setAdapter(new SecondSignSpinnerAdapter(secondSignItems, spin4, color19, InstanceHolder.getInstance()));
        spin4.setOnItemSelectedListener(new SecondSignSpinnerListener(spin4));
        // Built the same way as the list above but as separate arrays and span objects, this time
        // for spin3.
        String[] t4 = new String[]{"-"};
        Object[] firstSignInitial = new SpannableString[t4.length];
        int lastFirstSignIndex;
        for (int i = 0; i < t4.length; i++) {
            SpannableString firstSignPlaceholder = new SpannableString(t4[i]);
            firstSignInitial[i] = firstSignPlaceholder;
        }
        ObjectRef objectRef2 = new ObjectRef();
        objectRef2.element = firstSignInitial;
        lastFirstSignIndex = ArrayUtils.lastIndex(AppUtils.zodiacSigns);
        if (1 <= lastFirstSignIndex) {
            for (int i = 1; ; i++) {
                SpannableString ss = new SpannableString(AppUtils.zodiacSigns[i]);
                Typeface firstSignFont = ResourcesCompat.getFont(InstanceHolder.getInstance(), R.font.zodiac1);
                ss.setSpan(new TypefaceSpan(firstSignFont), 0, 1, 33);
                objectRef2.element = ArrayUtils.appendElement((Object[]) objectRef2.element, ss);
                if (i == lastFirstSignIndex) break;
            }
        }
        spin3.setAdapter(new FirstSignSpinnerAdapter(objectRef2, spin3, color19, InstanceHolder.getInstance()));
        spin3.setOnItemSelectedListener(new FirstSignSpinnerListener(spin3));
        String[] labels4 = AppUtils.quarterItems;
        spin5.setAdapter(new QuarterSpinnerAdapter(spin5, color19, InstanceHolder.getInstance(), labels4));
        spin5.setOnItemSelectedListener(new QuarterSpinnerListener(spin5));
        String[] labels5 = AppUtils.weekItems;
        spin6.setAdapter(new WeekSpinnerAdapter(spin6, color19, InstanceHolder.getInstance(), labels5));
        // spin6's listener gets spin7, spin9, spin8 and spin5, with its own spinner last; spin7's
        // listener below gets spin6 in place of spin7.
        spin6.setOnItemSelectedListener(new WeekSpinnerListener(spin7, spin9, spin8, spin5, spin6));
        String[] labels6 = AppUtils.weekdayItems;
        spin7.setAdapter(new WeekdaySpinnerAdapter(spin7, color19, InstanceHolder.getInstance(), labels6));
        spin7.setOnItemSelectedListener(new WeekdaySpinnerListener(spin6, spin9, spin8, spin5, spin7));
        // Same '-' placeholder plus entries-from-index-1 scheme; here each whole name is coloured
        // with colour 6 and no font is set, so empty names pass.
        String[] colorLabels = new String[]{"-"};
        Object[] colorInitial = new SpannableString[colorLabels.length];
        int lastColorIndex;
        for (int i = 0; i < colorLabels.length; i++) {
            SpannableString colorPlaceholder = new SpannableString(colorLabels[i]);
            colorInitial[i] = colorPlaceholder;
        }
        ObjectRef colorItems = new ObjectRef();
        colorItems.element = colorInitial;
        lastColorIndex = ArrayUtils.lastIndex(AppUtils.colorNames);
        if (1 <= lastColorIndex) {
            for (int i = 1; ; i++) {
                SpannableString colorEntry = new SpannableString(AppUtils.colorNames[i]);
                colorEntry.setSpan(new ForegroundColorSpan(AppUtils.colorFor(6)), 0, colorEntry.length(), 33);
                colorItems.element = ArrayUtils.appendElement((Object[]) colorItems.element, colorEntry);
                if (i == lastColorIndex) break;
            }
        }
        spin8.setPopupBackgroundDrawable(new ColorDrawable(AppUtils.colorFor(10)));
        spin8.setAdapter(new Day30SpinnerAdapter(colorItems, spin8, color19, InstanceHolder.getInstance()));
        // spin8's listener gets spin9, spin7, spin6 and spin5, but not spin8 itself.
        spin8.setOnItemSelectedListener(new SpinnerSelectionListener(spin9, spin7, spin6, spin5));
        // Same placeholder scheme, this time over oracleNames.
        String[] t0 = new String[]{"-"};
        Object[] oracleInitial = new SpannableString[t0.length];
        int lastOracleIndex;
        for (int i = 0; i < t0.length; i++) {
            SpannableString oraclePlaceholder = new SpannableString(t0[i]);
            oracleInitial[i] = oraclePlaceholder;
        }
        ObjectRef oracleItems = new ObjectRef();
        oracleItems.element = oracleInitial;
        lastOracleIndex = ArrayUtils.lastIndex(AppUtils.oracleNames);
        if (1 <= lastOracleIndex) {
            for (int i = 1; ; i++) {
                SpannableString oracleEntry = new SpannableString(AppUtils.oracleNames[i]);
                Typeface tfOracle = ResourcesCompat.getFont(InstanceHolder.getInstance(), R.font.oracle2);
                // Character 0 gets the oracle2 font, bold, 1.2× size and colour 4; index 2 onward
                // is italic in colour 5; index 1 gets none of these spans. Each entry needs at
                // least two characters, or setting the span that starts at 2 throws.
                oracleEntry.setSpan(new TypefaceSpan(tfOracle), 0, 1, 33);
                oracleEntry.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 33);
                oracleEntry.setSpan(new RelativeSizeSpan(1.2f), 0, 1, 33);
                oracleEntry.setSpan(new ForegroundColorSpan(AppUtils.colorFor(4)), 0, 1, 33);
                oracleEntry.setSpan(new StyleSpan(Typeface.ITALIC), 2, oracleEntry.length(), 33);
                oracleEntry.setSpan(new ForegroundColorSpan(AppUtils.colorFor(5)), 2, oracleEntry.length(), 33);
                oracleItems.element = ArrayUtils.appendElement((Object[]) oracleItems.element, oracleEntry);
                if (i == lastOracleIndex) break;
            }
        }
        spin9.setPopupBackgroundDrawable(new ColorDrawable(AppUtils.colorFor(10)));
        spin9.setAdapter(new Day28SpinnerAdapter(oracleItems, spin9, color19, InstanceHolder.getInstance()));
        // spin9's listener gets spin8, spin7, spin6 and spin5, again without its own spinner.
        spin9.setOnItemSelectedListener(new Day28SpinnerListener(spin8, spin7, spin6, spin5));
        // Unlike the other lists, this one has no placeholder. Its only item is "0/9" in colour 2,
        // matching the count field of the default selection code.
        String[] countValues = new String[]{"0/9"};
        Object[] countInitial = new SpannableString[0];
        ObjectRef countItems = new ObjectRef();
        countItems.element = countInitial;
        SpannableString countEntry = new SpannableString(countValues[0]);
        countEntry.setSpan(new ForegroundColorSpan(AppUtils.colorFor(2)), 0, countEntry.length(), 33);
        countItems.element = ArrayUtils.appendElement((Object[]) countItems.element, countEntry);
        spin10.setBackground(new ColorDrawable(AppUtils.colorFor(10)));
        spin10.setPopupBackgroundDrawable(new ColorDrawable(AppUtils.colorFor(10)));
        spin10.setAdapter(new CountSpinnerAdapter(countItems, spin10, color19, InstanceHolder.getInstance()));
        // spin10's listener is built with no spinner references.
        spin10.setOnItemSelectedListener(new SpinnerSelectionListener());
        // setupSpinner runs only once every spinner has both its adapter and its listener.
        AppUtils.setupSpinner(spin1);
        AppUtils.setupSpinner(spin2);
        AppUtils.setupSpinner(spin4);
        AppUtils.setupSpinner(spin3);
        AppUtils.setupSpinner(spin5);
        AppUtils.setupSpinner(spin6);
        AppUtils.setupSpinner(spin7);
        AppUtils.setupSpinner(spin8);
        AppUtils.setupSpinner(spin9);
        AppUtils.setupSpinner(spin10);
        etDate1.setBackground(new ColorDrawable(AppUtils.colorFor(10)));
        etDate2.setBackground(new ColorDrawable(AppUtils.colorFor(10)));
        // Appends a 10-character limit to the filters already on the field instead of replacing
        // them.
        etDate1.setFilters((InputFilter[]) ArrayUtils.appendElement(etDate1.getFilters(), new InputFilter.LengthFilter(10)));
        etDate1.setSelectAllOnFocus(true);
        etDate1.addTextChangedListener(new StartDateTextWatcher(etDate1));
        etDate2.setFilters((InputFilter[]) ArrayUtils.appendElement(etDate2.getFilters(), new InputFilter.LengthFilter(10)));
        etDate2.setSelectAllOnFocus(true);
        etDate2.addTextChangedListener(new EndDateTextWatcher(etDate2));
        CardView cardView = rootDecorView.findViewById(R.id.etDate);
        cardView.setElevation(0f);
        // The done action on etDate1 is handled with etDate2 in hand; the one on etDate2 is
        // handled with the date card and etDate1.
        etDate1.setOnEditorActionListener(new ClearFocusOnDone(etDate2));
        etDate2.setOnEditorActionListener(new HideKeyboardOnDone(cardView, etDate1));
        // 48 is SOFT_INPUT_ADJUST_NOTHING: the window is neither resized nor panned when the
        // keyboard opens.
        InstanceHolder.getInstance().getWindow().setSoftInputMode(48);
        // bx starts false and is shared only with the layout listener, which can keep it across
        // layout passes.
        BooleanRef bx = new BooleanRef();
        selectionCard.getViewTreeObserver().addOnGlobalLayoutListener(new DateCardKeyboardListener(selectionCard, etDate1, etDate2, cardView, bx));
        // currentSelection gets the same string as selectionCode. applySelection runs only after
        // every spinner and date field is set up.
        DateGridController.currentSelection = DateGridController.selectionCode;
        DateGridController.applySelection(DateGridController.selectionCode);
        {
            // Each touchable area gets its own ScreenGestureListener id: 830 for the title, 831
            // for the selection card, 833 for the progress card and 832 for the grid. The title
            // and progress card use ActivityTouchListener, while the selection card and grid use
            // TouchDispatcher.
            int type = 830;
            ScreenGestureListener screenGestureListenerNoApt = new ScreenGestureListener(type);
            SwipeDetector detector = new SwipeDetector(this, screenGestureListenerNoApt);
            titleView.setOnTouchListener(new ActivityTouchListener(detector, 21));
        }
        // The same cardp view as selectionCard above, fetched again from the activity.
        CardView selectionCardView = findViewById(R.id.cardp);
        selectionCardView.setElevation(0f);
        {
            ScreenGestureListener screenGestureListener = new ScreenGestureListener(831);
            SwipeDetector detector = new SwipeDetector(this, screenGestureListener);
            selectionCardView.setOnTouchListener(new TouchDispatcher(detector, 23));
        }
        CardView progressCard = findViewById(R.id.cardpp);
        progressCard.setElevation(0f);
        {
            ScreenGestureListener screenGestureListener = new ScreenGestureListener(833);
            SwipeDetector detector = new SwipeDetector(this, screenGestureListener);
            progressCard.setOnTouchListener(new ActivityTouchListener(detector, 22));
        }
        GridView grid = findViewById(R.id.gridp);
        // displayMode is set to 1 before setupGrid runs; the grid starts with no items and is
        // given 832, the same id as its gesture listener.
        DateGridController.displayMode = 1;
        Intrinsics.checkNotNullExpressionValue(grid, "com");
        AppUtils.setupGrid(grid, new String[0], AppUtils.colorFor(14), AppUtils.colorFor(19), 832);
        ScreenGestureListener listener = new ScreenGestureListener(832);
        SwipeDetector swipeDetector = new SwipeDetector(this, listener);
        grid.setOnTouchListener(new TouchDispatcher(swipeDetector, 24));
    }
}
