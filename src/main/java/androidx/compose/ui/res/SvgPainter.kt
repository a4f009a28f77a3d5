/*
 * Parses an SVG stream with Skia into a painter. The document's own size comes from its width and
 * height when they are unitless or px, and from the viewBox otherwise. Drawing scales that size to
 * fill whatever area the painter is given.
 */
package androidx.compose.ui.res

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Density
import java.io.InputStream
import org.jetbrains.skia.Data
import org.jetbrains.skia.svg.SVGDOM
import org.jetbrains.skia.svg.SVGLengthUnit

/** A painter of the SVG document in [inputStream], its intrinsic size the document's size in dp at [density]. */
fun loadSvgPainter(inputStream: InputStream, density: Density): Painter =
  SvgPainter(SVGDOM(Data.makeFromBytes(inputStream.readBytes())), density)

private class SvgPainter(private val dom: SVGDOM, density: Density) : Painter() {
  private val root = dom.root
  // Example: a width of 24px, no height and a viewBox of 0 0 48 48 give 24 x 48. A width in
  // another unit with no viewBox leaves the size Unspecified.
  private val ownSize: Size = run {
    fun length(l: org.jetbrains.skia.svg.SVGLength?, viewBox: Float?) =
      l?.takeIf { it.unit == SVGLengthUnit.NUMBER || it.unit == SVGLengthUnit.PX }?.value ?: viewBox
    val w = length(root?.width, root?.viewBox?.width)
    val h = length(root?.height, root?.viewBox?.height)
    if (w == null || h == null) Size.Unspecified else Size(w, h)
  }

  override val intrinsicSize: Size =
    if (ownSize == Size.Unspecified) Size.Unspecified else Size(ownSize.width * density.density, ownSize.height * density.density)

  override fun DrawScope.onDraw() {
    // With no own size, the document is laid out at the size of the draw area, so the scale below
    // is 1 on both axes.
    val own = if (ownSize == Size.Unspecified) size else ownSize
    dom.setContainerSize(own.width, own.height)
    drawIntoCanvas { canvas ->
      val skia = canvas.nativeCanvas
      // The save and restore keep the scale from affecting whatever the canvas draws afterwards.
      skia.save()
      skia.scale(size.width / own.width, size.height / own.height)
      dom.render(skia)
      skia.restore()
    }
  }
}
