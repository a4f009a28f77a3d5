/*
 * Lays out the tree inside a box. It first adds an overlay host keyed by TreeHostKey, which
 * renders TreeOverlayHostContent with the model, scroll direction, scroll state and focus scope
 * passed down unchanged. It then adds a sibling Box that draws TreeScrollBarsContent for the same
 * scroll state.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier

import fleet.compose.theme.overlay.OverlayHost

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.impl.Runtime

internal class TreeBoxContent(
  private val adjustedTreeModel: TreeModel,
  private val scrollDirection: ScrollDirection,
  private val scrollState: StateCell<ScrollState>,
  private val focusTargetScope: FocusTargetScope,
) : (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    val context: ElnoviaContext = box
    // This enterScope/exitScope pair wraps only the overlay host; the scroll-bar Box is emitted
    // outside it, so keep each pair balanced when moving calls.
    Runtime.enterScope(context, 1970)
    context.OverlayHost(
      key = TreeHostKey,
      content = Runtime.closure(
        arrayOf<Any?>(adjustedTreeModel, scrollDirection, scrollState),
        TreeOverlayHostContent(
          adjustedTreeModel = adjustedTreeModel,
          scrollDirection = scrollDirection,
          scrollState = scrollState,
          focusTargetScope = focusTargetScope
        )
      )
    )
    Runtime.exitScope(context)
    // matchParentSize needs the BoxScope receiver. It gives the scroll-bar box the surrounding
    // box's size without adding to that box's own measurement.
    context.Box(
      with(box) { Modifier.matchParentSize() },
      propagateMinConstraints = true,
      content = Runtime.closure(
        arrayOf<Any?>(scrollState),
        TreeScrollBarsContent(scrollState = scrollState)
      )
    )
  }
}
