package elnovia.ui.components.tree

import elnovia.model.components.TreePath

/** Steps from a path to its parent path when collecting the paths to expand. */
internal object TreeAdjustCursorToExpand : (TreePath) -> TreePath? {
  override fun invoke(path: TreePath): TreePath? = path.parentPath
}
