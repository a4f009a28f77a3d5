/*
 * Turns a drag position into a height delta measured from the captured bottom edge. It passes that
 * delta, along with the settings it holds, to updateHeight.
 */
package fleet.compose.theme.layout

import androidx.compose.ui.unit.Density
import fleet.compose.theme.events.DragPosition
import fleet.util.EnumSet
import elnovia.StateCell

private class BottomEdgeDrag(
    private val originalBounds: OriginalBounds,
    private val density: Density,
    private val growAxis: EnumSet<GrowAxis>,
    private val size: StateCell<ProposedSize>,
    private val popupConstraints: PopupConstraints
) : (DragPosition) -> Unit {
    override fun invoke(position: DragPosition) {
        // If no bounds have been captured yet, the drag is ignored.
        val originalLayoutBounds = originalBounds.value ?: return
        // A pointer at y 250 with the bottom edge at 200 gives 50; a drag above the edge gives a
        // negative value.
        val height = position.sourceRelative.y - originalLayoutBounds.bottom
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
