/*
 * Builds the layout for a container node. When invoked with a context and constraints, it pairs
 * the container with the overlays gathered from its children and passes both to NodeLayoutThunk
 * inside a runtime scope.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.unit.Constraints
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.ContainerNode
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.NodeLayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.childrenOverlays

internal class ContainerLayoutBuilder(
    private val container: ContainerNode,
    private val childrenWithOverlays: ArrayList<NodeWithOverlays>
) : (ElnoviaContext, Constraints) -> LayoutThunk {
    override fun invoke(context: ElnoviaContext, constraints: Constraints): LayoutThunk {
        Runtime.enterScope(context, 1992)
        val thunk = NodeLayoutThunk(
            context,
            NodeWithOverlays(
                container,
                childrenWithOverlays.childrenOverlays()
            ),
            constraints
        )
        // The scope is closed only after the thunk has been built.
        Runtime.exitScope(context)
        return thunk
    }
}
