/*
 * Draws a text line whose color alternates on every call. It does this by flipping a BooleanRef
 * that persists between calls, so consecutive frames show the two colors in turn.
 */
package elnovia.ui.core

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.skiaPaint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import kotlin.jvm.internal.Ref
import org.jetbrains.skia.TextLine

internal class VsyncDraw(private val frameIsOdd: Ref.BooleanRef, private val textLine: TextLine) : (DrawScope) -> Unit {
  override operator fun invoke(it: DrawScope) {
    // The flag flips before the color is chosen, so if the ref starts false, the first draw uses
    // the first color.
    frameIsOdd.element = !frameIsOdd.element
    val paint = Paint()
    paint.apply {
      color = if (frameIsOdd.element) Color(0xFFEF8784) else Color(0xFFA1FCFE)
    }
    it.drawIntoCanvas {
      it.nativeCanvas.drawTextLine(
        textLine,
        -0f,
        -textLine.ascent,
        paint.skiaPaint
      )
    }
  }
}
