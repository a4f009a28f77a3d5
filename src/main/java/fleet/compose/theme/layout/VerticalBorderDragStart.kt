/*
 * Sets the dragging flag on the shared OriginalBounds to true when a vertical border drag begins;
 * VerticalBorderDragEnd sets it back to false.
 */
package fleet.compose.theme.layout

import elnovia.ClosureContext

private class VerticalBorderDragStart(private val originalBounds: OriginalBounds) :
    (ClosureContext) -> Unit {
    override fun invoke(context: ClosureContext) {
        originalBounds.dragging = true
    }
}
