/*
 * Adds a path to expansions and autoExpansions, at most once per path.
 */
package elnovia.ui.components.tree

import elnovia.model.components.TreePath
import elnovia.model.components.TreeState

internal class TreeLinearizeAutoExpand(private val path: TreePath) :
  (TreeState) -> TreeState {
  override fun invoke(prev: TreeState): TreeState {
    // A path already in autoExpansions returns prev unchanged, even when expansions no longer
    // holds that path.
    return if (!prev.autoExpansions.contains(path)) {
      prev.copy(
        expansions = prev.expansions.add(path),
        autoExpansions = prev.autoExpansions.add(path),
      )
    } else prev
  }
}
