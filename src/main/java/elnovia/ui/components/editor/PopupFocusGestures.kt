/*
 * For every gesture, waits for the first pointer down and then requests focus through the given
 * requester.
 */
package elnovia.ui.components.editor

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.popupFocusGestures(focusRequester: FocusRequester) {
  awaitEachGesture {
    awaitFirstDown()
    focusRequester.requestFocus()
  }
}
