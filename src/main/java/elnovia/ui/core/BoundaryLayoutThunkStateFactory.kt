/*
 * Reads the layout builder from its cell through the context and runs performLayout with the fixed
 * constraints, returning the resulting LayoutThunk.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import elnovia.Cell
import elnovia.ElnoviaContext

internal class BoundaryLayoutThunkStateFactory(
	private val layoutBuilderCell: Cell<LayoutBuilder>,
	private val constraints: Constraints
): (ElnoviaContext) -> LayoutThunk {
	override fun invoke(ctx: ElnoviaContext): LayoutThunk {
        return ctx.performLayout(
			layoutBuilder = ctx.read(this.layoutBuilderCell),
			constraints = this.constraints)
	}
}
