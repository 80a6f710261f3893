package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obraren.KirjedActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Click listener for the question tag selector.
 * */
public final class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
  public final ObjectRef checked;
  public final KirjedActivity activity;

  /**
   * @param checked  questions tag  selector boolean array
   * @param activity  KirjedActivity instance
   * */
  public MultiChoiceClickListener(final ObjectRef checked, final KirjedActivity activity) {
    super();
    this.checked = checked;
    this.activity = activity;
  }

  /**
   * Warns when the last checked item is being unchecked.
   *
   * @param dialog  Dialog interface
   * @param which   Number of the button pressed.
   * @param isChecked  State of checkbox.
   * */
  @Override
  public final void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
    Intrinsics.checkNotNullParameter(checked, "$checked");
    Intrinsics.checkNotNullParameter(activity, "$activity");
    int counter = 0;
    // checked must hold a boolean array; any other value fails the cast, and null fails at length.
    boolean[] b = (boolean[]) checked.element;
    final int size = b.length;
    for (int j = 0; j < size; j++) {
      boolean bool = b[j];
      if (bool) counter++;
    }

    // Warns only when an uncheck leaves no item checked. The uncheck itself is not undone.
    if (!isChecked && counter < 1) Toast.makeText(activity, "Vähemalt üks peab olema valitud !",
            Toast.LENGTH_SHORT).show();

  }
}
