/*
 * Wraps a layout builder so that laying it out yields a thunk with a fixed id whose realization
 * goes through ScrollAnchorRealizer, which carries the anchor refs and the scroll state along.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import fleet.util.AtomicRef
import elnovia.ElnoviaContext
import elnovia.StateCell

internal class ScrollAnchorLayoutBuilder(
  private val layoutBuilder: LayoutBuilder,
  private val id: Int,
  private val oldAnchorRef: AtomicRef<ScrollAnchor?>,
  private val anchorRef: AtomicRef<ScrollAnchor?>,
  private val scrollState: StateCell<ScrollState>
) : (ElnoviaContext, Constraints) -> LayoutThunk {

  override fun invoke(
    context: ElnoviaContext,
    constraints: Constraints
  ): LayoutThunk {
    val layoutThunk =
      performLayout(context, layoutBuilder, constraints)
    // Width and height come unchanged from the inner thunk, so only the id and the realize step
    // differ from it.
    return LayoutThunk(
      context,
      id,
      layoutThunk.width,
      layoutThunk.height,
      constraints,
      realize = ScrollAnchorRealizer(
        layoutThunk,
        oldAnchorRef,
        anchorRef,
        scrollState
      )
    )
  }
}
