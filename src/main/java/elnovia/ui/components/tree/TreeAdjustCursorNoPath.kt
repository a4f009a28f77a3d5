package elnovia.ui.components.tree

import elnovia.ReadScope
import elnovia.model.components.TreePath

/** Yields no replacement cursor for any path. */
internal object TreeAdjustCursorNoPath : (ReadScope, TreePath) -> Nothing? {
  override fun invoke(scope: ReadScope, path: TreePath): Nothing? = null
}
