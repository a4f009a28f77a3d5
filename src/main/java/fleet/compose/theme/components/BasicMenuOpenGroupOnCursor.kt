package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import elnovia.ReadScope
import elnovia.model.PerformScope
import elnovia.ui.components.list.ListModel
import elnovia.ui.components.list.listCursor

// Opens the submenu of the group under the list cursor, otherwise lets the action propagate.
private class BasicMenuOpenGroupOnCursor(
  private val listModel: ListModel<MenuItem>,
  private val activeSubmenuState: MutableState<ActiveSubmenuState?>
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    val cursorItem = with(ReadScope.empty) { listCursor(listModel) }
    if (cursorItem != null && cursorItem.item is MenuItem.Group) {
      activeSubmenuState.value = ActiveSubmenuState(cursorItem.key, true, true, false)
    } else {
      callback.propagate()
    }
  }
}

/** The Open Submenu action's callback: opens the group under the cursor, else lets the action propagate. */
internal fun openGroupOnCursor(listModel: ListModel<MenuItem>, activeSubmenuState: MutableState<ActiveSubmenuState?>): (PerformScope) -> Unit =
  BasicMenuOpenGroupOnCursor(listModel, activeSubmenuState)
