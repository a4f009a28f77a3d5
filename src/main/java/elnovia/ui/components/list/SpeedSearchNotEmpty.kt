/*
 * Reports results unless the SearchData has an empty item list; null SearchData or items count as
 * non-empty.
 */
package elnovia.ui.components.list

class SpeedSearchNotEmpty(private val updatedSearchData: SearchData?) : (Boolean) -> Boolean {
  override fun invoke(hadResults: Boolean): Boolean = !(updatedSearchData?.items?.isEmpty() == true)
}
