package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import elnovia.ElnoviaContext

/** Realizes a placed child layout inside a ContainerNode for a given viewport. */
private class PlacedChildRealizer(
  val placement: LayoutThunkPlacement,
  val layoutThunk: LayoutThunk,
  val containerNode: ContainerNode,
) : (ElnoviaContext, IntRect) -> NodeWithOverlays {
  override fun invoke(context: ElnoviaContext, viewport: IntRect): NodeWithOverlays {
    // The viewport is reduced to the child's placed bounds before realizing it, since realization
    // works against that viewport.
    val childViewport = childViewport(
      placement.position,
      layoutThunk.width,
      layoutThunk.height,
      viewport,
    )
    val childNodeWithOverlays = realizeThunk(context, layoutThunk, childViewport)
    with(containerNode) {
      context.SingleChild(childNodeWithOverlays.node)
    }

    // The child's position comes from the placement, so it is placed right after realization.
    childNodeWithOverlays.node.place(placement.position)
    // The container is returned as the node, while the child's overlays are carried up with it.
    return NodeWithOverlays(containerNode, childOverlays(childNodeWithOverlays))
  }
}

/**
 * The thunk of a layout that placed its children: it realizes into a container of its size with
 * one slot container per placed child, each holding the child at its position.
 */
internal fun placedChildrenThunk(
  id: Int,
  width: Int,
  height: Int,
  constraints: Constraints,
  placements: List<LayoutThunkPlacement>,
): LayoutThunk = LayoutThunk(id, width, height, constraints) { context, viewport ->
  val size = IntSize(constraints.constrainWidth(width), constraints.constrainHeight(height))
  val container = context.rememberNode(size) { ContainerNode(size, id, "Layout") }
  val children = placements.mapIndexed { index, placement ->
    context.scope(index) {
      val slot = rememberNode(size) { ContainerNode(size, id, "LayoutChild") }
      PlacedChildRealizer(placement, placement.layoutThunk, slot).invoke(this, viewport)
    }
  }
  container.Children(context, children.map { it.node })
  children.forEach { it.node.place(IntOffset.Zero) }
  NodeWithOverlays(container, childrenOverlays(children))
}
