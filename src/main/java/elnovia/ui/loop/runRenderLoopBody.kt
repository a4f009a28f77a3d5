/*
 * Runs the suspending body with this scope as its receiver and returns when the body finishes.
 */
package elnovia.ui.loop

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runRenderLoopBody(body: suspend CoroutineScope.() -> Unit) {
    body()
}
