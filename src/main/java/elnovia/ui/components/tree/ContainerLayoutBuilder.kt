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
    override fun invoke(start: ElnoviaContext, constraints: Constraints): LayoutThunk {
        Runtime.enterScope(start, 1992)
        val thunk = NodeLayoutThunk(
            start,
            NodeWithOverlays(
                container,
                childrenWithOverlays.childrenOverlays()
            ),
            constraints
        )
        Runtime.exitScope(start)
        return thunk
    }
}
