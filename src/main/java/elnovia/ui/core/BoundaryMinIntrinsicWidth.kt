package elnovia.ui.core

import elnovia.Cell
import elnovia.ElnoviaContext

/**
 * Returns the min intrinsic width of the inner [LayoutBuilder].
 */
internal class BoundaryMinIntrinsicWidth(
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
		).minIntrinsicWidth(height = this.height)
	}
}
