package elnovia.ui.components.editor

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.OverlayData
import elnovia.ui.core.PlacementContext
import elnovia.ui.core.performLayout

/** Reports the popup not hovered once the hover effect leaves. */
internal fun hoverEffect(onHover: (ClosureContext, Boolean) -> Unit, boundary: ElnoviaContext) = PopupDisposableEffect(onHover, boundary)

/** A press on the popup focuses it. */
internal suspend fun PointerInputScope.requestFocusOnGesture(focusRequester: FocusRequester) = popupFocusGestures(focusRequester)

/** One gesture of the pointer entering the popup and leaving it, told to [onHover]. */
internal fun hoverGesture(onHover: (ClosureContext, Boolean) -> Unit, boundary: ElnoviaContext): suspend AwaitPointerEventScope.() -> Unit =
  { awaitHover(onHover, boundary) }

/**
 * Places [popup] below the line of its offset, moved by its offset function and kept inside the host, clear of the
 * [contentPaddingStart] px of the scroll bar's area at its end.
 */
internal fun PlacementContext.placePopup(
  popup: EditorPopup, overlayData: OverlayData, viewport: EditorViewport, lineHeight: Dp, contentPaddingStart: Int, layoutBuilder: LayoutBuilder,
) {
  val host = overlayData.hostSize
  val thunk = performLayout(layoutBuilder, Constraints(maxWidth = host.width, maxHeight = host.height))
  val anchor = viewport.offsetToPoint(popup.offset) ?: DpOffset(viewport.textLeft, 0.dp)
  val point = toOffset(EditorPopupOffsetFunction(this, DpOffset(anchor.x, anchor.y + lineHeight)))
  val x = (overlayData.anchorBounds.left + point.x.toInt()).coerceAtMost(host.width - contentPaddingStart - thunk.width).coerceAtLeast(0)
  val y = (overlayData.anchorBounds.top + point.y.toInt()).coerceAtMost(host.height - thunk.height).coerceAtLeast(0)
  place(IntOffset(x, y), thunk)
}
