/*
 * Handles a click by running AppUtils.scaleView on the clicked button with fixed arguments, using
 * the table activity as context, and then setting a shared BooleanRef to true. The flag is held by
 * reference, so whoever created this listener with the same holder sees the change once a click
 * has run.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;

import com.obraren.KirjeTabelActivity;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
	public final Button button;
	/**
	 * Shared holder, not a copy; only ever set to true here, never reset.
	 */
	public final BooleanRef cancelFlag;

	public ButtonClickListener(final Button applyButton,
	                           final BooleanRef katkestatud) {
		button = applyButton;
		cancelFlag = katkestatud;
	}

	@Override
	public final void onClick(final View v) {
		Intrinsics.checkNotNullParameter(cancelFlag, "$katkestatud");
		final KirjeTabelActivity activity = KirjeTabelActivity.instance;
		final Button btn = button;
		Intrinsics.checkNotNullExpressionValue(btn, "btn");

		AppUtils.scaleView(activity, null, btn, 350, 0,
				1.2f, 1.0f, 5, 4);
		// Runs after scaleView has been called, so the flag is raised on every click whatever the
		// animation call does.
		cancelFlag.element = true;
	}

}
