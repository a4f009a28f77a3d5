/*
 * Wraps a row's rendering in a boundary, creating a RowRenderer inside a runtime scope that is
 * exited once boundary returns.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.components.Row
import elnovia.ui.core.boundary

internal class RowBoundaryLayoutBuilder(
    private val row: Row
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        Runtime.enterScope(context, 1987)
        // The renderer is memoized on the row it captures.
        boundary(context, Runtime.closure(arrayOf<Any?>(row), RowRenderer(row)))
        Runtime.exitScope(context)
    }
}
