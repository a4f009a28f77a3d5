/*
 * Draws a text decoration between the left and right positions after moving the canvas to its
 * origin; any error thrown while drawing is logged, not rethrown.
 */
package elnovia.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import fleet.compose.theme.text.ElnoviaTextDecoration
import fleet.compose.theme.text.TextDecorationMetrics
import elnovia.ui.core.ElnoviaLogger
import elnovia.ui.core.RenderContext

internal fun RenderContext.renderDecoration(decoration: ElnoviaTextDecoration, metrics: TextDecorationMetrics, left: Int, right: Int, fallbackColor: Color) {
  _canvas.save()
  try {
    _canvas.translateToOrigin()

    val renderContext = RenderContext(_canvas.skia, densityImpl, Offset.Zero)
    decoration.apply { _canvas.nativeCanvas.render(metrics, left, right, fallbackColor) }
  }
  catch (x: Throwable) {
    ElnoviaLogger.logger.error(x, "error on render")
  }
  finally {
    // Runs even after a failure, so the save above is always paired with this restore.
    _canvas.restore()
  }
}
