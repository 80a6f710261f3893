/*
 * Sets up the record table screen from the intent extras "ndate", "id" and "sender". Sender 11
 * swaps in a save layout, reads one t1 row, and starts a RecordUpdater thread that gets the views
 * it must fill. Sender 2 sets a status text and schedules a TimedRunnable. Sender 3 sets an error
 * status, and any other sender sets view mode 5. Every sender except 11 then loads the records and
 * attaches scroll and swipe listeners and the grid. State passes through static fields of
 * AppState, ListStateController and DateGridController, and through the static instance that
 * ActivityHolder returns.
 */
package com.obraren;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.tasks.TimedRunnable;

import app.ui2.ActivityTouchListener;
import app.ui2.DateGridController;
import app.ui2.ListStateController;
import app.ui2.AppState;
import app.ui2.RecordUpdater;
import app.ui2.AppUtils;
import app.ui2.ScreenGestureListener;
import app.ui2.TouchDispatcher;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref.BooleanRef;

import base.BaseActivity;
import gesture.SwipeDetector;
import text.StringUtils2;

public final class KirjeTabelActivity extends BaseActivity {

	public static KirjeTabelActivity instance;

	@SuppressLint("ClickableViewAccessibility")
	@Override public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kirjetabel);

		// This must be assigned before the switch, because the sender 11 branch reaches the window
		// through ActivityHolder.getInstance(), which returns this field.
		instance = this;

		AppUtils.prepareScreen(this);

		ListStateController.fromDetail = false;
		// and no record opened from here is a new letter of the Kirjad grid (cell 1)
		ListStateController.selectedIndex = -1;

		// get main UI elements
		final ListView lx = findViewById(R.id.lx); lx.setElevation(0.0f);
		final TextView legend = findViewById(R.id.tx);
		final TextView recordsTitleView = findViewById(R.id.ab800);

		// set list view appearance
		lx.setDividerHeight(1);
		lx.setBackground(new ColorDrawable(AppUtils.themeColor(10)));

		// regard parameters sent with intent

		AppState.selectedDate = String.valueOf(getIntent().getStringExtra("ndate"));

		// When no id is sent this stays -1, which later forces view mode 1 for every sender except
		// 11.
		AppState.selectedId = getIntent().getIntExtra("id", -1);

		// A missing sender gives -1 and falls to the default branch.
		final int senderCode = getIntent().getIntExtra("sender", -1);

		AppState.pendingCount = 0;

		// This is the default request code, and sender 2 replaces it with 8032. It is later passed
		// to fillGrid to pick the grid's dataset.
		AppState.requestCode = 8031;

		switch ( senderCode ) {

			default : {
				// This covers every sender other than 11, 2 and 3, including a missing one.
				AppState.viewMode = 5;
				break;
			}

			case 11 : {

				// The values are copied into finals so the background updater and the catch block
				// use the values read at this moment.
				final String ndate = AppState.selectedDate; final int id = AppState.selectedId;
				final String valik = DateGridController.statusText;

				// get layout components
				setContentView(R.layout.activity_oraaklisalvestus); final View saveRootView = ActivityHolder.getInstance().getWindow().getDecorView().getRootView();
				// The screen is kept awake while the save runs, and the catch block below clears
				// the flag again.
				ActivityHolder.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				final CardView co4 = saveRootView.findViewById(R.id.co4); co4.setElevation(0.0f);
				final TextView to40 = saveRootView.findViewById(R.id.to40); final TextView to4 = saveRootView.findViewById(R.id.to4); to4.setTextSize(16.0f);
				final Button bo4 = saveRootView.findViewById(R.id.bo4); bo4.setElevation(0.0f); bo4.setTextColor(AppUtils.themeColor(14));
				final BooleanRef bh = new BooleanRef();
				final ProgressBar saveProgressBar = saveRootView.findViewById(R.id.po4); saveProgressBar.setProgressTintList(ColorStateList.valueOf(AppUtils.themeColor(14)));

				// set appearance and content for layout components
				to40.setText(valik.equals(" ") ? "" : AppUtils.buildLabels("", valik, "", 10, ndate)[0] ); to4.setText("");
				final SpannableString p1 = new SpannableString(AppUtils.symbol(107)); p1.setSpan(new ForegroundColorSpan(AppUtils.themeColor(12)), 0, p1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// fetch current 'obraren' record
				final ArrayList<String> orlist = AppUtils.query( "select c1,c3,c6,c8,c10,c11 from t1 where c0=" + id );

				// set individual record fields
				final String oridate = orlist.size() > 0 ? orlist.get(0) : "";
				// The order of the select fixes these indexes: 0 is c1, 4 is c10 and 5 is c11.
				final String orstatus = orlist.get(4); final String orvoice = orlist.get(5);
				final SpannableString p2 = new SpannableString(oridate + "  " + AppUtils.symbol(101) + "  " + "Obraren");
				// Take "ab  X  Obraren" with a one-character symbol. If the index returned is the
				// first double space (2), the first span italicises "ab", and the second starts at
				// 2+3=5, so it covers "  Obraren" and leaves the symbol upright.
				p2.setSpan(new StyleSpan(Typeface.ITALIC), 0, StringUtils2.indexOf(p2, "  ", 0, false, 6), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				p2.setSpan(new StyleSpan(Typeface.ITALIC), StringUtils2.indexOf(p2, "  ", 0, false, 6) + 3, p2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				p2.setSpan(new ForegroundColorSpan(AppUtils.themeColor(14)), 0, p2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				p2.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, p2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// This title view belongs to the save layout set just above, not to the table
				// layout.
				final TextView ab = saveRootView.findViewById(R.id.ab840); AppUtils.showTitle( 5, p2, ab );

				try {

					if ( false ) { throw (InterruptedException) null; } // keeps the handler below reachable

					// The update runs on its own thread, so onCreate returns while RecordUpdater
					// works with the passed views, the progress bar and the shared flag bh.
					new Thread( new RecordUpdater(
						orlist, saveProgressBar, ndate, oridate, id, orstatus, orvoice, bh, bo4, ab, to40, to4, p1
					) ).start();

				} catch ( final InterruptedException e ) {

					// drop the pending rows and reopen the table with sender 3

					AppUtils.execute("delete from t1 where c2='51' and c5='" + id + "'");

					// This clears the keep-screen-on flag that was set when the save layout was
					// prepared.
					ActivityHolder.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

					// Reopening with sender 3 makes the new screen show the save error status.
					ActivityHolder.getInstance().startActivity(new Intent(ActivityHolder.getInstance(),KirjeTabelActivity.class)
						.putExtra("ndate",ndate).putExtra("sender",3).putExtra("id",id)
					);

				}

				break;
			}

			case 2 : {

				// View mode 9 and the "Uus -" status apply only to this sender. The id check below
				// can still replace the mode with 1 when no id was sent.
				AppState.statusText = new SpannableString("Uus -"); AppState.viewMode = 9;

				// The action is kept in AppState and posted to the main looper to run 12000 ms
				// (12 s) later.
				AppState.requestCode = 8032; AppState.pendingAction = new TimedRunnable(recordsTitleView,2,lx);

				new Handler(Looper.getMainLooper()).postDelayed(AppState.pendingAction,12000);

				break;
			}

			case 3 : {

				AppState.statusText = new SpannableString("Viga oraakli salvestamisel"); AppState.viewMode = 5;

				break;
			}

		}

		// Sender 11 swapped the layout, so lx, legend and recordsTitleView belong to the discarded one. If no
		// id was passed, view mode 1 overrides whatever the switch chose.
		if ( senderCode != 11 ) {

			// prepare for browsing records

			if ( AppState.selectedId == -1 ) { AppState.viewMode = 1; }

			AppState.thirdSortOrder = "asc";

			// Records load only after the view mode, request code and sort order have been settled
			// above.
			AppState.loadRecords(-1);

			// set event listener on list view of records
			lx.setOnScrollListener( new ScrollListener(lx) );

			// set gesture listeners

			recordsTitleView.setOnTouchListener(new TouchDispatcher(new SwipeDetector(this, new ScreenGestureListener(800)), 13));
			// Each view gets its own gesture listener code (800 to 803) and its own dispatcher
			// number. The list and the grid use ActivityTouchListener, while the title and the
			// legend use TouchDispatcher.
			lx.setOnTouchListener(new ActivityTouchListener(new SwipeDetector(this, new ScreenGestureListener(801)), 11));
			legend.setOnTouchListener(new TouchDispatcher(new SwipeDetector(this, new ScreenGestureListener(802)), 14));

			// load gridview and set gesture listener
			final GridView com = findViewById(R.id.gx); AppUtils.fillGrid( com, new String[]{}, AppUtils.themeColor(14), AppUtils.themeColor(19), AppState.requestCode );
			// The grid gets an empty item array, and its content is chosen by the request code,
			// which is 8031 or 8032 here.
			com.setOnTouchListener(new ActivityTouchListener(new SwipeDetector(this, new ScreenGestureListener(803)), 12));

		}

	}

	/**
	 * Gives other code the activity that last ran onCreate, or null before the first one.
	 */
	public static final class ActivityHolder {
		public static KirjeTabelActivity getInstance() { return instance; }
	}

}
