/*
 * Initial value for the right button's focus cell: it starts unfocused.
 */
package fleet.compose.theme.components

internal object SplitButtonRightHasFocusInit : () -> Boolean {
  override fun invoke(): Boolean {
    return false
  }
}
