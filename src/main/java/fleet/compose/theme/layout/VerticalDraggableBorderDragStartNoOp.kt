/*
 * A (ClosureContext) -> Unit callback whose invoke has an empty body.
 */
package fleet.compose.theme.layout

import elnovia.ClosureContext

internal object VerticalDraggableBorderDragStartNoOp : (ClosureContext) -> Unit {
    override fun invoke(context: ClosureContext) { }
}
