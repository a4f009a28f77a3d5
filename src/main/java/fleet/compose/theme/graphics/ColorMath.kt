package fleet.compose.theme.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import kotlin.math.max
import kotlin.math.min

/** WCAG contrast ratio of two colours, from 1 (same luminance) to 21 (black on white). */
fun Color.contrast(other: Color): Float {
  val a = luminance()
  val b = other.luminance()
  return (max(a, b) + 0.05f) / (min(a, b) + 0.05f)
}

/** This colour with its alpha multiplied by [alpha]. */
fun Color.applyAlpha(alpha: Float): Color = copy(alpha = this.alpha * alpha)

/** This colour painted over [background] (source-over). */
fun Color.alphaComposition(background: Color): Color {
  val a = alpha + background.alpha * (1 - alpha)
  if (a == 0f) return Color.Transparent
  fun mix(src: Float, dst: Float) = (src * alpha + dst * background.alpha * (1 - alpha)) / a
  return Color(mix(red, background.red), mix(green, background.green), mix(blue, background.blue), a)
}

/** `#rrggbb`, the alpha left out. */
fun Color.toStringNoAlpha(): String = "#%06x".format(toArgb() and 0xffffff)

/** Parses `rrggbb` or `rrggbbaa` (a leading `#` is allowed). */
fun Color.Companion.css(hex: String): Color {
  val h = hex.removePrefix("#")
  require(h.length == 6 || h.length == 8) { "Not a css color: $hex" }
  val rgb = h.substring(0, 6).toInt(16)
  val alpha = if (h.length == 8) h.substring(6).toInt(16) else 0xff
  return Color(rgb or (alpha shl 24))
}
