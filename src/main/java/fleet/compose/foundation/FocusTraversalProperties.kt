/*
 * Makes a node unfocusable itself and cancels Next or Previous focus moves out of it.
 */
package fleet.compose.foundation

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal data object FocusTraversalProperties : (FocusProperties) -> Unit {
  override fun invoke(focusProperties: FocusProperties) {
    focusProperties.apply {
      canFocus = false
      // Cancel stops Next and Previous moves out of the node, while any other direction falls back
      // to the Default exit.
      exit = { direction, _ ->
        if (direction == FocusDirection.Next || direction == FocusDirection.Previous) {
          FocusRequester.Cancel
        }
        else {
          FocusRequester.Default
        }
      }
    }
  }
}
