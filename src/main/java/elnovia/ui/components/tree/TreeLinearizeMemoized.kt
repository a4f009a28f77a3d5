/*
 * Runs linearize for one child item at the given level and selectability, and returns its
 * TreeEntry list unchanged.
 */
package elnovia.ui.components.tree

import fleet.util.bifurcan.List
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.components.TreePath
import elnovia.model.components.TreeState
import elnovia.impl.Runtime

internal class TreeLinearizeMemoized(
  private val treeState: StateCell<TreeState>,
  private val cachedChildItem: CachedTreeItem<*>,
  private val path: TreePath,
  private val newLevel: Int,
  private val isSubtreeSelectable: Boolean,
): (ElnoviaContext) -> List<TreeEntry> {
  override fun invoke(cc: ElnoviaContext): List<TreeEntry> {
    // enterScope and exitScope bracket the linearize call, and the result is held until exitScope
    // has run.
    Runtime.enterScope(cc, 2008)
    val result =
    cc.linearize(
        treeState,
        cachedChildItem,
        path,
        newLevel,
        isSubtreeSelectable,
      )
    Runtime.exitScope(cc)
    return result
  }
}
