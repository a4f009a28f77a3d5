/*
 * Handles a wheel scroll by converting both offset components from pixels to Dp with the given
 * density and passing them to scrollByDelta.
 */
package fleet.compose.theme.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import elnovia.StateCell
import elnovia.ui.core.ScrollState
import elnovia.ui.core.scrollByDelta

private class ScrollBarWheelInput(private val scrollState: StateCell<ScrollState>) : (Density, Offset) -> Boolean {
    override fun invoke(density: Density, scroll: Offset): Boolean {
        scrollByDelta(scrollState, with(density) { scroll.x.toDp() }, with(density) { scroll.y.toDp() })
        // This is returned on every call, whatever the delta, zero included.
        return true
    }
}

internal fun scrollBarWheelInput(scrollState: StateCell<ScrollState>): (Density, Offset) -> Boolean = ScrollBarWheelInput(scrollState)
