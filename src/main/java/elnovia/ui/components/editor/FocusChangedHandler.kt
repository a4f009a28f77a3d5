/*
 * Forwards each new focus state into the given mutable state, ignoring the closure context.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

import elnovia.ClosureContext

private class FocusChangedHandler(private val focusStateDelegate: MutableState<FocusState>) : (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, it: FocusState) {
    focusStateDelegate.value = it
  }
}
