/*
 * Initial value for the left button's focus cell: it starts unfocused.
 */
package fleet.compose.theme.components

internal object SplitButtonLeftHasFocusInit : () -> Boolean {
  override fun invoke(): Boolean {
    return false
  }
}
