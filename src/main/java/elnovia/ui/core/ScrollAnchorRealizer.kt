/*
 * Realizes the wrapped thunk into a node for the viewport, then passes lambda a
 * ScrollAnchorInvalidator for that node, so the anchor handling works on the node just built.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntRect
import fleet.util.AtomicRef
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.lambda

internal class ScrollAnchorRealizer(
  private val layoutThunk: LayoutThunk,
  private val oldAnchorRef: AtomicRef<ScrollAnchor?>,
  private val anchorRef: AtomicRef<ScrollAnchor?>,
  private val scrollState: StateCell<ScrollState>
) : (ElnoviaContext, IntRect) -> NodeWithOverlays {

  override fun invoke(
    context: ElnoviaContext,
    viewport: IntRect
  ): NodeWithOverlays {
    val node =
      realizeThunk(context, layoutThunk, viewport)
    // The node has to be realized first, because the invalidator captures it.
    lambda(context, true, ScrollAnchorInvalidator(
      oldAnchorRef,
      anchorRef,
      scrollState,
      node
    ))
    return node
  }
}
