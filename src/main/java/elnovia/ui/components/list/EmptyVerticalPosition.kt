/*
 * Maps every item index to EMPTY_VERTICAL_POSITION, ignoring the index; InnerListLayout returns it
 * for empty lists.
 */
package elnovia.ui.components.list

import elnovia.ui.components.EMPTY_VERTICAL_POSITION
import elnovia.ui.components.ItemVerticalPosition

internal object EmptyVerticalPosition : (Int) -> ItemVerticalPosition {
  override fun invoke(index: Int): ItemVerticalPosition = EMPTY_VERTICAL_POSITION
}
