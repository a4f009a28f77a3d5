/*
 * Projects a tree's state onto the flat list state that renders its rows, passing cursor,
 * selection, scroll command and multi-selection anchor across unchanged, by position in
 * ListState's constructor.
 */
package elnovia.ui.components.tree

import elnovia.ClosureContext
import elnovia.model.components.TreeState
import elnovia.ui.components.list.ListState

private object LinearizedListState : (ClosureContext, TreeState) -> ListState {
  override fun invoke(context: ClosureContext, treeState: TreeState): ListState =
    ListState(treeState.cursor, treeState.selection, treeState.scrollCommand, treeState.multiSelectionAnchor)
}

/** The list state that a tree's state shows its list. */
internal val linearizedListState: (ClosureContext, TreeState) -> ListState = LinearizedListState
