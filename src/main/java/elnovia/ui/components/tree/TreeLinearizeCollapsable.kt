/*
 * A state update that adds a path to notCollapsable and keeps every other TreeState field as it
 * was.
 */
package elnovia.ui.components.tree

import elnovia.model.components.TreePath
import elnovia.model.components.TreeState

internal class TreeLinearizeCollapsable(private val path: TreePath) : (TreeState) -> TreeState {
  override fun invoke(it: TreeState) = it.copy(notCollapsable = it.notCollapsable.add(path))
}
