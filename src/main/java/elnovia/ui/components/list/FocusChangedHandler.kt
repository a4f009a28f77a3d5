/*
 * Mirrors focus events into a mutable flag: each call stores whether the focus target or any of
 * its children now has focus.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

internal class FocusChangedHandler(val childFocused: MutableState<Boolean>) : (ClosureContext,
    FocusState) -> Unit {
  override fun invoke(context: ClosureContext, focusState: FocusState) {
    childFocused.value = focusState.hasFocus
  }
}
