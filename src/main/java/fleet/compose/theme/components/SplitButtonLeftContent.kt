package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class SplitButtonLeftContent(private val text: String, private val style: ButtonStyle) : (ElnoviaContext, Colors) -> Unit {
  override fun invoke(button: ElnoviaContext, it: Colors) {
    Runtime.enterScope(button, 566)
    button.UiText(text = text, color = it.foreground, fontFeatures = style.decorations.fontFeatures)
    Runtime.exitScope(button)
  }
}
