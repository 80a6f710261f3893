/*
 * Runnable whose work is chosen by an action code fixed at construction. Code 0 opens either the
 * holidays screen or the calendar from the calendar activity and plays a transition. Codes 1 and 2
 * post UI work to other activities with runOnUiThread. Any other code restores the date grid in
 * the main activity by touching views directly.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obraren.CalendarActivity;
import com.obraren.KirjadActivity;
import com.obraren.KirjeTabelActivity;
import com.obraren.ObrarenActivity;
import com.obraren.R;
import com.obraren.RahvapuhadActivity;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import tasks.TextRunnable;

public final class ReloadTask implements Runnable {
	public final int action;

	public ReloadTask(final int action) {
		this.action = action;
	}

	@Override
	public final void run() {
		final int action = this.action;
		switch (action) {
			case 0:
				// One-shot flag: cleared before launching, so the next run with action 0 opens
				// CalendarActivity unless the flag is set again.
				if (AppUtils.showHolidays) {
					AppUtils.showHolidays = false;
					final Context context = CalendarActivity.Companion.getInstance();
					context.startActivity(new Intent(CalendarActivity.Companion
							.getInstance(), RahvapuhadActivity.class));
				} else {

					final Context context = CalendarActivity.Companion.getInstance();
					context.startActivity(new Intent(CalendarActivity.Companion
							.getInstance(), CalendarActivity.class));
				}
				// Played in both branches, after the activity start has been requested.
				AppUtils.playTransition(
						CalendarActivity.Companion.getInstance(), 5, 4);
				break;

			case 1:
				// The text is built before posting, so the UI runnable only receives the finished
				// string.
				final String text = AppUtils.buildText(true);
				final IntRef nonMatchPos = new IntRef();
				// The position holder starts at -1 and is handed to TextRunnable by reference.
				nonMatchPos.element = -1;
				KirjadActivity.instance.runOnUiThread(
						new TextRunnable(text, 2, nonMatchPos));
				break;
			case 2:
				// Search work is posted to the table activity's UI thread with argument 0.
				KirjeTabelActivity.instance.runOnUiThread(new SelectionSearchTask(0));
				break;
			default:
				// Bring the grid back and hide the popup card
				final ObrarenActivity obrarenActivity =
						ObrarenActivity.instance;
				// This branch touches views directly without posting, so it expects to run on the
				// UI thread.
				final Window window = obrarenActivity.getWindow();
				final View v = window.getDecorView().getRootView();
				final GridView grid = v.findViewById(R.id.gridp);
				final CardView gridCardView = v.findViewById(R.id.cardp);
				final CardView popupCard = v.findViewById(R.id.cardpp);
				final TextView dateTextView = v.findViewById(R.id.ab830);
				Intrinsics.checkNotNullExpressionValue(dateTextView, "ab");
				// The date label shows the stored tip text again, styled with mode 3.
				AppUtils.setStyledText(3, DateGridController.tipText, dateTextView);
				popupCard.setVisibility(View.INVISIBLE);
				grid.setVisibility(View.VISIBLE);
				gridCardView.setVisibility(View.VISIBLE);
				// Forced to fully opaque whatever alpha the card had before.
				gridCardView.setAlpha(1.0f);
		}
	}
}
