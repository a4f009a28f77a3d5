package fleet.compose.theme.text

import androidx.compose.ui.graphics.Color
import org.jetbrains.skia.Paint

/**
 * A line drawn with text: under it, or around it for [Style.BORDER]. A null [color] takes the
 * text's colour.
 */
data class ElnoviaTextDecoration(val style: Style, val color: Color? = null) {
  enum class Style { SOLID, BORDER, DOUBLE, DOTTED, DASHED, WAVY }

  /** Draws this decoration on the canvas, as [render] does (in scope where the decoration is the receiver). */
  fun org.jetbrains.skia.Canvas.render(metrics: TextDecorationMetrics, left: Int, right: Int, fallbackColor: Color) =
    render(this, metrics, left, right, fallbackColor)

  /** Holds `defaultThickness`, written beside the painting code. */
  companion object
}

/** Where decorations of a line go, in pixels from the top of the line. */
data class TextDecorationMetrics(
  val thickness: Int,
  val underscorePosition: Int,
  val lineThroughPosition: Int,
  val lineHeight: Int,
  val bounds: IntRange?,
)

/** A paint that repeats a [width] × [height] tile of a decoration. */
class TextDecorationPaint(val paint: Paint, val width: Int, val height: Int)

data class TextDecorationCacheKey(val color: Color, val style: ElnoviaTextDecoration.Style, val thickness: Int)
