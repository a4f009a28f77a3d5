/*
 * Turns a drag position into a width delta measured rightward from the captured right edge. It
 * passes that delta, along with the settings it holds, to updateWidth.
 */
package fleet.compose.theme.layout

import androidx.compose.ui.unit.Density
import fleet.compose.theme.events.DragPosition
import fleet.util.EnumSet
import elnovia.StateCell

private class RightEdgeWidthDrag(
    private val originalBounds: OriginalBounds,
    private val density: Density,
    private val growAxis: EnumSet<GrowAxis>,
    private val size: StateCell<ProposedSize>,
    private val popupConstraints: PopupConstraints
) : (DragPosition) -> Unit {
    override fun invoke(position: DragPosition) {
        // If no bounds have been captured yet, the drag is ignored.
        val originalLayoutBounds = originalBounds.value ?: return
        // A pointer at x 330 with the right edge at 300 gives 30; a drag inside the edge gives a
        // negative value.
        updateWidth(
            density,
            growAxis,
            size,
            originalBounds,
            popupConstraints,
            position.sourceRelative.x - originalLayoutBounds.right,
        )
    }
}
