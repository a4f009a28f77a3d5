package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.impl.Runtime

/**
 * Boundary lambda that invokes the decoration box with the inner tree content,
 * wrapped in a closure keyed by the captured model, scroll direction and scroll state.
 */
internal class TreeInnerTreeBoundary(
  private val decorationBox: FocusTargetScope.(content: ElnoviaContext.() -> Unit) -> Unit,
  private val innerTreeScope: FocusTargetScope,
  private val adjustedTreeModel: TreeModel,
  private val scrollDirection: ScrollDirection,
  private val scrollState: StateCell<ScrollState>,
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    decorationBox.invoke(
      innerTreeScope,
      Runtime.closure(
        arrayOf<Any?>(adjustedTreeModel, scrollDirection, scrollState),
        TreeClosure(adjustedTreeModel, scrollDirection, scrollState),
      ),
    )
  }
}
