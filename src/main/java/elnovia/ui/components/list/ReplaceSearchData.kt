package elnovia.ui.components.list

class ReplaceSearchData(private val updatedSearchData: SearchData?) : (SearchData?) -> SearchData? {
  override fun invoke(p1: SearchData?): SearchData? = updatedSearchData
}
