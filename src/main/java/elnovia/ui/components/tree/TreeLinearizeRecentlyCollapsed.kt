/*
 * Reports whether a path is the one most recently toggled and is now collapsed, both read from one
 * state snapshot.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.components.TreePath
import elnovia.model.components.TreeState

internal class TreeLinearizeRecentlyCollapsed(
  private val treeState: StateCell<TreeState>,
  private val path: TreePath,
) : (ElnoviaContext) -> Boolean {
  override fun invoke(cc: ElnoviaContext): Boolean {
    val state = cc.read(treeState)
    // A null recentlyToggled never equals the non-null path, so it yields false.
    return state.recentlyToggled == path && !state.expansions.contains(state.recentlyToggled)
  }
}
