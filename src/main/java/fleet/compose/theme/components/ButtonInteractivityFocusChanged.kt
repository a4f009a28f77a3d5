/*
 * Focus-change callback that stores the whole latest FocusState in a shared mutable state, so
 * readers can see every focus flag.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

internal class ButtonInteractivityFocusChanged(private val focusStateDelegate: MutableState<FocusState>): (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, it: FocusState) {
    focusStateDelegate.value = it
  }
}
