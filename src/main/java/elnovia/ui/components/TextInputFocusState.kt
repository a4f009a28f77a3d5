/*
 * Wraps a focus-state holder in a getter, so that each call reads the holder's current value.
 */
package elnovia.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private fun TextInputFocusState(focusStateDelegate: MutableState<FocusState>): () -> FocusState? {
  return { focusStateDelegate.value }
}

internal fun textInputFocusState(focusStateDelegate: MutableState<FocusState>): () -> FocusState? = TextInputFocusState(focusStateDelegate)
