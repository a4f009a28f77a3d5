/*
 * Confirms a clicked list item: for selectable items only, it pulls focus to the list when the
 * list lacks it, then runs the confirm action with the item as target.
 */
package elnovia.ui.components.list

import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.Cell
import elnovia.model.performAction
import elnovia.readNonReactive
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.events.HandlerScope

internal class ConfirmClickHandler(val listItem: ListItem, val listFocusState: Cell<Boolean>,
    val focusTarget: FocusTargetScope,
    val listActions: ListActions) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(scope: HandlerScope, change: PointerInputChange) {
    if (listItem.selectable) {
      if (!listFocusState.readNonReactive()) {
        focusTarget.focusRequester.requestFocus()
      }
      // The item is put under targetItem in a copy of the handler's action context, so the confirm
      // action acts on this clicked item.
      scope.actionContext.put(ListDataKeys.targetItem, listItem, ListDataKeys.targetItem).performAction(
          listActions.confirmCursorItem)
    }
  }
}
