/*
 * Runs when the pointer leaves a list item: it always clears the item's hovered flag and may reset
 * the list cursor through ClearCursorState.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.cursorVisible

internal class HoverExitHandler(val filteredListModel: ListModel<*>, val window: Window,
    val hovered: MutableState<Boolean>, val listItemKey: Any,
    val listItemSelectable: Boolean) : (
    AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(scope: AwaitPointerEventScope, event: PointerEvent) {
    hovered.value = false
    // The cursor is only touched when the list resets on mouse leave and the window cursor is
    // visible.
    if (filteredListModel.options.resetCursorOnMouseLeave && window.cursorVisible) {
      // For example, leaving the item the cursor rests on empties the cursor, while leaving a
      // different selectable item leaves the state unchanged.
      filteredListModel.state.update(ClearCursorState(listItemKey, listItemSelectable))
    }
  }
}
