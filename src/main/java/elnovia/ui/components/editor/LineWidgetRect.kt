/*
 * Draws a line widget as one rectangle of the fixed line size and color, placed at the render
 * context's origin. The rect argument is not read.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import elnovia.ui.core.RenderContext

internal class LineWidgetRect(
  private val lineSize: IntSize,
  private val color: Color,
) : (RenderContext, IntRect) -> Unit {
  override fun invoke(context: RenderContext, rect: IntRect) {
    context.rect(Rect(Offset.Zero, lineSize.toSize()), color)
  }
}
