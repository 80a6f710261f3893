package app.ui2;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

/**
 * Span that applies a {@link Typeface} to text.
 */
public final class TypefaceSpan extends MetricAffectingSpan {

  /**
   * {@link Typeface} of the output.
   */
  public final Typeface typeface;

  /**
   * Class initializer.
   * @param t {@link Typeface} of the output.
   */
  public TypefaceSpan(final Typeface t) {
    super();
    typeface = t;
  }

  /**
   * Updates the text paint object.
   *
   * @param textPaint current {@link TextPaint} used for drawing text
   */
  @Override
  public final void updateDrawState(final TextPaint textPaint) {
    // Fails fast on a null paint.
    Intrinsics.checkNotNullParameter(textPaint, "paint");
    // Measure and draw must get the same typeface. Updating only one would measure with one font
    // and draw with another, misplacing wrapping and layout.
    textPaint.setTypeface(typeface);
  }

  /**
   * Updates a {@link TextPaint} object used for text measurement.
   *
   * @param textPaint current {@link TextPaint} used for measuring text
   */
  @Override
  public final void updateMeasureState(final TextPaint textPaint) {
    Intrinsics.checkNotNullParameter(textPaint, "paint");
    textPaint.setTypeface(typeface);
  }
}
