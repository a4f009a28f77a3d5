/*
 * Places the split button's parts: the border at the origin, the separator just after the left
 * button, and the right button just after the separator.
 */
package fleet.compose.theme.components

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

internal class SplitButtonLayout(
  private val border: Placeable,
  private val separator: Placeable,
  private val leftButton: Placeable,
  private val focusLeftButton: Boolean,
  private val rightButton: Placeable
) : (PlacementScope) -> Unit {
  override fun invoke(placementScope: PlacementScope) {
    with(placementScope) {
      border.place(0, 0)
      separator.place(leftButton.width, 0)
      // A focused left button gets z-index 3 and draws above the right button, which has 2. An
      // unfocused one gets 1 and stays below.
      leftButton.place(0, 0, 1F + if (focusLeftButton) 2F else 0F)
      // Example: a left button 80 px wide and a separator 1 px wide put the right button at x =
      // 81.
      rightButton.place(leftButton.width + separator.width, 0, 2F)
    }
  }
}
