/*
 * Turns a drag position into a height delta measured upward from the captured top edge. It passes
 * that delta, along with the settings it holds, to updateHeight.
 */
package fleet.compose.theme.layout

import androidx.compose.ui.unit.Density
import fleet.compose.theme.events.DragPosition
import fleet.util.EnumSet
import elnovia.StateCell

private class TopEdgeDrag(
    private val originalBounds: OriginalBounds,
    private val density: Density,
    private val growAxis: EnumSet<GrowAxis>,
    private val size: StateCell<ProposedSize>,
    private val popupConstraints: PopupConstraints
) : (DragPosition) -> Unit {
    override fun invoke(position: DragPosition) {
        // If no bounds have been captured yet, the drag is ignored.
        val originalLayoutBounds = originalBounds.value ?: return
        // A pointer at y 40 with the top edge at 60 gives 20, so dragging above the edge yields a
        // positive value.
        val height = originalLayoutBounds.top - position.sourceRelative.y
        updateHeight(
            density,
            growAxis,
            size,
            originalBounds,
            popupConstraints,
            height
        )
    }
}
