/*
 * Draws a border only along the chosen sides of a node. The content is clipped to the shape first.
 * Then, for each requested edge, a strip as wide as the stroke is painted with the stroke's brush
 * just inside the bounds, behind the content. An empty edge set draws nothing.
 */
package fleet.compose.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** Draws [border] along the given [edges] only, inside the bounds; content is clipped to the shape. */
fun Modifier.surface(border: BorderStroke, edges: Set<Edge>, shape: Shape = RectangleShape): Modifier =
  clip(shape).drawBehind {
    val w = border.width.toPx()
    for (edge in edges) {
      val (topLeft, extent) = when (edge) {
        Edge.LEFT -> Offset.Zero to Size(w, size.height)
        Edge.TOP -> Offset.Zero to Size(size.width, w)
        // The right strip starts one stroke width in from the right edge, so a 2px stroke on a
        // 100px-wide node covers x 98 to 100.
        Edge.RIGHT -> Offset(size.width - w, 0f) to Size(w, size.height)
        Edge.BOTTOM -> Offset(0f, size.height - w) to Size(size.width, w)
      }
      drawRect(border.brush, topLeft, extent)
    }
  }
