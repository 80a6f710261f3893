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
  public final ObjectRef bqn;
  public final KirjedActivity i;

  /**
   * @param bqn     questions tag  selector boolean array
   * @param i       KirjedActivity instance
   * */
  public MultiChoiceClickListener(final ObjectRef bqn, final KirjedActivity i) {
    super();
    this.bqn = bqn;
    this.i = i;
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
    Intrinsics.checkNotNullParameter(bqn, "$bqn");
    Intrinsics.checkNotNullParameter(i, "$i");
    int counter = 0;
    // bqn must hold a boolean array; any other value fails the cast, and null fails at length.
    boolean[] b = (boolean[]) bqn.element;
    final int size = b.length;
    for (int j = 0; j < size; j++) {
      boolean bool = b[j];
      if (bool) counter++;
    }

    // Warns only when an uncheck leaves no item checked. The uncheck itself is not undone.
    if (!isChecked && counter < 1) Toast.makeText(i, "Vähemalt üks peab olema valitud !",
            Toast.LENGTH_SHORT).show();

  }
}
