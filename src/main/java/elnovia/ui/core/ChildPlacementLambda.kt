package elnovia.ui.core

import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext

/** Realizes a placed child layout inside a ContainerNode for a given viewport. */
private class ChildPlacementLambda(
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
