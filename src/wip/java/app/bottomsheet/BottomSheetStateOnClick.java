package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import accessibility.ViewCommand;

/**
 * Helper class for changing bottom sheet state on click.
 */
public final class BottomSheetStateOnClick implements ViewCommand {
  public final BottomSheetBehavior behavior;
  public final int state;

  /**
   * The state is fixed at construction, so each instance always passes the same value on every
   * click.
   */
  public BottomSheetStateOnClick(final BottomSheetBehavior b, final int i) {
    behavior = b;
    state = i;
  }

  /** On click callback function.
   * @param view View.
   */
  @Override
  public final boolean onClick(final View view) {
    behavior.C(state);
    return true;
  }
}
