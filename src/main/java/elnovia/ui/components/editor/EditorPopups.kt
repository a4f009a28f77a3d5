package elnovia.ui.components.editor

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import elnovia.ClosureContext
import elnovia.ElnoviaContext

/** Reports the popup not hovered once the hover effect leaves. */
internal fun hoverEffect(onHover: (ClosureContext, Boolean) -> Unit, boundary: ElnoviaContext) = PopupDisposableEffect(onHover, boundary)

/** A press on the popup focuses it. */
internal suspend fun PointerInputScope.requestFocusOnGesture(focusRequester: FocusRequester) = popupFocusGestures(focusRequester)

/** One gesture of the pointer entering the popup and leaving it, told to [onHover]. */
internal fun hoverGesture(onHover: (ClosureContext, Boolean) -> Unit, boundary: ElnoviaContext): suspend AwaitPointerEventScope.() -> Unit =
  { awaitHover(onHover, boundary) }
