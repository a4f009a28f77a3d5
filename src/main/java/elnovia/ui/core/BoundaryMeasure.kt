/*
 * Produces a boundary's layout thunk by passing the captured id, thunk state, constraints and
 * bindings to ctx.boundaryLayoutThunk.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class BoundaryMeasure(
	private val id: Int,
	private val layoutThunkState: LayoutThunkState,
	private val constraints: Constraints,
	private val capturedBindings: Bindings,
): (ElnoviaContext) -> LayoutThunk {
	override fun invoke(ctx: ElnoviaContext): LayoutThunk {
		// The enterScope call here is paired with the exitScope call below, and the thunk is built
		// between them.
		Runtime.enterScope(ctx, 2091)
		val layoutThunk = ctx.boundaryLayoutThunk(
			id = this.id,
			layoutThunkState = this.layoutThunkState,
			constraints = this.constraints,
			capturedBindings = this.capturedBindings)
		Runtime.exitScope(ctx)

		return layoutThunk
    }
}
