package elnovia.ui.components.tree

import elnovia.ReadScope

/** Children provider for a tree item that has no children. */
internal object NoChildren : (ReadScope) -> List<*> {
  override fun invoke(scope: ReadScope): List<*> = emptyList<Nothing>()
}
