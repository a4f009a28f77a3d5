package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.areAnyPressed
import androidx.compose.ui.unit.DpOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import elnovia.ID

internal class WithTooltipPointerMove(
  private val tooltipId: ID,
  private val coroutineScope: CoroutineScope,
  private val tooltipState: MutableState<TooltipState>,
  private val position: MutableState<DpOffset>,
  private val showJob: MutableState<Job?>,
  private val currentDelayInMillis: State<Long>,
) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override operator fun invoke(scope: AwaitPointerEventScope, moveEvent: PointerEvent) {
    // Moves made with any button held, or whose first change is already consumed, are ignored.
    // Only changes[0] is read.
    if (!moveEvent.buttons.areAnyPressed &&
        !moveEvent.changes[0].isConsumed) {
      if (tooltipState.value.shownTooltipId != tooltipId) {
        // keep the position fixed while this tooltip is shown
        position.value = scope.toDpOffset(moveEvent.changes[0].position)
      }
      // Checking showJob keeps a second job from launching while one is still pending.
      if (showJob.value == null && !tooltipState.value.shown) {
        showJob.value = coroutineScope.launch(block = WithTooltipPointerMoveJob(
          currentDelayInMillis = currentDelayInMillis,
          tooltipState = tooltipState,
          tooltipId = tooltipId,
          ))
      }
    }
  }
}
