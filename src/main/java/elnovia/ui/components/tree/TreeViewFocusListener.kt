/*
 * Mirrors a view's focus changes into a Compose MutableState, overwriting it with each new
 * FocusState so that readers of that state see the latest value.
 */
package elnovia.ui.components.tree

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

private class TreeViewFocusListener(
  private val focusStateDelegate: MutableState<FocusState>
) : (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, focusState: FocusState) {
    focusStateDelegate.value = focusState
  }
}
