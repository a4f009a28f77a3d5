/*
 * Reads the FocusState held in the shared mutable state on each call, returning null when none is
 * held.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ListViewFocusStateProvider(
  private val focusStateDelegate: MutableState<FocusState?>
) : () -> FocusState? {
  override fun invoke(): FocusState? = focusStateDelegate.value
}
