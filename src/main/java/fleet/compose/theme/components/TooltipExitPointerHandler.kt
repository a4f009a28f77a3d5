/*
 * Handles the pointer leaving an anchor: it cancels any pending show job and resets the shared
 * tooltip state to empty and hidden.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import kotlinx.coroutines.Job

private class TooltipExitPointerHandler(
  private val showJobDelegate: MutableState<Job?>,
  private val tooltipStateDelegate: MutableState<TooltipState>,
) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(awaitPointerEventScope: AwaitPointerEventScope, it: PointerEvent) {
    // Cancelling stops a pending delayed show from marking the tooltip shown after the pointer has
    // left.
    showJobDelegate.value?.cancel()
    showJobDelegate.value = null
    // The reset drops every entered id, not only this anchor's, so leaving any anchor hides
    // whichever tooltip is shown.
    tooltipStateDelegate.value = TooltipState(enteredTooltipIds = emptyList(), shown = false)
  }
}

internal fun tooltipExitHandler(showJob: MutableState<Job?>, tooltipState: MutableState<TooltipState>): AwaitPointerEventScope.(PointerEvent) -> Unit =
  TooltipExitPointerHandler(showJob, tooltipState)
