/*
 * Update function that drops the previous value and returns hasFocus, which is true when this node
 * or a descendant is focused.
 */
package fleet.compose.theme.components

import androidx.compose.ui.focus.FocusState

internal class SplitButtonLeftFocusPredicate(private val focusState: FocusState): (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean {
    return focusState.hasFocus
  }
}
