package elnovia.ui.loop

import androidx.compose.runtime.MonotonicFrameClock
import fleet.util.async.HandleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import elnovia.Bindings
import elnovia.ElnoviaContext

/**
 * Starts the render handle and runs [body] with a [RenderLoop] and a [MonotonicFrameClock] in its context.
 */
internal suspend fun HandleScope.renderLoopBlock(
  bindings: Bindings,
  root: ElnoviaContext.() -> Unit,
  body: suspend CoroutineScope.() -> Unit,
) {
  val renderHandle = handle {
    renderLoopHandle(bindings = bindings, root = root)
  }

  val renderLoop = object : RenderLoop {
    override suspend fun stopAndJoin() {
      renderHandle.shutdownAndWait()
    }

    // Cold flow: each collection waits for the render handle's result, then merges frames from the
    // loop in its first component.
    override val framesFlow: Flow<RenderLoop.FrameInfo>
      get() = flow { emit(renderHandle.await().first) }.flatMapMerge { it.framesFlow }
  }

  var actualMonotonicFrameClock: MonotonicFrameClock? = null

  // The real frame clock is taken from the render handle on the first frame request
  val monotonicFrameClock: MonotonicFrameClock = object : MonotonicFrameClock {
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R {
      // Only the first call waits on the handle; later calls reuse the cached clock.
      if (actualMonotonicFrameClock == null) {
        actualMonotonicFrameClock = renderHandle.await().second
      }

      val frameClock = actualMonotonicFrameClock!!
      return frameClock.withFrameNanos(onFrame)
    }
  }

  // Both objects become coroutine context elements, so body finds the loop and frame clock in its
  // context.
  val context = renderLoop + monotonicFrameClock
  withContext(context = context) { body() }
}
