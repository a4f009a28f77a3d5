/*
 * Handles pointer movement over a list item. It marks the item as hovered and, when the list
 * updates its cursor on hover, moves the cursor onto this item. If the item is not selectable, it
 * invalidates the cursor instead.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import elnovia.model.performAction
import elnovia.readNonReactive
import elnovia.ui.core.FocusNode
import elnovia.ui.core.Initiator
import elnovia.ui.events.HandlerScope

internal class ItemHoverHandler(val filteredListModel: ListModel<*>, val listItemKey: Any,
    val listItemSelectable: Boolean, val focusNode: FocusNode, val listItem: ListItem,
    val listActions: ListActions,
    val hovered: MutableState<Boolean>) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(scope: AwaitPointerEventScope, event: PointerEvent) {
    // Any consumed change in the event means another handler took it, so hover is ignored.
    if (event.changes.all { !it.isConsumed }) {
      hovered.value = true
      // Skips the work when the cursor already rests on this item, so repeated move events do not
      // re-run selection.
      if (filteredListModel.state.readNonReactive().cursorKey != listItemKey && filteredListModel.options.updateCursorOnHover) {
        if (listItemSelectable) {
          HandlerScope(focusNode,
              Initiator.MouseEvent).actionContext.put(ListDataKeys.targetItem, listItem,
              ListDataKeys.targetItem).performAction(listActions.selectTargetItem)
        }
        else {
          // Hovering a non-selectable item leaves an invalid cursor; HoverExitHandler's
          // ClearCursorState later empties it on exit.
          filteredListModel.invalidateCursor()
        }
      }
    }
  }
}
