/*
 * Reads the list's search data through the context and is true only when its index is non-null and
 * contains this item's key.
 */
package elnovia.ui.components.list

import elnovia.ElnoviaContext

internal class IsSearchMatch(val filteredListModel: ListModel<*>, val listItemKey: Any) : (
    ElnoviaContext) -> Boolean {
  override fun invoke(context: ElnoviaContext): Boolean {
    val searchData = context.read(filteredListModel.searchData)
    return searchData != null && searchData.index != null && listItemKey in searchData.index
  }
}
