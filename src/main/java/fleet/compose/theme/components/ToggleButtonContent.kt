/*
 * Adapts a content builder that takes a context and colors into a Box content lambda. It passes
 * along the box scope and the captured colors.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.BoxScope
import elnovia.ElnoviaContext

internal class ToggleButtonContent(
  private val contentBuilder: (ElnoviaContext, Colors) -> Unit,
  private val colors: Colors
): (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    contentBuilder(box, colors)
  }
}
