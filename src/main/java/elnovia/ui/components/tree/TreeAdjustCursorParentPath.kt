package elnovia.ui.components.tree

import elnovia.model.components.TreePath

/** Steps from a cursor path to its parent path. */
internal object TreeAdjustCursorParentPath : (TreePath) -> TreePath? {
  override fun invoke(path: TreePath): TreePath? = path.parentPath
}
