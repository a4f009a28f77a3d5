/*
 * Gives the caret a position state that follows the target rectangle with no animation.
 * rememberUpdatedState keeps a remembered state whose value is replaced by the latest target on
 * each call.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Rect
import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal object InstantCursorPositionFunction : (ElnoviaContext, Rect) -> State<Rect> {
    override fun invoke(boundary: ElnoviaContext, targetRect: Rect): State<Rect> {
        Runtime.enterScope(boundary, 1539)
        val state = boundary.rememberUpdatedState(targetRect)
        Runtime.exitScope(boundary)
        return state
    }
}
