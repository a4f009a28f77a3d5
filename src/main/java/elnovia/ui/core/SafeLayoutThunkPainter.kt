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

/**
 * Paints a solid rectangle of minSize at the canvas origin. The rect argument is not used for
 * drawing.
 */
internal class SafeLayoutThunkPainter(
    private val minSize: IntSize,
) : (RenderContext, IntRect) -> Unit {
    override fun invoke(renderNode: RenderContext, it: IntRect) {
        renderNode._canvas.save()
        try {
            renderNode._canvas.translateToOrigin()
            // Drawing context placed at the canvas origin
            val context = RenderContext(renderNode._canvas.skia, renderNode.densityImpl, Offset.Zero)
            val canvas: Canvas = renderNode._canvas
            val rect = Rect.makeWH(minSize.width.toFloat(), minSize.height.toFloat()).toComposeRect()
            val paint = Paint().apply { color4f = Color4f(0.502f, 0.0f, 1.0f, 1.0f) }
            canvas.drawRect(rect, paint.asComposePaint())
        } catch (x: Throwable) {
            ElnoviaLogger.logger.error(x, "error on render")
        } finally {
            // This matches the save above and also runs after an error, so the translation never
            // carries over into later drawing.
            renderNode._canvas.restore()
        }
    }
}
