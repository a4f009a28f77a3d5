/*
 * Update function that ignores the current flag and always returns false.
 */
package elnovia.ui.components.list

object AlwaysFalse : (Boolean) -> Boolean {
  override fun invoke(current: Boolean): Boolean = false
}
