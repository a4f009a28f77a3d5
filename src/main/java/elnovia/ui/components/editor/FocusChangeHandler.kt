/*
 * Copies each reported focus state into a shared Compose MutableState so that composables reading
 * it see the change; the closure context is not used.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

internal class FocusChangeHandler(
  private val focusStateDelegate: MutableState<FocusState>,
) : (
    ClosureContext,
    FocusState,
  ) -> Unit {
  override fun invoke(closureContext: ClosureContext, focusState: FocusState) {
    focusStateDelegate.value = focusState
  }
}
