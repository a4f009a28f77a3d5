package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asComposeCanvas
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.toOffset
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

object ElnoviaLogger {
  val logger: KLogger = KLoggers.logger(ElnoviaLogger::class)
}

/**
 * The project's canvas: compose [Canvas] calls go to [skia] untranslated; [origin] is the position
 * of the node being rendered in canvas pixels.
 */
class ElnoviaCanvas(val skia: org.jetbrains.skia.Canvas, origin: Offset) : Canvas by skia.asComposeCanvas() {
  var origin: Offset = origin
    internal set

  /** Moves the skia canvas so that drawing at (0, 0) lands at the node. */
  fun translateToOrigin() {
    skia.translate(origin.x, origin.y)
  }
}

/** The paint pass: primitives draw relative to the current node's origin on an untranslated canvas. */
class RenderContext(
  skia: org.jetbrains.skia.Canvas,
  val densityImpl: Density,
  origin: Offset = Offset.Zero,
) : Density by densityImpl {
  val _canvas: ElnoviaCanvas = ElnoviaCanvas(skia, origin)

  @JvmName("roundDpToPx")
  fun roundToPx(dp: Dp): Int = with(densityImpl) { dp.roundToPx() }

  fun rect(rect: Rect, color: Color) {
    _canvas.drawRect(rect.translate(_canvas.origin), Paint().also { it.color = color })
  }

  fun line(start: IntOffset, end: IntOffset, color: Color) {
    val o = _canvas.origin
    _canvas.drawLine(start.toOffset() + o, end.toOffset() + o, Paint().also { it.color = color })
  }

  /** Runs [block] with the canvas translated to the node origin. */
  fun withCanvas(block: (Canvas) -> Unit) {
    _canvas.save()
    try {
      _canvas.translateToOrigin()
      block(_canvas)
    } finally {
      _canvas.restore()
    }
  }

  /** Renders [child] at its position, with the viewport moved into its coordinates. */
  fun renderChild(child: LayoutNode, viewport: IntRect) {
    val childViewport = viewport.translate(-child.position).intersect(IntRect(IntOffset.Zero, child.size))
    if (childViewport.width <= 0 || childViewport.height <= 0) return
    val parentOrigin = _canvas.origin
    _canvas.origin = parentOrigin + child.position.toOffset()
    try {
      with(child) { render(childViewport) }
    } finally {
      _canvas.origin = parentOrigin
    }
  }

  /** Renders this node as a root or layer: at its position, in its own save/restore. */
  fun LayoutNode.renderWithLayerScope(viewport: IntRect) {
    val parentOrigin = _canvas.origin
    _canvas.save()
    _canvas.origin = parentOrigin + position.toOffset()
    try {
      render(viewport)
    } finally {
      _canvas.origin = parentOrigin
      _canvas.restore()
    }
  }
}

fun renderChild(renderContext: RenderContext, child: LayoutNode, viewport: IntRect) =
  renderContext.renderChild(child, viewport)

/** Draws with a compose DrawScope of [size] at the current node. */
fun RenderContext.drawScope(size: IntSize, layoutDirection: LayoutDirection = LayoutDirection.Ltr, block: DrawScope.() -> Unit) {
  _canvas.save()
  try {
    _canvas.translateToOrigin()
    CanvasDrawScope().draw(densityImpl, layoutDirection, _canvas.skia.asComposeCanvas(), size.toSize(), block)
  } finally {
    _canvas.restore()
  }
}
