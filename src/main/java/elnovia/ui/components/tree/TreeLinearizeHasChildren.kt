/*
 * Tells whether an item has children, evaluating its full children list on each call just to test
 * emptiness.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext

internal class TreeLinearizeHasChildren(private val cachedTreeItem: CachedTreeItem<*>) :
  (ElnoviaContext) -> Boolean {
  override fun invoke(cc: ElnoviaContext): Boolean =
    cachedTreeItem.item.children.invoke(cc).isNotEmpty()
}
