package elnovia.ui.core

import kotlin.jvm.internal.Lambda

internal class InputLagPreviousFrame(private val maxFramesAhead: Int) : Lambda<Int>(1), (Int) -> Int {
  /**
   * Steps back with wrap-around: with 3, 0 becomes 2. Results stay within 0 to maxFramesAhead - 1.
   */
  override operator fun invoke(it: Int): Int = (it + maxFramesAhead - 1).mod(maxFramesAhead)
}
