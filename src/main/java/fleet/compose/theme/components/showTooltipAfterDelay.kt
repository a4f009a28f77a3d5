package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import elnovia.ID

private suspend fun CoroutineScope.showTooltipAfterDelay(currentDelayInMillisDelegate: State<Long>, tooltipStateDelegate: MutableState<TooltipState>, tooltipId: ID) {
  delay(currentDelayInMillisDelegate.value)
  val state = tooltipStateDelegate.value
  if (!isActive || state.shown) return
  // Only the most recently entered element gets its tooltip shown
  val lastHoveredElement = state.enteredTooltipIds.lastOrNull() ?: return
  if (lastHoveredElement == tooltipId) tooltipStateDelegate.value = state.copy(shown = true)
}

/** The job that a pointer move over an anchor starts: shows its tooltip after the delay. */
internal fun WithTooltipPointerMoveJob(
  currentDelayInMillis: State<Long>,
  tooltipState: MutableState<TooltipState>,
  tooltipId: ID,
): suspend CoroutineScope.() -> Unit = { showTooltipAfterDelay(currentDelayInMillis, tooltipState, tooltipId) }
