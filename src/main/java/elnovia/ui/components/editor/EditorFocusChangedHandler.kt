/*
 * Saves each focus state it receives into the held mutable state and replaces the previous value,
 * while the closure context is ignored.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

private class EditorFocusChangedHandler(
  private val focusStateDelegate: MutableState<FocusState?>,
) : (ClosureContext, FocusState) -> Unit {

  override fun invoke(scope: ClosureContext, focusState: FocusState) {
    focusStateDelegate.value = focusState
  }
}
