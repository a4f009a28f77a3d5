/*
 * Always supplies the constant false.
 */
package elnovia.ui.core


internal object VsyncNotAnimating : () -> Boolean {
  override operator fun invoke(): Boolean = false
}
