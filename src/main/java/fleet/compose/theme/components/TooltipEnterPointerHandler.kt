/*
 * Handles the pointer entering a tooltip anchor. If no button is held and the first change is not
 * already consumed, it records the pointer position for placing the tooltip. It then appends the
 * anchor's id to the shared entered list, whose last entry is the one whose tooltip may show.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.unit.DpOffset
import elnovia.ID

private class TooltipEnterPointerHandler(
  private val tooltipId: ID,
  private val tooltipStateDelegate: MutableState<TooltipState>,
  private val positionDelegate: MutableState<DpOffset>,
) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(awaitPointerEventScope: AwaitPointerEventScope, enterEvent: PointerEvent) {
    if (enterEvent.buttons.areAnyPressed || enterEvent.changes[0].isConsumed) return
    // This is true only when a tooltip is shown and it belongs to this anchor.
    val isTooltipShown = tooltipStateDelegate.value.shownTooltipId?.let { it == tooltipId } ?: false
    // Keep the position of an already shown tooltip
    if (!isTooltipShown) {
      positionDelegate.value = awaitPointerEventScope.toDpOffset(enterEvent.changes[0].position)
    }
    tooltipStateDelegate.value.let {
      // Appending makes this anchor the last entry, and so the candidate for the delayed show. An
      // id already in the list is added again rather than moved.
      tooltipStateDelegate.value = it.copy(enteredTooltipIds = it.enteredTooltipIds + tooltipId)
    }
  }
}

internal fun tooltipEnterHandler(tooltipId: ID, tooltipState: MutableState<TooltipState>, position: MutableState<DpOffset>): AwaitPointerEventScope.(PointerEvent) -> Unit =
  TooltipEnterPointerHandler(tooltipId, tooltipState, position)
