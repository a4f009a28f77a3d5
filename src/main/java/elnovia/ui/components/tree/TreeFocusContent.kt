/*
 * Wraps the tree in a Box that is tagged for tests with the tree anchor key and the focus node of
 * the enclosing focus target. It then passes the model, scroll direction, scroll state and that
 * same focus scope on to TreeBoxContent.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier

import fleet.compose.theme.testData

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.getFocusNode
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.impl.Runtime

internal class TreeFocusContent(
  private val adjustedTreeModel: TreeModel,
  private val scrollDirection: ScrollDirection,
  private val scrollState: StateCell<ScrollState>,
) : (FocusTargetScope) -> Unit {
  override fun invoke(focusTargetScope: FocusTargetScope) {
    val context: ElnoviaContext = focusTargetScope
    val treeAnchor = TreeViewKeys.treeAnchor
    Runtime.enterScope(context, 1961)
    // The focus node is read in its own scope group before the Box is built, because the test-data
    // modifier needs it.
    val focusNode = context.getFocusNode()
    Runtime.exitScope(context)
    val modifier: Modifier = Modifier.testData(
        treeAnchor,
        focusNode
      )
    // propagateMinConstraints hands this box's minimum constraints on to TreeBoxContent's content.
    context.Box(
      modifier,
      propagateMinConstraints = true,
      content = Runtime.closure(
        arrayOf<Any?>(adjustedTreeModel, scrollDirection, scrollState),
        TreeBoxContent(
          adjustedTreeModel = adjustedTreeModel,
          scrollDirection = scrollDirection,
          scrollState = scrollState,
          focusTargetScope = focusTargetScope
        )
      )
    )
  }
}
