/*
 * Cursor supplier that always returns null, so no previous ListItem is given.
 */
package elnovia.ui.components.list

object NoPreviousCursor : () -> ListItem? {
  override fun invoke(): ListItem? = null
}
