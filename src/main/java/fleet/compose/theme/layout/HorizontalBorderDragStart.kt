/*
 * Sets the dragging flag on the shared OriginalBounds to true when a horizontal border drag
 * begins.
 */
package fleet.compose.theme.layout

import elnovia.ClosureContext

private class HorizontalBorderDragStart(private val originalBounds: OriginalBounds) :
    (ClosureContext) -> Unit {
    override fun invoke(context: ClosureContext) {
        originalBounds.dragging = true
    }
}
