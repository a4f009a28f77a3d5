/*
 * Sets the dragging flag on the shared OriginalBounds to false when a horizontal border drag ends.
 */
package fleet.compose.theme.layout

import elnovia.ClosureContext

private class HorizontalBorderDragEnd(private val originalBounds: OriginalBounds) :
    (ClosureContext) -> Unit {
    override fun invoke(context: ClosureContext) {
        originalBounds.dragging = false
    }
}
