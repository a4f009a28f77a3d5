/*
 * Steps an index back by one and wraps, so with maxFramesAhead 3 the value 0 becomes 2. Adding
 * maxFramesAhead first keeps the sum non-negative.
 */
package elnovia.ui.core


internal class InputLagPreviousFrame(private val maxFramesAhead: Int) : (Int) -> Int {
  override operator fun invoke(it: Int): Int = (it + maxFramesAhead - 1).mod(maxFramesAhead)
}
