/*
 * Update function that discards the previous SearchData and returns the constructor's value,
 * possibly null.
 */
package elnovia.ui.components.list

class ReplaceSearchData(private val updatedSearchData: SearchData?) : (SearchData?) -> SearchData? {
  override fun invoke(previous: SearchData?): SearchData? = updatedSearchData
}
