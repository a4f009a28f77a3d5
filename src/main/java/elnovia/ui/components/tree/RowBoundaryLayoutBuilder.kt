package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.components.Row
import elnovia.ui.core.boundary

internal class RowBoundaryLayoutBuilder(
    private val row: Row
) : (ElnoviaContext) -> Unit {
    override fun invoke(collectLayoutBuilder: ElnoviaContext) {
        Runtime.enterScope(collectLayoutBuilder, 1987)
        // The renderer is memoized on the row it captures.
        boundary(collectLayoutBuilder, Runtime.closure(arrayOf<Any?>(row), RowRenderer(row)))
        Runtime.exitScope(collectLayoutBuilder)
    }
}
