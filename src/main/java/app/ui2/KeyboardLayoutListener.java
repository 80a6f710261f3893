package app.ui2;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.obraren.KirjedActivity;
import com.obraren.MainActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 resizes an editor as the keyboard opens or closes. Mode 1 saves the editor text when the
 * keyboard closes. Runs on every layout pass, so isUp keeps each change to once per opening or
 * closing.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final int mode;
  public final View view;
  public final BooleanRef isUp;
  public final EditText editText;

  /**
   * Used in KirjedActivity.
   * Resizes height of the text editor when keyboard is up.
   *
   * @param v         KirjedActivity card view
   * @param e         KirjedActivity editText
   * @param b         KirjedActivity text editor BoolHolder with
   *                  initial value set to false
   * */
  public KeyboardLayoutListener(final CardView v, final EditText e, final BooleanRef b) {
    super();
    mode = 0;
    view = v;
    editText = e;
    isUp = b;
  }

  /**
   * Used in MainActivity.
   * Saves text on text editor when keyboard is down.
   *
   * @param e         MainActivity view whose insets are checked
   * @param b         MainActivity text editor BoolHolder with
   *                  initial value set to false
   * @param edit      MainActivity editText
   * */
  public KeyboardLayoutListener(final EditText e, final BooleanRef b, final EditText edit) {
    super();
    mode = 1;
    view = e;
    isUp = b;
    editText = edit;
  }

  /** Reacts to the keyboard being shown or hidden.
   * */
  @Override
  public final void onGlobalLayout() {
    boolean visibility;
    switch (mode) {
      case 0:
        final KirjedActivity ki = KirjedActivity.instance;
        Intrinsics.checkNotNullParameter(view, "$v");
        Intrinsics.checkNotNullParameter(isUp, "$isUp");
        // WindowInsets.Type needs API 30 or newer.
        visibility = view.getRootWindowInsets().isVisible(WindowInsets.Type.ime());
        // The bottom IME inset is the keyboard height in pixels, and 0 while it is hidden.
        int heightDiff = view.getRootWindowInsets().getInsets(WindowInsets.Type.ime()).bottom;
        final Activity activity = KirjedActivity.instance;
        if (activity == null) {
          Intrinsics.throwUninitializedPropertyAccessException("instance");
          throw null;
        }
        final View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        final int contentHeight = rootView.getHeight();
        int textBoxHeight = editText.getLayoutParams().height;
        // Shrinks only once per keyboard opening, though layout passes repeat while it stays up.
        if (heightDiff > 0 && !isUp.element) {
          isUp.element = true;
          // Editor height is keyboard height minus 85dp. For example, if 85dp is 170px, an 800px
          // inset gives 630px.
          heightDiff -= AppUtils.dpToPx(85);
          editText.getLayoutParams().height = heightDiff;
        } else if (!visibility && textBoxHeight < contentHeight - AppUtils.dpToPx(125)) {
          isUp.element = false;
          textBoxHeight = contentHeight - AppUtils.dpToPx(125);
          editText.getLayoutParams().height = textBoxHeight;
        } else return;

        // Reached only after a height change. Requesting layout on every pass would retrigger this
        // listener without end.
        editText.requestLayout();
        break;
      default:
        final MainActivity mi = MainActivity.instance;
        Intrinsics.checkNotNullParameter(view, "$v");
        Intrinsics.checkNotNullParameter(isUp, "$isUp");
        visibility = view.getRootWindowInsets().isVisible(WindowInsets.Type.ime());
        int d = view.getRootWindowInsets().getInsets(WindowInsets.Type.ime()).bottom;
        if (d > 0 && !isUp.element) {
          isUp.element = true;
        } else if (!visibility && isUp.element) {
          isUp.element = false;
          // Saved once per keyboard close, because isUp is cleared first.
          AppUtils.writeText(editText.getText().toString(), AppUtils.textFileName);
          // Turning focusable off clears the editor's focus. Re-enabling focus in touch mode lets
          // the next tap focus it again.
          editText.setFocusable(false);
          editText.setFocusableInTouchMode(true);
        }

    }
  }
}
