package elnovia.ui.core.animation

import java.util.concurrent.atomic.AtomicInteger

/** How many animations are running; [withAnimation] asks for frames while it is above 0. */
class AnimationCounter(initial: Int) {
  private val count = AtomicInteger(initial)

  fun get(): Int = count.get()
  fun increment(): Int = count.incrementAndGet()
  fun decrement(): Int = count.decrementAndGet()
}
