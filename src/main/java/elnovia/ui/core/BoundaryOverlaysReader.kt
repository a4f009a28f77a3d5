/*
 * Returns the boundary state's current overlay list, read through the context's read call.
 */
package elnovia.ui.core

import elnovia.ElnoviaContext

internal class BoundaryOverlaysReader(
	private val boundaryState: BoundaryState,
): (ElnoviaContext) -> List<Overlay> {
	override fun invoke(ctx: ElnoviaContext): List<Overlay> {
        return ctx.read(
			this.boundaryState.overlays
		)
	}
}
