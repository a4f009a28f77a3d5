/*
 * On each layout-coordinates callback, writes the same coordinates to both a Compose state and an
 * atomic reference, so readers outside composition see the latest value too.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import fleet.util.AtomicRef
import elnovia.ClosureContext

private class InnerEditorCoordinatesUpdater(
  private val coordinates: MutableState<LayoutCoordinates?>,
  private val coordinatesRef: AtomicRef<LayoutCoordinates?>,
) : (ClosureContext, LayoutCoordinates) -> Unit {

  override fun invoke(scope: ClosureContext, it: LayoutCoordinates) {
    coordinates.value = it
    coordinatesRef.set(it)
  }
}
