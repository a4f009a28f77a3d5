/*
 * Defines a frame clock carried in the coroutine context; the top-level withFrameNanos finds it by
 * its Key and throws IllegalStateException when none is installed.
 */
package androidx.compose.runtime

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

interface MonotonicFrameClock : CoroutineContext.Element {
  suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R

  override val key: CoroutineContext.Key<*> get() = Key

  companion object Key : CoroutineContext.Key<MonotonicFrameClock>
}

suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
  checkNotNull(coroutineContext[MonotonicFrameClock]) { "No MonotonicFrameClock in the coroutine context" }
    .withFrameNanos(onFrame)
