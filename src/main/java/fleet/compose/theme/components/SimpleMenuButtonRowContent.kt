/*
 * Builds a menu button's row content: optional text, then a 4 dp gap, then an animated chevron
 * whose icon color depends on the enabled flag. Each child call sits between its own numbered
 * Runtime.enterScope and exitScope pair.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.impl.Runtime

internal class SimpleMenuButtonRowContent(
  private val text: String?,
  private val colors: Colors,
  private val style: ButtonStyle,
  private val enabled: Boolean,
  private val popupShown: Boolean
): (RowScope) -> Unit {
  override fun invoke(context: RowScope) {
    // When text is null, the text and the spacer are both skipped, so the chevron appears alone.
    if(text != null) {
      Runtime.enterScope(context, 575)
      context.UiText(text = text, color = colors.foreground, fontFeatures = style.decorations.fontFeatures)
      Runtime.exitScope(context)
      Runtime.enterScope(context, 576)
      context.Spacer(Modifier.width(4.dp))
      Runtime.exitScope(context)
    }
    // Disabled buttons use the style's disabledForeground for the chevron, while the text above
    // always uses colors.foreground.
    val palette = mapOf("icon" to if (enabled) style.colors.foreground else style.colors.disabledForeground)
    Runtime.enterScope(context, 577)
    context.AnimatedChevron(
      colors = palette,
      popupShown = popupShown
    )
    Runtime.exitScope(context)
  }
}
