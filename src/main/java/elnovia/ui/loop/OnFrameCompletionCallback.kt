/*
 * Wraps a frame-completion block so that each call forwards the same ClosureContext and FrameInfo
 * to it inside the interceptor's execute, and lets the interceptor control how and whether it
 * runs.
 */
package elnovia.ui.loop

import elnovia.CallbackInterceptor
import elnovia.ClosureContext

internal class OnFrameCompletionCallback(
    private val interceptor: CallbackInterceptor,
    private val block: (ClosureContext, RenderLoop.FrameInfo) -> Unit,
) : (ClosureContext, RenderLoop.FrameInfo) -> Unit {
    override operator fun invoke(closureContext: ClosureContext, frameInfo: RenderLoop.FrameInfo) {
        interceptor.execute { block(closureContext, frameInfo) }
    }
}
