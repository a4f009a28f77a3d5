/*
 * Checks that the render loop stays idle between changes, settles an invalidation raised during a
 * frame within that same frame, and runs a render-free frame when the clock is asked for one.
 */
package elnovia.ui.loop

import elnovia.Bindings
import elnovia.StateCell
import elnovia.state
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class RenderLoopTest {
  @Test
  fun `the loop runs a frame only on a change or a frame request, settles invalidations within it and reports it`() = runBlocking {
    val renders = AtomicInteger()
    lateinit var count: StateCell<Int>
    // (frame number, the count once the frame completed)
    val frames = Channel<Pair<Long, Int>>(Channel.UNLIMITED)
    suspend fun next() = withTimeout(5000) { frames.receive() }
    withRenderLoopAndFrameClockSync(Bindings.empty, {
      count = state { 0 }
      val value = read(count)
      renders.incrementAndGet()
      // an odd count is made even again before the frame completes
      if (value % 2 == 1) tryToInvalidateCurrentFrame(this) { count.update { it + 1 }; true }
      onFrameCompletion { _, info -> frames.trySend(info.frameNumber to count.get()) }
    }) { _, clock ->
      assertEquals(0L to 0, next())
      delay(200)
      assertNull(frames.tryReceive().getOrNull())
      assertEquals(1, renders.get())

      count.set(1)
      assertEquals(1L to 2, next())
      // The three renders are the first frame, then two within frame 1 as count goes from 1 to 2.
      // Frame 2 below, asked for through withFrameNanos, renders nothing.
      assertEquals(3, renders.get())

      val time = clock.withFrameNanos { it }
      assertEquals(2L, next().first)
      assertEquals(3, renders.get())
      assert(time > 0)
    }
  }
}
