/*
 * Forwards to the captured row's render, so the row can be passed as a plain function.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.ui.components.Row

internal class RowRenderer(
    private val row: Row
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) = row.render(context)
}
