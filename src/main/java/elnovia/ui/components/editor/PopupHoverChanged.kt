/*
 * Tracks which popups are under the pointer. It clears the editor's hover data once neither any
 * popup nor the editor itself is hovered.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.MutableState
import elnovia.ClosureContext
import elnovia.StateCell

private class PopupHoverChanged(
  val hoveredPopupKeysState: MutableState<Set<String>>,
  val popup: EditorPopup,
  val editorHoverState: MutableState<Boolean>,
  val hoverDataState: StateCell<EditorHoverData?>,
) : (ClosureContext, Boolean) -> Unit {
  override fun invoke(context: ClosureContext, isHovered: Boolean) {
    if (isHovered) {
      // The plus and minus operators return a new set, and assigning that set notifies the
      // MutableState. Adding a present key, or removing an absent one, leaves the contents as they
      // were.
      hoveredPopupKeysState.value = hoveredPopupKeysState.value + popup.key
    } else {
      hoveredPopupKeysState.value = hoveredPopupKeysState.value - popup.key
    }
    // With two popups hovered, leaving one keeps the hover data. Leaving both while the editor is
    // not hovered clears it.
    if (hoveredPopupKeysState.value.isEmpty() && !editorHoverState.value) {
      hoverDataState.update(ClearHoverData)
    }
  }
}

/** What tells [popup]'s hover to the editor: the hovered popups' keys, and the hover data cleared once none is hovered. */
internal fun popupHoverChanged(
  hoveredPopupKeysState: MutableState<Set<String>>,
  popup: EditorPopup,
  editorHoverState: MutableState<Boolean>,
  hoverDataState: StateCell<EditorHoverData?>,
): (ClosureContext, Boolean) -> Unit = PopupHoverChanged(hoveredPopupKeysState, popup, editorHoverState, hoverDataState)
