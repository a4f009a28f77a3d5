/*
 * Wraps a cell-held content builder as a context function, so each item renders inside a boundary
 * of its own.
 */
package elnovia.ui.components.table

import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.ui.core.boundary

/**
 * Runs an item's content, read from [itemCell], inside its own [boundary].
 */
internal class CellBoundaryThunk(
    private val itemCell: Cell<ElnoviaContext.() -> Unit>,
) : (ElnoviaContext) -> Unit {

    override fun invoke(ctx: ElnoviaContext) {
        with(ctx) {
            boundary {
                // The item cell is read through the boundary's own context.
                val build = read(itemCell)
                // The builder gets the boundary's context as its receiver, not the outer ctx.
                build(this)
            }
        }
    }
}
