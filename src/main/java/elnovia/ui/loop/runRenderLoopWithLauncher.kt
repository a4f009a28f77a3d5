/*
 * Gets a render loop and frame clock from withRenderLoopAndFrameClockSync for the given bindings
 * and root, then passes both to launchRenderLoop; the lambda's receiver scope becomes the scope
 * the launcher runs on.
 */
package elnovia.ui.loop

import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.CoroutineScope
import elnovia.Bindings
import elnovia.ElnoviaContext

internal suspend fun runRenderLoopWithLauncher(
    bindings: Bindings,
    root: ElnoviaContext.() -> Unit,
    launcher: suspend CoroutineScope.(Pair<RenderLoop, MonotonicFrameClock>) -> Unit,
) {
    withRenderLoopAndFrameClockSync(bindings, root) { renderLoop, monotonicFrameClock ->
        launchRenderLoop(launcher, this, renderLoop, monotonicFrameClock)
    }
}
