/*
 * Reads an item's children in a context and wraps each in a new CachedTreeItem.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext

internal class TreeLinearizeChildren(private val cachedTreeItem: CachedTreeItem<*>) :
  (ElnoviaContext) -> List<CachedTreeItem<*>> {
  /**
   * Children are read again on every call, and earlier wrappers are not reused.
   */
  override fun invoke(cc: ElnoviaContext): List<CachedTreeItem<*>> =
    cachedTreeItem.item.children
      .invoke(cc)
      .map { CachedTreeItem(it, null) }
}
