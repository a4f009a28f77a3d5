package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class SplitButtonChevron(private val enabled: Boolean, private val style: ButtonStyle) : (ElnoviaContext, Colors, Boolean) -> Unit {
  override fun invoke(popupButton: ElnoviaContext, colors: Colors, popupShown: Boolean) {
    val palette = mapOf("icon" to if (enabled) style.colors.foreground else style.colors.disabledForeground)
    Runtime.enterScope(popupButton, 570)
    popupButton.AnimatedChevron(
      colors = palette,
      popupShown = popupShown
    )
    Runtime.exitScope(popupButton)
  }
}
