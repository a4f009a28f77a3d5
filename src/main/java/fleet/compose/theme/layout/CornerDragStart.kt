/*
 * Sets the dragging flag on the shared OriginalBounds to true when a corner drag starts;
 * CornerDragEnd sets it back to false.
 */
package fleet.compose.theme.layout

import elnovia.ClosureContext

private class CornerDragStart(private val originalBounds: OriginalBounds) :
    (ClosureContext) -> Unit {
    override fun invoke(context: ClosureContext) {
        originalBounds.dragging = true
    }
}
