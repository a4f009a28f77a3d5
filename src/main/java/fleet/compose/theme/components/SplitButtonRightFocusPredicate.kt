/*
 * Update function that ignores the old value and returns isFocused, which is true only when this
 * node itself holds focus.
 */
package fleet.compose.theme.components

import androidx.compose.ui.focus.FocusState

internal class SplitButtonRightFocusPredicate(private val focusState: FocusState): (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean {
    return focusState.isFocused
  }
}
