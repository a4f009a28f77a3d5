/*
 * Wraps a Boolean invalidation check so that each call runs it through the interceptor and returns
 * whatever execute returns.
 */
package elnovia.ui.loop

import elnovia.CallbackInterceptor

internal class TryToInvalidateCurrentFrameAction(
    private val interceptor: CallbackInterceptor,
    private val f: () -> Boolean,
) : () -> Boolean {
    override operator fun invoke(): Boolean = interceptor.execute(f)
}
