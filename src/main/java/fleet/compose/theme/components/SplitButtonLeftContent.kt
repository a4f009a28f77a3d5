/*
 * Renders the split button's left label as text in the foreground of the Colors it receives, with
 * the style's font features, inside a numbered Runtime scope.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class SplitButtonLeftContent(private val text: String, private val style: ButtonStyle) : (ElnoviaContext, Colors) -> Unit {
  override fun invoke(context: ElnoviaContext, it: Colors) {
    Runtime.enterScope(context, 566)
    context.UiText(text = text, color = it.foreground, fontFeatures = style.decorations.fontFeatures)
    Runtime.exitScope(context)
  }
}
