package fleet.compose.theme.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.asSkiaPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import elnovia.ReadScope
import org.jetbrains.skia.FilterBlurMode
import org.jetbrains.skia.MaskFilter

/** The theme's popup shadows: their colour from the theme, offset and blur radius in dp. */
object ShadowSize {
  val ReadScope.medium: Shadow get() = Shadow(theme[ThemeKeys.MediumShadow], Offset(0f, 2f), 8f)
  val ReadScope.large: Shadow get() = Shadow(theme[ThemeKeys.LargeShadow], Offset(0f, 4f), 16f)
}

/** Draws [shadow] of [shape] behind the content: the shape, moved by the offset and blurred. */
fun Modifier.shadow(shadow: Shadow, shape: Shape): Modifier = drawBehind {
  val path = Path().apply { addOutline(shape.createOutline(size, layoutDirection, this@drawBehind)) }.asSkiaPath()
  val paint = org.jetbrains.skia.Paint().apply {
    color = shadow.color.toArgb()
    if (shadow.blurRadius > 0f) maskFilter = MaskFilter.makeBlur(FilterBlurMode.NORMAL, shadow.blurRadius.dp.toPx() / 2)
  }
  drawIntoCanvas { canvas ->
    canvas.nativeCanvas.save()
    canvas.nativeCanvas.translate(shadow.offset.x.dp.toPx(), shadow.offset.y.dp.toPx())
    canvas.nativeCanvas.drawPath(path, paint)
    canvas.nativeCanvas.restore()
  }
}

/** The theme's large shadow of [shape]. */
fun Modifier.largeShadow(shape: Shape): Modifier = noriaComposed { ctx -> shadow(ShadowSize.run { ctx.large }, shape) }
