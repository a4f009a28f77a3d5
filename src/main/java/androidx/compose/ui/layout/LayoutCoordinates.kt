package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import elnovia.ClosureContext
import elnovia.ui.DrawModifierElement
import elnovia.ui.core.RenderContext

/** Where a node was last drawn: its [size] and its top left corner in the window, in pixels. */
data class LayoutCoordinates(val size: IntSize, val positionInWindow: Offset)

/** The node's bounds in the window, in pixels. */
fun LayoutCoordinates.boundsInWindow(): Rect = Rect(positionInWindow, size.toSize())

private class OnGloballyPositionedElement(val onPositioned: ClosureContext.(LayoutCoordinates) -> Unit) : DrawModifierElement {
  override fun RenderContext.draw(size: IntSize, viewport: IntRect, drawContent: () -> Unit) {
    onPositioned(ClosureContext, LayoutCoordinates(size, _canvas.origin))
    drawContent()
  }
}

/** Calls [onPositioned] with the content's coordinates each time it is drawn. */
fun Modifier.onGloballyPositioned(onPositioned: ClosureContext.(LayoutCoordinates) -> Unit): Modifier =
  this then OnGloballyPositionedElement(onPositioned)
