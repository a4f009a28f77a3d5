package elnovia.ui.components.list

object HasDegree : (SpeedSearchMatchedItem) -> Boolean {
  override fun invoke(p1: SpeedSearchMatchedItem): Boolean = p1.degree > Int.MIN_VALUE
}
