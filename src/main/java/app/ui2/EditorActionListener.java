package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obraren.MainActivity;
import com.obraren.TavalisedActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 handles the main date field and saves it. Other modes only close the keyboard and drop
 * focus.
 */
public final class EditorActionListener
		implements TextView.OnEditorActionListener {

	public final int mode;

	public final KeyEvent.Callback callback;
	public final EditText editText;

	public EditorActionListener(EditText editText, KeyEvent.Callback callback, int mode) {
		this.mode = mode;

		this.editText = editText;
		this.callback = callback;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (mode) {
			case 0:
				final EditText dateEditText = editText;
				final MainActivity mAct = (MainActivity) callback;
				final MainActivity instance = MainActivity.instance;

				// 1. Check if "Next" key was pressed
				if ((actionId == EditorInfo.IME_ACTION_NEXT)) {
					// 2. Hide the date display
					AppUtils.calendarView.setVisibility(View.INVISIBLE);

					// 3. Hide the keyboard
					WindowInsetsController dateInsetsController = dateEditText.getWindowInsetsController();
					// getWindowInsetsController can return null for a detached view. checkNotNull
					// then throws instead of continuing.
					Intrinsics.checkNotNull(dateInsetsController);
					dateInsetsController.hide(WindowInsets.Type.ime());

					// 4. Show the display again
					AppUtils.calendarView.setVisibility(View.VISIBLE);

					// 5. Get and format the text
					String txt2 = dateEditText.getText().toString();
					// The formatted result is what gets stored below, as the Salvesta button
					// stores it: text that is no date gives the last valid date.
					txt2 = AppUtils.formatDate(txt2, AppUtils.calendarView);

					// 6. SharedPreferences persistence
					SharedPreferences startPage = mAct.getSharedPreferences("p", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = startPage.edit();
					editor.putString("Kuupäev", txt2);
					editor.apply();
				}

				// Returning false leaves the IME's default Next handling in place.
				return false;
			default:
				// In these modes callback is the EditText that loses focus, while editText
				// supplies the insets controller.
				final EditText focusTarget = (EditText) callback;
				final TavalisedActivity tAct = TavalisedActivity.instance;

				// 1. Check if the action is "Next"
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					// 2. Hide the keyboard
					WindowInsetsController keyboardInsetsController = editText.getWindowInsetsController();
					Intrinsics.checkNotNull(keyboardInsetsController);
					keyboardInsetsController.hide(WindowInsets.Type.ime());

					// 3. Clear focus from the view
					focusTarget.clearFocus();
				}

				// 4. The action is not consumed
				return false;
		}
	}
}
