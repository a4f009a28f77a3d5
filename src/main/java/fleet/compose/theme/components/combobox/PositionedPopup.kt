package fleet.compose.theme.components.combobox

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

import fleet.compose.foundation.contextActions

import elnovia.ElnoviaContext
import elnovia.model.ActionId
import elnovia.model.CommonTrigger
import elnovia.model.buildAction
import elnovia.ui.components.PopupFocusPolicy
import elnovia.ui.components.PopupPlace
import elnovia.ui.components.PopupPosition
import elnovia.ui.components.withPopup
import elnovia.ui.core.emitLayout
import elnovia.ui.core.layoutBuilderStackCompositionLocal
import elnovia.ui.withModifier

/** A popup's [target] point is put at the [anchor] point of what it is anchored to. */
data class PopupAlignment(val anchor: Alignment, val target: Alignment)

/**
 * Shows [content] in a popup anchored to the layout emitted just before it (the popup's parent content):
 * at the side [alignment] names, flipped to the other side when it does not fit. The popup takes the focus;
 * ClosePopup, Escape (Cancel), a press outside the popup or the focus leaving it calls [onDismissRequest].
 */
fun ElnoviaContext.PositionedPopup(
  alignment: PopupAlignment,
  onDismissRequest: () -> Unit,
  content: ElnoviaContext.() -> Unit,
) {
  val anchor = getCurrent(layoutBuilderStackCompositionLocal).takeLast()
  val close = buildAction(ActionId("ClosePopup"), "Close Popup") {
    shortcut(CommonTrigger.ClosePopup)
    shortcut(CommonTrigger.Cancel)
    callback { onDismissRequest() }
  }
  withPopup({ withModifier(Modifier.contextActions(close), content) }, shown = true, position = alignment.toPosition(), focusPolicy = PopupFocusPolicy.CloseOnUnfocus) {
    anchor?.let { emitLayout(it) }
  }
}

/** The side of the anchor that [PopupAlignment] puts the popup at: where the target's opposite edge meets the anchor's. */
private fun PopupAlignment.toPosition(): PopupPosition {
  val unit = IntSize(2, 2)
  val a = anchor.align(IntSize.Zero, unit, LayoutDirection.Ltr)
  val t = target.align(IntSize.Zero, unit, LayoutDirection.Ltr)
  val place = when {
    a.y == 2 && t.y == 0 -> PopupPlace.Bottom
    a.y == 0 && t.y == 2 -> PopupPlace.Top
    a.x == 2 && t.x == 0 -> PopupPlace.Right
    a.x == 0 && t.x == 2 -> PopupPlace.Left
    else -> PopupPlace.Bottom
  }
  return PopupPosition(place = place)
}
