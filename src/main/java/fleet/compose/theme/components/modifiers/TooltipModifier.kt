/*
 * Wraps a view's content in a tooltip whose body is a content lambda of its own, passing that
 * body, the delay and the original content to withTooltip.
 */
package fleet.compose.theme.components.modifiers

import fleet.compose.theme.components.withTooltip
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.ui.ElnoviaModifier

/**
 * Data class equality compares the tooltip lambda by reference, so modifiers built from separate
 * lambda instances are unequal.
 */
internal data class TooltipModifier(
  val tooltip: ElnoviaContext.() -> Unit,
  val delayInMillis: Long,
) : ElnoviaModifier {
  override fun wrap(
    content: ElnoviaContext.() -> Unit,
    debugLocation: ViewAllocationEvent.Location,
  ): ElnoviaContext.() -> Unit = @OptOutFromScopes {
    withTooltip(
      tooltip = tooltip,
      delayInMillis = delayInMillis,
      content = content
    )
  }
}
