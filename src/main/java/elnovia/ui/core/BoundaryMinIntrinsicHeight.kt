package elnovia.ui.core

import elnovia.Cell
import elnovia.ElnoviaContext

/**
 * Returns the min intrinsic height of the inner [LayoutBuilder].
 */
internal class BoundaryMinIntrinsicHeight(
	private val layoutBuilderCell: Cell<LayoutBuilder>,
	private val width: Int
): (ElnoviaContext) -> Int {
	/**
	 * The width is fixed at construction, so each width needs its own instance.
	 */
	override fun invoke(ctx: ElnoviaContext): Int {
        // The builder is read through ctx on every call, not captured when constructed.
        return ctx.read(
			this.layoutBuilderCell
		).minIntrinsicHeight(width = this.width)
	}
}
