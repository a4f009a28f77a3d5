/*
 * Always returns null as the SearchData value.
 */
package elnovia.ui.components.list

internal object NoSearchData : () -> SearchData? {
  override fun invoke(): SearchData? = null
}
