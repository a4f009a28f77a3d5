/*
 * Provides drawing modifier elements that each get the node's size and a drawContent callback, and
 * decide what to draw before, around or instead of the content. Clipping and alpha wrap the
 * content in a canvas save or layer. A finally block restores it, so a throwing child still leaves
 * the canvas balanced. Painter drawing scales the painter's intrinsic size by a content scale and
 * aligns the result inside the node.
 */
package androidx.compose.ui.draw

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize
import elnovia.ui.DrawModifierElement
import elnovia.ui.core.RenderContext
import elnovia.ui.core.drawScope
import kotlin.math.roundToInt
import androidx.compose.ui.geometry.Rect

/** Clips what the content draws to [shape]. */
private data class ClipElement(val shape: Shape) : DrawModifierElement {
  override fun RenderContext.draw(size: IntSize, viewport: IntRect, drawContent: () -> Unit) {
    _canvas.save()
    try {
      // The outline is built at the node's local origin and shifted by the canvas origin before
      // clipping. The layout direction is fixed to left-to-right.
      val path = Path().apply { addOutline(shape.createOutline(size.toSize(), LayoutDirection.Ltr, densityImpl)) }
      path.translate(_canvas.origin)
      _canvas.clipPath(path)
      drawContent()
    } finally {
      _canvas.restore()
    }
  }
}

/** Draws with [onDraw] behind the content. */
private data class DrawBehindElement(val onDraw: DrawScope.() -> Unit) : DrawModifierElement {
  override fun RenderContext.draw(size: IntSize, viewport: IntRect, drawContent: () -> Unit) {
    // The background is drawn first, so the content paints over it.
    drawScope(size, block = onDraw)
    drawContent()
  }
}

fun Modifier.drawBehind(onDraw: DrawScope.() -> Unit): Modifier = this then DrawBehindElement(onDraw)

/** Draws with [onDraw], which draws the content where it calls drawContent. */
private data class DrawWithContentElement(val onDraw: ContentDrawScope.() -> Unit) : DrawModifierElement {
  override fun RenderContext.draw(size: IntSize, viewport: IntRect, drawContent: () -> Unit) {
    val origin = _canvas.origin
    val content = drawContent
    // If onDraw never calls drawContent, the content is not drawn at all.
    drawScope(size) {
      object : ContentDrawScope, DrawScope by this {
        // The content draws at its origin on the untranslated canvas; clips made here stay.
        override fun drawContent() {
          _canvas.skia.save()
          _canvas.skia.translate(-origin.x, -origin.y)
          try {
            content()
          } finally {
            _canvas.skia.restore()
          }
        }
      }.onDraw()
    }
  }
}

fun Modifier.drawWithContent(onDraw: ContentDrawScope.() -> Unit): Modifier = this then DrawWithContentElement(onDraw)

fun Modifier.clip(shape: Shape): Modifier = this then ClipElement(shape)
fun Modifier.clipToBounds(): Modifier = clip(RectangleShape)

/** Draws the content with [alpha] opacity. */
private data class AlphaElement(val alpha: Float) : DrawModifierElement {
  override fun RenderContext.draw(size: IntSize, viewport: IntRect, drawContent: () -> Unit) {
    val o = _canvas.origin
    // The layer covers exactly the node's bounds at the canvas origin. Everything drawn into it is
    // composited once with the paint's alpha, so overlapping children do not blend with each other
    // first.
    _canvas.saveLayer(
      Rect(o.x, o.y, o.x + size.width, o.y + size.height),
      Paint().also { it.alpha = alpha },
    )
    try {
      drawContent()
    } finally {
      _canvas.restore()
    }
  }
}

fun Modifier.alpha(alpha: Float): Modifier = this then AlphaElement(alpha)

/** Draws [painter] scaled by [contentScale] and aligned, behind the content. */
private data class PainterElement(
  val painter: Painter, val alignment: Alignment, val contentScale: ContentScale, val alpha: Float, val colorFilter: ColorFilter?,
) : DrawModifierElement {
  override fun RenderContext.draw(size: IntSize, viewport: IntRect, drawContent: () -> Unit) {
    drawScope(size) { drawPainter(painter, alignment, contentScale, alpha, colorFilter) }
    drawContent()
  }
}

internal fun DrawScope.drawPainter(painter: Painter, alignment: Alignment, contentScale: ContentScale, alpha: Float, colorFilter: ColorFilter?) {
  // Falls back to the draw area when the painter reports no usable intrinsic size: unspecified, or
  // zero or negative in either dimension.
  val src = painter.intrinsicSize.takeIf { it != Size.Unspecified && it.width > 0 && it.height > 0 } ?: size
  val scale = contentScale.computeScaleFactor(src, size)
  // The scaled size is rounded to whole pixels so alignment works in integers. For example,
  // intrinsic 20x10 with scale 2.5 becomes 50x25.
  val scaled = IntSize((src.width * scale.scaleX).roundToInt(), (src.height * scale.scaleY).roundToInt())
  // Places the scaled painter in the draw area. For example, Center with 50x25 in 100x100 gives
  // offset (25, 38), since 37.5 rounds up.
  val offset = alignment.align(scaled, IntSize(size.width.roundToInt(), size.height.roundToInt()), layoutDirection)
  translate(offset.x.toFloat(), offset.y.toFloat()) {
    with(painter) { draw(scaled.toSize(), alpha, colorFilter) }
  }
}

/**
 * The defaults center the painter and, per ContentScale.Inside, scale it down only when it would
 * not otherwise fit.
 */
fun Modifier.paint(
  painter: Painter,
  sizeToIntrinsics: Boolean = true,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Inside,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null,
): Modifier = this then PainterElement(painter, alignment, contentScale, alpha, colorFilter)
