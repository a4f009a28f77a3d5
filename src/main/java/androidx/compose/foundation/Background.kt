/*
 * Draws backgrounds and borders as a shape's outline built for the current size behind the
 * content. Canvas is a spacer drawn by a callback. Image is a spacer that takes the painter's
 * intrinsic size and is painted by the painter. Bitmap images take the same path by wrapping the
 * bitmap in a BitmapPainter.
 */
package androidx.compose.foundation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.geometry.Size
import elnovia.ElnoviaContext
import elnovia.ui.LayoutModifierElement
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.roundToInt

/**
 * A color becomes a solid brush, so both background overloads draw the same way.
 */
fun Modifier.background(color: Color, shape: Shape = RectangleShape): Modifier = background(SolidColor(color), shape)

/**
 * The outline is built from the size at draw time, so it follows size changes; alpha scales the
 * brush.
 */
fun Modifier.background(brush: Brush, shape: Shape = RectangleShape, alpha: Float = 1f): Modifier = drawBehind {
  drawOutline(shape.createOutline(size, layoutDirection, this), brush, alpha)
}

data class BorderStroke(val width: Dp, val brush: Brush)

fun BorderStroke(width: Dp, color: Color): BorderStroke = BorderStroke(width, SolidColor(color))

fun Modifier.border(border: BorderStroke, shape: Shape = RectangleShape): Modifier = border(border.width, border.brush, shape)

fun Modifier.border(width: Dp, color: Color, shape: Shape = RectangleShape): Modifier = border(width, SolidColor(color), shape)

/** A stroke of [width] inside the bounds, along [shape]. */
fun Modifier.border(width: Dp, brush: Brush, shape: Shape): Modifier = drawBehind {
  /**
   * A stroke is centred on its path, so the outline is shrunk by the width and shifted by half of
   * it to keep the whole stroke inside the bounds. For 100×40 px with a 4 px stroke, the 96×36
   * outline is drawn at (2, 2), and its outer edges land on 0 and 100. A size smaller than the
   * width clamps to 0.
   */
  val w = width.toPx()
  val inset = Size((size.width - w).coerceAtLeast(0f), (size.height - w).coerceAtLeast(0f))
  val outline: Outline = shape.createOutline(inset, layoutDirection, this)
  /**
   * Saving and restoring keeps the translation from reaching later drawing on the same canvas.
   */
  drawContext.canvas.save()
  drawContext.canvas.translate(w / 2, w / 2)
  drawOutline(outline, brush, style = Stroke(w))
  drawContext.canvas.restore()
}

/** A space of the modifier's size drawn by [onDraw]. */
@Composable
fun ElnoviaContext.Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) = Spacer(modifier.drawBehind(onDraw))

@Composable
fun ElnoviaContext.Image(
  painter: Painter,
  contentDescription: String?,
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null,
) {
  // The size element comes before paint, so layout takes the painter's intrinsic size while paint
  // aligns and scales the image within it.
  Spacer(modifier.then(PainterSizeElement(painter)).paint(painter, alignment = alignment, contentScale = contentScale, alpha = alpha, colorFilter = colorFilter))
}

/** Sizes the content to the painter's intrinsic size, within the constraints. */
private data class PainterSizeElement(val painter: Painter) : LayoutModifierElement {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    val intrinsic = painter.intrinsicSize
    // A painter without an intrinsic size leaves the constraints unchanged. Otherwise each
    // dimension is rounded and clamped separately, so the aspect ratio is not kept: 300×200 under
    // a max width of 150 becomes a fixed 150×200.
    val placeable = measurable.measure(
      if (intrinsic == Size.Unspecified) constraints
      else Constraints.fixed(constraints.constrainWidth(intrinsic.width.roundToInt()), constraints.constrainHeight(intrinsic.height.roundToInt()))
    )
    return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
  }
}

@Composable
fun ElnoviaContext.Image(
  bitmap: ImageBitmap,
  contentDescription: String?,
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null,
) = Image(BitmapPainter(bitmap), contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
