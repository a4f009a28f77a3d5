/*
 * Drawing callback that ignores the DrawScope it is given and draws the content of the
 * ContentDrawScope captured when it was built.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class ClipSelectedContainerDraw(
  private val drawWithContentScope: ContentDrawScope
) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    drawWithContentScope.drawContent()
  }
}
