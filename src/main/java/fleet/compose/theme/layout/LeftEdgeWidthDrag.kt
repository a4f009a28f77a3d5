/*
 * Turns a drag position into a width delta measured leftward from the captured left edge. It
 * passes that delta, along with the settings it holds, to updateWidth.
 */
package fleet.compose.theme.layout

import androidx.compose.ui.unit.Density
import fleet.compose.theme.events.DragPosition
import fleet.util.EnumSet
import elnovia.StateCell

private class LeftEdgeWidthDrag(
    private val originalBounds: OriginalBounds,
    private val density: Density,
    private val growAxis: EnumSet<GrowAxis>,
    private val size: StateCell<ProposedSize>,
    private val popupConstraints: PopupConstraints
) : (DragPosition) -> Unit {
    override fun invoke(position: DragPosition) {
        // If no bounds have been captured yet, the drag is ignored.
        val originalLayoutBounds = originalBounds.value ?: return
        // The delta is positive when the pointer is left of the edge: x 80 with the left edge at
        // 100 gives 20.
        updateWidth(
            density,
            growAxis,
            size,
            originalBounds,
            popupConstraints,
            originalLayoutBounds.left - position.sourceRelative.x,
        )
    }
}
