/*
 * Keeps matched items whose degree is above Int.MIN_VALUE, dropping only that exact value.
 */
package elnovia.ui.components.list

object HasDegree : (SpeedSearchMatchedItem) -> Boolean {
  override fun invoke(matchedItem: SpeedSearchMatchedItem): Boolean = matchedItem.degree > Int.MIN_VALUE
}
