/*
 * Moves the caret rectangle toward each new target with an 80 ms eased tween and returns the
 * animated state. Moves therefore appear gradual rather than instant.
 */
package elnovia.ui.components.editor

import androidx.compose.animation.core.Ease
import androidx.compose.animation.core.animateRectAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.enterScope
import elnovia.impl.exitScope

internal object SmoothCursorPositionFunction : (ElnoviaContext, Rect) -> State<Rect> {
    override fun invoke(boundary: ElnoviaContext, targetRect: Rect): State<Rect> {
        // Density is read first because it is the argument that opens the outer scope.
        val density = with(boundary) { LocalDensity.current }

        // The animation state is scoped by the current density
        boundary.elnoviaState?.enterScope(density)

        Runtime.enterScope(boundary, 1538)
        val state = boundary.animateRectAsState(
            targetValue = targetRect,
            animationSpec = tween(
                durationMillis = 80,
                easing = Ease,
            ),
        )
        Runtime.exitScope(boundary)

        // Scopes close in the reverse order they were opened: the runtime scope first, then the
        // density scope. If elnoviaState is null, only the runtime scope applies.
        boundary.elnoviaState?.exitScope()
        return state
    }
}
