/*
 * Reads the search index from search data, giving an empty map when the search data or its index
 * is null.
 */
package elnovia.ui.components.list

import elnovia.ClosureContext

internal object SearchIndexLens : (ClosureContext, SearchData?) -> Map<*, *> {
  override fun invoke(closureContext: ClosureContext, searchData: SearchData?): Map<*, *> =
    searchData?.index ?: emptyMap<Any?, Any?>()
}
