/*
 * Writes a list's cursor, selection, scroll command and anchor back into a tree state, reversing
 * linearizedListState; every other tree field stays as copied.
 */
package elnovia.ui.components.tree

import kotlinx.collections.immutable.PersistentSet
import elnovia.model.components.TreePath
import elnovia.model.components.TreeState
import elnovia.ui.components.list.ListState

private object LinearizedTreeState : (TreeState, ListState) -> TreeState {
  /**
   * List keys are cast back to TreePath, so this holds only when the list was built from tree
   * paths.
   */
  override fun invoke(treeState: TreeState, listState: ListState): TreeState =
    treeState.copy(
      cursor = listState.cursorKey as TreePath?,
      selection = listState.selection as PersistentSet<TreePath>,
      scrollCommand = listState.scrollCommand,
      multiSelectionAnchor = listState.multiSelectionAnchorKey as TreePath?)
}

/** The tree state with the list's cursor, selection and scroll written back. */
internal val linearizedTreeState: (TreeState, ListState) -> TreeState = LinearizedTreeState
