package elnovia.ui.components.list

object AlwaysFalse : (Boolean) -> Boolean {
  override fun invoke(p1: Boolean): Boolean = false
}
