/*
 * A state update that hands selecting a path to the TreeState select extension.
 */
package elnovia.ui.components.tree

import elnovia.model.components.TreePath
import elnovia.model.components.TreeState
import elnovia.model.components.select

internal class TreeLinearizeSelect(private val path: TreePath) : (TreeState) -> TreeState {
  override fun invoke(it: TreeState) = it.select(path)
}
