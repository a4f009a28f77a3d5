package elnovia.ui.components.tree

import elnovia.model.components.TreePath

/** Maps a cursor path to its key. */
internal object TreeAdjustCursorKey : (TreePath) -> Any? {
  override fun invoke(path: TreePath): Any = path.key
}
