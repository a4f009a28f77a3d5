/*
 * Starts the render loop by calling the launcher as an extension on the given scope, with the
 * render loop and frame clock packed into one Pair; it suspends until the launcher returns.
 */
package elnovia.ui.loop

import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.CoroutineScope

internal suspend fun launchRenderLoop(
    launcher: suspend CoroutineScope.(Pair<RenderLoop, MonotonicFrameClock>) -> Unit,
    scope: CoroutineScope,
    renderLoop: RenderLoop,
    monotonicFrameClock: MonotonicFrameClock,
) {
    launcher(scope, renderLoop to monotonicFrameClock)
}
