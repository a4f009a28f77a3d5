/*
 * Focus callback for the right button: each focus change replaces the shared Boolean cell's value
 * with the result of SplitButtonRightFocusPredicate.
 */
package fleet.compose.theme.components

import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext
import elnovia.StateCell

internal class SplitButtonRightFocusChanged(
  private val rightButtonHasFocus: StateCell<Boolean>
) : (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, focusState: FocusState) {
    rightButtonHasFocus.update(SplitButtonRightFocusPredicate(focusState))
  }
}
