/*
 * Sets the dragging flag on the shared OriginalBounds to false when a corner drag ends.
 */
package fleet.compose.theme.layout

import elnovia.ClosureContext

private class CornerDragEnd(private val originalBounds: OriginalBounds) : (ClosureContext) -> Unit {
    override fun invoke(context: ClosureContext) {
        originalBounds.dragging = false
    }
}
