/*
 * Maps any string to null, whatever its content.
 */
package elnovia.ui.components

internal object NullStringMapper : (String) -> Nothing? {
  override fun invoke(it: String): Nothing? {
    return null
  }
}
