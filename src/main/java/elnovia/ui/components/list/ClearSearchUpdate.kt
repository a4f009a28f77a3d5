/*
 * Always resets search data to null, ignoring the current search data and the given map.
 */
package elnovia.ui.components.list

internal object ClearSearchUpdate : (SearchData?, Map<*, *>) -> SearchData? {
  override fun invoke(searchData: SearchData?, map: Map<*, *>): SearchData? =
    null
}
