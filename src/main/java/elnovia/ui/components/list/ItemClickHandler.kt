/*
 * Handles a click on a list item. It first pulls focus to the list if needed, even for
 * non-selectable items. For selectable items it cancels a search that the item does not match,
 * then picks one selection action from the keyboard modifiers and optionally confirms the item
 * afterwards.
 */
package elnovia.ui.components.list

import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.Cell
import elnovia.model.performAction
import elnovia.readNonReactive
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.events.HandlerScope
import elnovia.ui.events.KeyboardModifiers
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.extensions.SHIFT

internal class ItemClickHandler(val listFocusState: Cell<Boolean>,
    val focusTarget: FocusTargetScope, val listItem: ListItem, val filteredListModel: ListModel<*>,
    val listItemKey: Any,
    val listActions: ListActions) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(scope: HandlerScope, change: PointerInputChange) {
    if (!listFocusState.readNonReactive()) {
      focusTarget.focusRequester.requestFocus()
    }
    if (listItem.selectable) {
      val searchData = filteredListModel.searchData.readNonReactive()
      val searchMatch = searchData != null && searchData.index != null && listItemKey in searchData.index
      // Clicking outside the search results cancels the search; the cancel callback may be null.
      if (!searchMatch && searchData != null) {
        searchData.cancelSearch?.invoke()
      }
      val actionContext = scope.actionContext.put(ListDataKeys.targetItem, listItem, ListDataKeys.targetItem)
      // The multi-select modifier wins over Shift: holding both toggles the item instead of
      // selecting a range. Both need multiSelectionEnabled, or a plain select runs.
      if (KeyboardModifiers.state.multiSelect && filteredListModel.options.multiSelectionEnabled) {
        actionContext.performAction(listActions.toggleItemSelection)
      }
      else {
        if (KeyboardModifiers.state.has(ModifierKey.SHIFT) && filteredListModel.options.multiSelectionEnabled) {
          actionContext.performAction(listActions.selectItemRange)
        }
        else {
          actionContext.performAction(listActions.selectTargetItem)
        }
      }
      // Confirmation runs after the selection action, on the same action context with this item as
      // target.
      if (filteredListModel.options.confirmOnClick) {
        actionContext.performAction(listActions.confirmCursorItem)
      }
    }
  }
}
