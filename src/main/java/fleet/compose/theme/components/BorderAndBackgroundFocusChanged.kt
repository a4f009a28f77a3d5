/*
 * Focus-change callback that copies whether this node or any of its descendants has focus into a
 * shared mutable Boolean state.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

internal class BorderAndBackgroundFocusChanged(private val hasFocusDelegate: MutableState<Boolean>): (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, it: FocusState) {
    hasFocusDelegate.value = it.hasFocus
  }
}
