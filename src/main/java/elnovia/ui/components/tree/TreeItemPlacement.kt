/*
 * Places background, content and optional right content at the origin in that order, so each later
 * child draws over the earlier ones.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.layout.Placeable

internal class TreeItemPlacement(private val backgroundPlaceable: Placeable, private val contentPlaceable: Placeable, private val rightContentPlaceable: Placeable?) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(scope: Placeable.PlacementScope) {
    with(scope) {
      backgroundPlaceable.place(0, 0)
      contentPlaceable.place(0, 0)
      rightContentPlaceable?.place(0, 0)
    }
  }
}
