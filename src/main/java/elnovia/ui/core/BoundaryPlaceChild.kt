/*
 * Registers the boundary state's layout node as the single child of the boundary node, then places
 * that child at the zero offset.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntOffset
import elnovia.ElnoviaContext

internal class BoundaryPlaceChild(
	private val boundaryLayoutNode: BoundaryLayoutNode,
	private val boundaryState: BoundaryState,
): (ElnoviaContext) -> Unit {
	override fun invoke(ctx: ElnoviaContext): Unit {
        with(this.boundaryLayoutNode) {
			ctx.SingleChild(this@BoundaryPlaceChild.boundaryState.layoutNode)
		}
        this.boundaryState.layoutNode.place(IntOffset.Zero)
	}
}
