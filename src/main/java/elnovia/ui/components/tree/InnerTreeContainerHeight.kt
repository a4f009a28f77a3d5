/*
 * Supplies the container's height in pixels from the stored layout coordinates, or null while no
 * coordinates have been stored.
 */
package elnovia.ui.components.tree

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class InnerTreeContainerHeight(
	private val containerCoordinatesDelegate: MutableState<LayoutCoordinates?>
) : () -> Int? {
	override operator fun invoke(): Int? {
		return containerCoordinatesDelegate.value?.size?.height
	}
}
