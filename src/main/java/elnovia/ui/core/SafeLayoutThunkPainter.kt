/*
 * Paints a solid rectangle of the configured minimum size at the canvas origin. The canvas is
 * saved before drawing and restored afterwards, so the translation does not carry over to the
 * caller. Exceptions while drawing are logged rather than propagated.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect

internal class SafeLayoutThunkPainter(
    private val minSize: IntSize,
) : (RenderContext, IntRect) -> Unit {
    override fun invoke(renderContext: RenderContext, it: IntRect) {
        renderContext._canvas.save()
        try {
            renderContext._canvas.translateToOrigin()
            // Drawing context placed at the canvas origin
            val context = RenderContext(renderContext._canvas.skia, renderContext.densityImpl, Offset.Zero)
            val canvas: Canvas = renderContext._canvas
            // makeWH anchors the rect at 0,0, so a 40x20 minSize covers x 0..40 and y 0..20 after
            // the translation.
            val rect = Rect.makeWH(minSize.width.toFloat(), minSize.height.toFloat()).toComposeRect()
            val paint = Paint().apply { color4f = Color4f(0.502f, 0.0f, 1.0f, 1.0f) }
            canvas.drawRect(rect, paint.asComposePaint())
        } catch (x: Throwable) {
            ElnoviaLogger.logger.error(x, "error on render")
        } finally {
            // Runs even after a logged failure and pairs with the save above, so each call leaves
            // the canvas state as it found it.
            renderContext._canvas.restore()
        }
    }
}
