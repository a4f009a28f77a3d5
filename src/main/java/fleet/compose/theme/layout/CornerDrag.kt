/*
 * Turns a drag position into a width delta from the captured right edge and a height delta from
 * the captured bottom edge. It passes both, along with the settings it holds, to updateSize.
 */
package fleet.compose.theme.layout

import androidx.compose.ui.unit.Density
import fleet.compose.theme.events.DragPosition
import fleet.util.EnumSet
import elnovia.StateCell

private class CornerDrag(
    private val originalBounds: OriginalBounds,
    private val density: Density,
    private val growAxis: EnumSet<GrowAxis>,
    private val size: StateCell<ProposedSize>,
    private val popupConstraints: PopupConstraints
) : (DragPosition) -> Unit {
    override fun invoke(position: DragPosition) {
        // If no bounds have been captured yet, the drag is ignored.
        val originalLayoutBounds = originalBounds.value ?: return
        // A pointer at (310, 240) with right 300 and bottom 200 gives a width delta of 10 and a
        // height delta of 40.
        updateSize(
            density,
            growAxis,
            size,
            originalBounds,
            popupConstraints,
            position.sourceRelative.x - originalLayoutBounds.right,
            position.sourceRelative.y - originalLayoutBounds.bottom
        )
    }
}
