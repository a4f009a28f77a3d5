package elnovia.ui.core

import elnovia.Cell
import elnovia.ElnoviaContext

/**
 * Returns the max intrinsic width of the inner [LayoutBuilder].
 */
internal class BoundaryMaxIntrinsicWidth(
	private val layoutBuilderCell: Cell<LayoutBuilder>,
	private val height: Int
): (ElnoviaContext) -> Int {
	/**
	 * The height is fixed at construction, so each height needs its own instance.
	 */
	override fun invoke(ctx: ElnoviaContext): Int {
        // The builder is read through ctx on every call, not captured when constructed.
        return ctx.read(
			this.layoutBuilderCell
		).maxIntrinsicWidth(height = this.height)
	}
}
