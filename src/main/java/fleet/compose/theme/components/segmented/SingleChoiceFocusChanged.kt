/*
 * Focus-change callback that ignores the closure context and writes each reported FocusState into
 * the shared mutable state, so its readers see the latest focus.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

internal class SingleChoiceFocusChanged(
  private val focusState: MutableState<FocusState?>
) : (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, it: FocusState) {
    focusState.value = it
  }
}
