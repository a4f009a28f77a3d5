/*
 * Builds a focus group that, when focus enters it automatically, sends focus to the given
 * requester; any other entry uses the default choice.
 */
package fleet.compose.foundation

import androidx.compose.foundation.focusGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties

public fun Modifier.defaultFocusOnEnter(
  focusRequester: FocusRequester
): Modifier = this
  .focusProperties {
    enter = { direction, isAutomatic ->
      if (isAutomatic && direction == FocusDirection.Enter) focusRequester else FocusRequester.Default
    }
  }
  .focusGroup()
