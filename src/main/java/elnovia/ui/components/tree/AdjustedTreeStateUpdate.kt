/*
 * Wraps a tree-state update so the cursor is moved off nodes no longer shown before the caller's
 * function runs.
 */
package elnovia.ui.components.tree

import elnovia.CapturedBindings
import elnovia.ReadScope
import elnovia.Storage
import elnovia.model.components.TreePath
import elnovia.model.components.TreeState

internal class AdjustedTreeStateUpdate(
  private val capturedBindings: CapturedBindings,
  private val f: (TreeState) -> TreeState,
  private val cachedRoot: CachedTreeItem<*>,
  private val adjustMissingCursorFn: (ReadScope, TreePath) -> TreePath?,
  private val treeViewOptions: TreeViewOptions,
  private val indexStorage: Storage<*>,
) : (TreeState) -> TreeState {
  // Adjusts the cursor within a read scope restored from the captured bindings, then applies f.
  override fun invoke(state: TreeState): TreeState =
    with(ReadScope.withBindings(capturedBindings)) {
      // f gets the adjusted state; adjustCursor leaves it unchanged when there is no cursor,
      // indexStorage holds no set, or the cursor's row still shows.
      f.invoke(
        adjustCursor(
          state,
          cachedRoot,
          adjustMissingCursorFn,
          treeViewOptions,
          indexStorage,
        )
      )
    }
}
