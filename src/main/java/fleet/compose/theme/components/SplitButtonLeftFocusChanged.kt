/*
 * Focus callback for the left button: on each focus change it updates the shared Boolean cell
 * through SplitButtonLeftFocusPredicate, which ignores the old value.
 */
package fleet.compose.theme.components

import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext
import elnovia.StateCell

internal class SplitButtonLeftFocusChanged(
  private val leftButtonHasFocus: StateCell<Boolean>
) : (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, focusState: FocusState) {
    leftButtonHasFocus.update(SplitButtonLeftFocusPredicate(focusState))
  }
}
