package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import kotlinx.coroutines.Job
import elnovia.ID

internal class WithTooltipPointerClear(
  private val showJob: MutableState<Job?>,
  private val tooltipState: MutableState<TooltipState>,
  private val tooltipId: ID,
) : (AwaitPointerEventScope, PointerEvent) -> Unit {

  override operator fun invoke(scope: AwaitPointerEventScope, event: PointerEvent) {
    showJob.value?.cancel()
    // Nulling the job lets the move handler launch a fresh one, since it launches only while this
    // is null.
    showJob.value = null
    tooltipState.value = tooltipState.value.let { state: TooltipState ->
      state.copy(
        enteredTooltipIds = state.enteredTooltipIds - tooltipId,
        shown = false
      )
    }
  }
}
