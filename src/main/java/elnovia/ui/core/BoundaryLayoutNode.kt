/*
 * Draws a boundary by rendering the layout node held in its BoundaryState into the given viewport.
 * If reading that node throws, the viewport is filled with a solid rectangle drawn from the canvas
 * origin instead. Any error while drawing that fill is logged, not thrown.
 */
package elnovia.ui.core

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.graphics.renderWithLayerScope
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.unit.IntRect
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.Paint

/**
 * The backing layout node of a boundary.
 *
 * Renders the node realized into the boundary state.
 */
internal class BoundaryLayoutNode(
	nodeSize: Long,
	id: Int,
	private val boundaryState: BoundaryState,
): LayoutNode(nodeSize,
	id,
	"boundary",
	null) {
	override fun RenderContext.render(
		viewport: IntRect,
	): Unit {
		// Only the read of the node is guarded, and the read skips snapshot read observation, so
		// this render does not report it as a state read.
		val result = runCatching {
			Snapshot.withoutReadObservation { boundaryState.layoutNode }
		}
		if (result.isSuccess) {
			renderWithLayerScope(
				node = result.getOrThrow(),
				viewport = viewport,
			)

		}

		val throwable = result.exceptionOrNull()
		if (throwable != null) {
            // Fill the viewport so that the failed render is visible.
            _canvas.save()
            // The translation puts the rectangle at (0, 0) with the viewport's width and height,
            // and the restore in finally undoes it even when drawing throws.
            try {
                _canvas.translateToOrigin()

                val red = Paint().also { paint ->
                    paint.color4f = Color4f(0.502f, 0.0f, 1.0f, 1.0f)
                }

                _canvas.drawRect(
					org.jetbrains.skia.Rect.makeWH(viewport.width.toFloat(), viewport.height.toFloat()).toComposeRect(),
					red.asComposePaint(),
				)
            } catch (t: Throwable) {
                // Errors here are logged and swallowed, so this fallback path never lets render
                // throw.
                ElnoviaLogger.logger.error(t, "error on render")
            }
            finally {
                _canvas.restore()
            }
        }

	}
}
