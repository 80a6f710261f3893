/*
 * Shows the detail screen for one t1 record, or for a new record on the date passed in when the id
 * is -1. It reads the record, or for a new one builds the day info, and writes a read-only summary
 * whose layout depends on the kind: 50, or 51, 52 and 71. It shows an animated title with the date
 * and edit time. Last, it attaches InputWatcher to the editable field, so edits are saved to t1.
 * ViewUtils static fields carry the id, date, kind and edit time to the watcher, so they are all
 * set before it is attached.
 */
package com.obraren;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui2.ActivityTouchListener;
import app.ui2.KeyboardLayoutListener;
import app.ui2.ListStateController;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import kotlin.collections.ArraysKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref.BooleanRef;

import kotlin.ranges.IntRange;

import base.BaseActivity;
import gesture.SwipeDetector;
import text.StringUtils2;
import text.StringUtils;

public final class KirjedActivity extends BaseActivity {

	public static KirjedActivity instance;

	@SuppressLint({"ClickableViewAccessibility","CutPasteId"})
	@Override public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kirjed);

		instance = this;

		AppUtils.prepareScreen(this);

		// retrieve record id and incipient day from previous screen

		ViewUtils.selectedId = getIntent().getIntExtra("id", -1);

		ViewUtils.selectedId2 = getIntent().getIntExtra("id2", -1);

		// String.valueOf turns a missing extra into the text "null", not a null reference.
		ViewUtils.selectedNdate = String.valueOf(getIntent().getStringExtra("ndate"));

		// set appearance and content for whole of detail screen

		final CardView card = findViewById(R.id.cardo1);

		final TextView ab = findViewById(R.id.ab820);

		final EditText e = findViewById(R.id.texto2);

		// The 5000-character limit is added to the field's existing filters instead of replacing
		// them.
		e.setFilters( (InputFilter[]) ArraysKt.plus( e.getFilters(), new InputFilter.LengthFilter(5000) ) );

		e.setSingleLine(false);

		// labelPrefix is static, so it grows by two more spaces every time this screen is created.
		// The grown value is used in the title animation below.
		AppUtils.labelPrefix += "  ";

		SpannableString p2 = new SpannableString("");

		final String p = AppUtils.readSettings()[5];

		// c9 holds the time InputWatcher last wrote. When no row matches, as for a new record, the
		// date stands in.
		final ArrayList<String> editTimeRows = AppUtils.query("select c9 from t1 where c0=" + ViewUtils.selectedId);

		ViewUtils.selectedText = editTimeRows.size() > 0 ? editTimeRows.get(0) : ViewUtils.selectedNdate;

		// selectedSender is cleared so a new record starts with an empty field. For an existing
		// record it is overwritten from the row below.
		ViewUtils.selectedSender = ""; ViewUtils.senderFilter = ViewUtils.selectedText;

		String info;

		// principal alternative for initial part of detail screen

		String titleTime;

		final String textString;

		final String extra;

		if ( ViewUtils.selectedId > -1 ) {

			// existing record

			final ArrayList<String> list = AppUtils.query("select * from t1 where c0=" + ViewUtils.selectedId);

			// The list positions line up with the columns InputWatcher inserts: 1 is the date, 2
			// the kind, 3 the typed text, 8 the info and 9 the edit time.
			textString = list.get(1);

			// The stored edit time is cut before its first dot and to the range 0..15, then parsed
			// and reformatted with vnd and suveaeg.
			titleTime = StringUtils2.substring( (String) StringUtils2.split(list.get(9), new String[]{"."}).get(0), new IntRange(0, 15) );

			titleTime = AppUtils.formatTime( AppUtils.parseTime(titleTime), AppUtils.vnd, AppUtils.suveaeg );

			ViewUtils.selectedNdate = textString;
			// The stored kind decides which branch of the summary switch below runs.
			ViewUtils.selectedKind = Integer.parseInt(list.get(2));
			ViewUtils.selectedSender = list.get(3);
			info = list.get(8);
			extra = list.get(6);

			// The tenth part of splitRecord is set in italics and later added after the day text.
			p2 = new SpannableString(AppUtils.splitRecord(extra, info)[9]);
			p2.setSpan(new StyleSpan(Typeface.ITALIC), 0, p2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {

			// potential record for current moon day
			ViewUtils.selectedKind = 71;
			textString = ViewUtils.selectedNdate;
			info = AppUtils.dayInfo( textString,AppUtils.vnd,AppUtils.suveaeg )[0].toString() + p;
			titleTime = AppUtils.currentTime();
			extra = "";

		}

		// detail screen section that is taken as ready-made

		e.setText( StringUtils.replace( ViewUtils.selectedSender,"''","'" ) );

		final EditText g = findViewById(R.id.texto1);
		// The summary field can be read but not edited.
		g.setSingleLine(false); g.setEnabled(false);

		// detail screen section to be constructed on the fly

		String other;

		CharSequence[] valueParts;

		// An empty start means kinds that no case handles show an empty summary.
		CharSequence q = TextUtils.concat();

		// Kind 50 shows an obraren summary. Kinds 51, 52 and 71 show a day summary with an
		// optional choice.
		switch (  ViewUtils.selectedKind ) {

			default: { break; }

			case 50 : {

				if ( !info.equals("") ) {

					// Only the part of info that ends two characters before its first "/" is
					// passed to buildLabels.
					valueParts = AppUtils.buildLabels(textString, StringUtils2.substring(info, new IntRange(0, StringUtils2.indexOf(info, "/", 0, false, 6) - 2)), extra, 1, ViewUtils.selectedNdate );

				} else { valueParts = new String[]{"","","","",""}; }

				// The second label and its separator are left out when the second label is blank.
				q = !StringUtils.isBlank(valueParts[1]) ? TextUtils.concat("obraren" + "  " + AppUtils.symbol(101) + "  ", valueParts[0], "  " + AppUtils.symbol(101) + "  ", valueParts[1]) : TextUtils.concat("obraren" + "  " + AppUtils.symbol(101) + "  ", valueParts[0]);

				break;
			}

			case 71 : // fall through
			case 52 : // fall through
			case 51 : {

				if ( !info.equals("") ) {

					// The tail is the text from three characters past the first newline. It is
					// empty when info is shorter than that.
					final String tail = info.length() >= StringUtils2.indexOf(info,"\n",0,false,6) + 3 ? StringUtils2.substring(info, ViewUtils.zoneRangeUpTo(StringUtils2.indexOf(info, "\n",0,false,6) + 3, info.length())) : "";

					// With a newline, other is the text up to and including it. Without one, the
					// eleventh and twelfth comma-separated fields (indexes 9 and 10) are cut out
					// of info.
					if ( StringUtils2.contains(info, "\n") ) {
						other = StringUtils2.substring(info, new IntRange(0, StringUtils2.indexOf(info, "\n",0,false,6) + 1));
					} else {
						other = StringUtils.replace( StringUtils.replace( info, (String) StringUtils2.split(info,new String[]{","}).get(9),"" ), (String) StringUtils2.split(info,new String[]{","}).get(10),"" );
					}

					valueParts = AppUtils.buildLabels( textString,other,tail,1, ViewUtils.selectedNdate );

				} else {

					valueParts = new String[]{"","","","",""};

				}

				// Mode 0 with empty parts gives the labels for the date alone, to compare with the
				// choice.
				final CharSequence[] dayParts = AppUtils.buildLabels(textString,"","",0, ViewUtils.selectedNdate);
				CharSequence dayText = !StringUtils.isBlank(dayParts[1]) ? TextUtils.concat(dayParts[0], "  " + AppUtils.symbol(101) + "  ", dayParts[1]) : dayParts[0];
				dayText = TextUtils.concat(dayText, "  ", p2);
				// "tume-" and "hele-" become "tume " and "hele ", so a choice spelled with a
				// hyphen still equals the day label.
				other = StringUtils.replace(StringUtils.replace(valueParts[1].toString(), "tume-", "tume "), "hele-", "hele ");
				// The choice drops its second label when that label equals the day's second label.
				final CharSequence choice = !StringUtils.isBlank(valueParts[1]) ? (dayParts[1].toString().equals(other) ? valueParts[0] : TextUtils.concat(valueParts[0], "  " + AppUtils.symbol(101) + "  ", valueParts[1])) : valueParts[0];
				// A choice equal to the day label is written as "valik = päev". Any other choice
				// gets its own line, and a blank choice leaves only the day line.
				q = !StringUtils.isBlank(choice) ? (dayParts[0].toString().equals(choice.toString()) ? TextUtils.concat("päev" + "  " + AppUtils.symbol(101) + "  ", dayText, "\nvalik = päev") : TextUtils.concat("päev" + "  " + AppUtils.symbol(101) + "  ", dayText, "\nvalik" + "  " + AppUtils.symbol(101) + "  ", choice)) : TextUtils.concat("päev" + "  " + AppUtils.symbol(101) + "  ", dayText);

				break;
			}

		}

		final SpannableString l = new SpannableString(q);
		l.setSpan(new RelativeSizeSpan(0.8f), 0, l.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		g.setText(l);

		// info is rebuilt from the day info even for existing records, so the watcher gets this
		// value, not the c8 value read above.
		info = AppUtils.dayInfo( textString,AppUtils.vnd,AppUtils.suveaeg )[0].toString() + p;

		final SpannableString moonTitle = ViewUtils.buildMoonTitle( textString, titleTime );

		// The title animates between the plain title and the title followed by the grown
		// labelPrefix.
		AppUtils.animateTitle( ab, moonTitle, AppUtils.concatSpans(moonTitle,new SpannableString(AppUtils.labelPrefix)), 3,3,150,350 );

		// The keyboard does not resize the window. KeyboardLayoutListener reacts to the card's
		// layout changes instead, sharing the flag bh.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		final BooleanRef bh = new BooleanRef();

		// prepare view tree observer for reacting to changes in relative magnitude of card view
		card.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(card,e,bh));

		// set listener on edit text field for content changes
		e.addTextChangedListener(new InputWatcher(ab,info));

		// The title, the edit field and the grid each get their own gesture code, from 820 to 822.
		ab.setOnTouchListener(new ActivityTouchListener(new SwipeDetector(this, new ScreenGestureListener(820)), 13));
		e.setOnTouchListener(new TouchDispatcher(new SwipeDetector(this, new ScreenGestureListener(821)), 15));

		// load grid view and set gesture listener
		final GridView com = findViewById(R.id.grido1);

		// select grid dataset
		if (ListStateController.fromDetail) { AppUtils.fillGrid( com, new String[]{},AppUtils.themeColor(14),AppUtils.themeColor(19),4421 );
		} else { AppUtils.fillGrid( com, new String[]{},AppUtils.themeColor(14),AppUtils.themeColor(19),822 ); }

		// The grid dataset is 4421 when ListStateController.fromDetail is set and 822 otherwise.
		com.setOnTouchListener(new ActivityTouchListener(new SwipeDetector(this, new ScreenGestureListener(822)), 14));

	}

}
