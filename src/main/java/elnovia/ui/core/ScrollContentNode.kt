/*
 * A scroll node that draws its one child clipped to a rectangle of the scroll size.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlin.collections.single
import elnovia.StateCell

internal class ScrollContentNode(
  private val scrollSize: IntSize,
  scrollContainerId: Int,
  constrainedScrollStateModel: StateCell<ScrollState>
) : ScrollNode(scrollSize, scrollContainerId, constrainedScrollStateModel) {

  override fun RenderContext.render(
    viewport: IntRect
  ) {
    // The rectangle is in local coordinates from zero and is moved by the canvas origin before
    // clipping.
    val rect =
      Rect(Offset.Zero, scrollSize.toSize())
    // Saving here and restoring in finally keeps the clip from reaching later drawing, even when
    // the child throws.
    _canvas.save()
    try {
      _canvas.clipRect(rect.translate(_canvas.origin))
      // single() throws unless there is exactly one child; that error, like any other from
      // rendering, is logged instead of propagated.
      renderChild(
        this,
        children.single(),
        viewport
      )
    }
    catch (x: Throwable) {
      ElnoviaLogger.logger.error(x, "error on render")
    }
    finally {
      _canvas.restore()
    }
  }
}
