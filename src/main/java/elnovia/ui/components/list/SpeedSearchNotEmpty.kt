package elnovia.ui.components.list

class SpeedSearchNotEmpty(private val updatedSearchData: SearchData?) : (Boolean) -> Boolean {
  override fun invoke(p1: Boolean): Boolean = !(updatedSearchData?.items?.isEmpty() == true)
}
