/*
 * Defines shapes that turn a size, layout direction and density into an outline. They cover
 * rounded rectangles with dp radii per corner, radii as a percent of the smaller side, a circle,
 * and a shape drawn by a path builder the caller supplies. Dp radii are converted with the density
 * and clamped; percent radii are computed from the size in px.
 */
package androidx.compose.foundation.shape

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** A rectangle with rounded corners, each of its own radius (clamped to half the smaller side). */
data class RoundedCornerShape(val topStart: Dp, val topEnd: Dp, val bottomEnd: Dp, val bottomStart: Dp) : Shape {
  constructor(size: Dp) : this(size, size, size, size)

  override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
    // No radius exceeds half the smaller side: a 100 x 40 size caps each corner at 20.
    val max = size.minDimension / 2
    fun Dp.r() = CornerRadius(with(density) { toPx() }.coerceIn(0f, max))
    val (ts, te, be, bs) = listOf(topStart, topEnd, bottomEnd, bottomStart).map { it.r() }
    // When every corner is 0 the outline is a plain rectangle.
    if (listOf(ts, te, be, bs).all { it.x == 0f }) return Outline.Rectangle(size.toRect())
    // RoundRect takes top-left, top-right, bottom-right and bottom-left; in right-to-left the
    // start corners sit on the right, so each pair swaps.
    val ltr = layoutDirection == LayoutDirection.Ltr
    return Outline.Rounded(
      RoundRect(size.toRect(), if (ltr) ts else te, if (ltr) te else ts, if (ltr) be else bs, if (ltr) bs else be)
    )
  }
}

/**
 * 50 percent of the smaller side as the radius is exactly what CircleShape uses.
 */
fun RoundedCornerShape(percent: Int): Shape = if (percent == 50) CircleShape else PercentRoundedShape(percent)

private data class PercentRoundedShape(val percent: Int) : Shape {
  override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
    // The radius is a share of the smaller side: 25 percent of a 100 x 40 size gives 10.
    val r = CornerRadius(size.minDimension * percent / 100f)
    return Outline.Rounded(RoundRect(size.toRect(), r, r, r, r))
  }
}

val CircleShape: Shape = object : Shape {
  override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
    val r = CornerRadius(size.minDimension / 2)
    return Outline.Rounded(RoundRect(size.toRect(), r, r, r, r))
  }

  override fun toString() = "CircleShape"
}

/** A shape whose path [builder] makes for each size. */
class GenericShape(private val builder: Path.(size: Size, layoutDirection: LayoutDirection) -> Unit) : Shape {
  override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
    Outline.Generic(Path().apply { builder(size, layoutDirection) })
}

