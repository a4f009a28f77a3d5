/*
 * Supplies false as the default value each time it is invoked.
 */
package elnovia.ui.core

private object LocalRepaintHighlightDefault : () -> Boolean {
  override fun invoke() = false
}
