package elnovia.ui

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext
import elnovia.scope
import elnovia.ui.core.ContainerNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.performLayout
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.rememberNode

/**
 * Realizes the content layout and wraps its node in a container node
 * that is remembered under the modifier's scope.
 */
private class RemeasuredLayoutWrapper(
    private val contentLayoutThunk: LayoutThunk,
    private val modifierId: Int,
    private val debugName: String,
) : (ElnoviaContext, IntRect) -> NodeWithOverlays {
    override fun invoke(c: ElnoviaContext, viewport: IntRect): NodeWithOverlays {
        // The content is realized first because its size is what the container below is built
        // with.
        val (node, overlays) = c.realizeThunk(contentLayoutThunk, viewport)

        // The container node is kept per modifier id so it survives re-layouts
        val containerNode = c.scope(modifierId) {
            rememberNode(node.size) {
                ContainerNode(
                    node.size,
                    modifierId,
                    debugName,
                )
            }
        }
        containerNode.SingleChild(c, node)
        // The container has the child's size, so placing the child at the origin makes it cover
        // the container exactly.
        node.place(IntOffset.Zero)
        // Only the node is wrapped; the content's overlays are passed through unchanged.
        return NodeWithOverlays(containerNode, overlays)
    }
}

/**
 * A builder that measures [child] unchanged and realizes it inside a container of its size; it
 * differs from [child] only by [parentData].
 */
internal fun ElnoviaContext.remeasuredLayoutBuilder(child: LayoutBuilder, modifierId: Int, parentData: Any?): LayoutBuilder =
  LayoutBuilder(modifierId, child.stack, parentData) { constraints ->
    val contentLayoutThunk = performLayout(child, constraints)
    LayoutThunk(
      modifierId, contentLayoutThunk.width, contentLayoutThunk.height, constraints,
      RemeasuredLayoutWrapper(contentLayoutThunk, modifierId, "ParentData"),
    )
  }
