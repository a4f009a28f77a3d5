/*
 * Invoked with a context, it reads that context's density and passes tryToInvalidateCurrentFrame a
 * ScrollAnchorFrameAction built from the two anchor refs, the density, the scroll state cell and
 * the captured node.
 */
package elnovia.ui.core

import fleet.compose.theme.density
import fleet.util.AtomicRef
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.loop.tryToInvalidateCurrentFrame

internal class ScrollAnchorInvalidator(
  private val oldAnchorRef: AtomicRef<ScrollAnchor?>,
  private val anchorRef: AtomicRef<ScrollAnchor?>,
  private val scrollState: StateCell<ScrollState>,
  private val node: NodeWithOverlays
) : (ElnoviaContext) -> Unit {

  override fun invoke(
    context: ElnoviaContext
  ) {
    // Density is read when this runs, not when the invalidator is built.
    val density =
      context.density
    tryToInvalidateCurrentFrame(context, ScrollAnchorFrameAction(
      oldAnchorRef,
      anchorRef,
      density,
      scrollState,
      node
    ))
  }
}
