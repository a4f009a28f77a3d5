/*
 * Identity function on Long: returns its argument unchanged.
 */
package elnovia.ui.core

internal object ScrollAnimatedStartTime : (Long) -> Long {

  override fun invoke(
    it: Long
  ): Long =
    it
}
