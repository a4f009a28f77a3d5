/*
 * Draws the chevron half of a split button, animated by popupShown. Its icon uses the style's
 * foreground when enabled and disabledForeground otherwise, inside a numbered Runtime scope.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class SplitButtonChevron(private val enabled: Boolean, private val style: ButtonStyle) : (ElnoviaContext, Colors, Boolean) -> Unit {
  override fun invoke(context: ElnoviaContext, colors: Colors, popupShown: Boolean) {
    val palette = mapOf("icon" to if (enabled) style.colors.foreground else style.colors.disabledForeground)
    Runtime.enterScope(context, 570)
    context.AnimatedChevron(
      colors = palette,
      popupShown = popupShown
    )
    Runtime.exitScope(context)
  }
}
