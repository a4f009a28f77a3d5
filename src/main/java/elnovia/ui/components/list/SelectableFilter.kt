/*
 * Passes an (index, item) pair only when its item, cast to ListItem, is selectable.
 */
package elnovia.ui.components.list

object SelectableFilter : (Pair<*, *>) -> Boolean {
  override fun invoke(indexedItem: Pair<*, *>): Boolean = (indexedItem.component2() as ListItem).selectable
}
