/*
 * Computes the slide layout for the viewport from the item positions, passing the animation's
 * toggled indices, or null when no slide animation is given.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext
import elnovia.ui.components.ItemVerticalPosition

internal class SlidingVisibleItemsLayout(
    private val itemVerticalPositions: List<ItemVerticalPosition>,
    private val viewport: IntRect,
    private val slideAnimation: SlideAnimation?
) : (ElnoviaContext) -> SlideLayout {
    override fun invoke(context: ElnoviaContext) =
        visibleItemsWithSliding(
            itemVerticalPositions,
            viewport,
            slideAnimation?.toggledIndices
        )
}
