/*
 * Inside a runtime scope, hands ctx._lambda a closure over the layout thunk state, viewport and
 * boundary state. The closure's body is a BoundaryRealizeThunk built from the same three values.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext
import elnovia._lambda
import elnovia.impl.Runtime

internal class BoundaryWithBindings(
	private val layoutThunkState: LayoutThunkState,
	private val viewport: IntRect,
	private val boundaryState: BoundaryState,
): (ElnoviaContext) -> Unit {
	override fun invoke(ctx: ElnoviaContext): Unit {
		Runtime.enterScope(ctx, 2075)
		// The array holds the same three values, in the same order, that are passed to the
		// BoundaryRealizeThunk constructor.
		ctx._lambda(
			block = Runtime.closure(
				arrayOf(
					this.layoutThunkState,
					this.viewport,
					this.boundaryState,
				),
				BoundaryRealizeThunk(layoutThunkState = this.layoutThunkState,
					viewport = this.viewport,
					boundaryState = this.boundaryState),
			),
		)
		Runtime.exitScope(ctx)
    }

}
