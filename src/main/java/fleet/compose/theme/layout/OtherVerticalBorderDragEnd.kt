/*
 * Sets the dragging flag on the shared OriginalBounds to false when this vertical border drag
 * ends.
 */
package fleet.compose.theme.layout

import elnovia.ClosureContext

private class OtherVerticalBorderDragEnd(private val originalBounds: OriginalBounds) :
    (ClosureContext) -> Unit {
    override fun invoke(context: ClosureContext) {
        originalBounds.dragging = false
    }
}
