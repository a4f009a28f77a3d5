/*
 * Layout callback that keeps the container's latest coordinates in a Compose MutableState, which
 * InnerTreeContainerHeight reads.
 */
package elnovia.ui.components.tree

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import elnovia.ClosureContext

internal class InnerTreeContainerCoordinatesUpdater(
	private val containerCoordinatesDelegate: MutableState<LayoutCoordinates?>
) : (ClosureContext, LayoutCoordinates) -> Unit {
	override operator fun invoke(scope: ClosureContext, coordinates: LayoutCoordinates) {
		// Writing Compose state invalidates its readers, so anything reading the height updates
		// after the container is laid out again.
		containerCoordinatesDelegate.value = coordinates
	}
}
