/*
 * Draws a translucent red rectangle from the origin over the given size, marking an area as
 * repainted; the rect argument is not used.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

private object RepaintHighlightOverlay : (RenderContext, IntRect, IntSize) -> Unit {
  override fun invoke(overlayContext: RenderContext, rect: IntRect, size: IntSize) {
    val overlayRect = Rect(Offset.Zero, size.toSize())
    // Alpha 0.2 keeps the content underneath visible through the tint.
    overlayContext.rect(overlayRect, Color.Red.copy(alpha = 0.2f))
  }
}
