/*
 * Wraps a view's content in a text tooltip by returning a new content lambda that calls
 * withTooltip with the stored text, optional shortcut trigger and delay around the original
 * content.
 */
package fleet.compose.theme.components.modifiers

import fleet.compose.theme.components.withTooltip
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.model.Trigger
import elnovia.ui.ElnoviaModifier

/**
 * As a data class, two modifiers with the same text, trigger and delay compare equal.
 */
internal data class TextTooltipModifier(
  val text: String?,
  val shortcutTrigger: Trigger? = null,
  val delayInMillis: Long,
) : ElnoviaModifier {
  override fun wrap(
    content: ElnoviaContext.() -> Unit,
    debugLocation: ViewAllocationEvent.Location,
  ): ElnoviaContext.() -> Unit = @OptOutFromScopes {
    withTooltip(
      text = text,
      shortcutTrigger = shortcutTrigger,
      delayInMillis = delayInMillis,
      content = content
    )
  }
}
