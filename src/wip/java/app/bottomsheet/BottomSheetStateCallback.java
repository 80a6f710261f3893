package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import viewutil.ViewHelper;

/**
 * Bottom sheet callback holding the behavior and a flag.
 */
public final class BottomSheetStateCallback implements ViewHelper.InsetsListener {

  public final BottomSheetBehavior behavior;
  public final boolean hidden;

  /**
   * Both values are set once at construction; this class adds no behavior of its own beyond
   * holding them.
   */
  public BottomSheetStateCallback(final BottomSheetBehavior sheet, final boolean b) {
    behavior = sheet;
    hidden = b;
  }
}
