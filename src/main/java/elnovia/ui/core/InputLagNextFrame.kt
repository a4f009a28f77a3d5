/*
 * Advances an index by one and wraps at maxFramesAhead, so with 3 the value 2 becomes 0.
 * maxFramesAhead must be positive.
 */
package elnovia.ui.core


internal class InputLagNextFrame(private val maxFramesAhead: Int) : (Int) -> Int {
  override operator fun invoke(it: Int): Int = (it + 1).mod(maxFramesAhead)
}
