/*
 * Moves a card between two top margins depending on whether the on-screen keyboard (IME) is
 * present in the root window insets. Each global layout pass checks the IME inset and the card's
 * current top margin. A shared BooleanRef records whether the card is raised, so later passes
 * change nothing until the keyboard state flips. Lowering the card also resets focus on both edit
 * fields.
 */
package app.ui2

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.EditText
import androidx.cardview.widget.CardView
import kotlin.jvm.internal.Ref

class DateCardKeyboardListener
    (private val rootView: CardView, private val editText1: EditText,
     private val editText2: EditText,
     private val cardView: androidx.cardview.widget.CardView, private val isUp: Ref.BooleanRef) : ViewTreeObserver.OnGlobalLayoutListener  {

    // Moves the card up while the soft keyboard is shown and back down once it hides
    override fun onGlobalLayout() {
        val abc = isUp
        val visible =  rootView.rootWindowInsets.isVisible(WindowInsets.Type.ime())
        val height =  rootView.rootWindowInsets.getInsets(WindowInsets.Type.ime()).bottom
        val layout =  cardView.layoutParams as ViewGroup.MarginLayoutParams
        val old = layout.topMargin
        // The card is raised only when the IME inset is positive and the flag is still clear, so
        // further layout passes with the keyboard open do nothing.
        if (height > 0 && !abc.element) {
            abc.element = true
            layout.setMargins(0, AppUtils.dp(140), 0, 0)
            rootView.requestLayout()
        } else if (!visible && (old < AppUtils.dp(230))) {
            abc.element = false
            layout.setMargins(0, AppUtils.dp(230), 0, 0)
            rootView.requestLayout()
            // Turning focusability off drops the current focus, and enabling focus in touch mode
            // lets a later tap focus the field again.
            editText1.isFocusable = false
            editText1.isFocusableInTouchMode = true
            editText2.isFocusable = false
            editText2.isFocusableInTouchMode = true
        }
    }
}
