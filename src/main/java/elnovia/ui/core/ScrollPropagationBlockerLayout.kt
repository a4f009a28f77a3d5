/*
 * Realizes a child thunk and wraps it in a scroll propagation blocker node of the same size. The
 * child is placed at the origin, and its overlays are passed through unchanged.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext

internal class ScrollPropagationBlockerLayout(private val childThunk: LayoutThunk, private val id: Int) :
    (ElnoviaContext, IntRect) -> NodeWithOverlays {
    override fun invoke(safeLayoutContext: ElnoviaContext, viewport: IntRect): NodeWithOverlays {
        val childNode = realizeThunk(safeLayoutContext, childThunk, viewport)
        val scrollPropagationBlockerNode = safeLayoutContext.rememberNode(
            childNode.node.size,
            ScrollPropagationBlockerNodeFactory(childNode, id)
        )
        scrollPropagationBlockerNode.SingleChild(safeLayoutContext, childNode.node)
        // The wrapper has the same size as the child, so a zero offset lines the two up exactly.
        childNode.node.place(IntOffset.Zero)
        return NodeWithOverlays(scrollPropagationBlockerNode, childNode.overlays)
    }
}
