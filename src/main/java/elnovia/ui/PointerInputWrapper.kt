package elnovia.ui

import androidx.compose.ui.input.pointer.PointerInputModifier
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
 * that carries the modifier's pointer input filter.
 */
private class PointerInputWrapper(
    private val contentLayoutThunk: LayoutThunk,
    private val modifierId: Int,
    private val modifier: PointerInputModifier,
    private val debugName: String,
) : (ElnoviaContext, IntRect) -> NodeWithOverlays {
    override fun invoke(c: ElnoviaContext, viewport: IntRect): NodeWithOverlays {
        // Realized first, since the container below takes its size from this node.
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
        // Set on every invoke rather than inside the remember block, so a remembered container
        // always carries the current modifier's filter.
        containerNode.pointerInputFilter = modifier.pointerInputFilter
        containerNode.SingleChild(c, node)
        // The child has the container's size, so the origin offset makes it cover the container
        // exactly.
        node.place(IntOffset.Zero)

        // The content's overlays pass through unchanged.
        return NodeWithOverlays(containerNode, overlays)
    }
}

/** A builder whose realized node carries the pointer input filter of [modifier] over [child]'s node. */
internal fun ElnoviaContext.pointerInputLayoutBuilder(child: LayoutBuilder, modifierId: Int, modifier: PointerInputModifier): LayoutBuilder =
  LayoutBuilder(modifierId, child.stack, child.parentData) { constraints ->
    val contentLayoutThunk = performLayout(child, constraints)
    LayoutThunk(
      modifierId, contentLayoutThunk.width, contentLayoutThunk.height, constraints,
      PointerInputWrapper(contentLayoutThunk, modifierId, modifier, "PointerInput"),
    )
  }
