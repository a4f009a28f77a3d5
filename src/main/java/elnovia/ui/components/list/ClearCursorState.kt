package elnovia.ui.components.list

internal class ClearCursorState(val listItemKey: Any,
    val listItemSelectable: Boolean) : (ListState) -> ListState {
  // Empties the cursor if it rests on this item, or if this item is not selectable and the cursor is invalid.
  override fun invoke(currentState: ListState): ListState = when {
    currentState.cursorKey != listItemKey && (listItemSelectable || currentState.cursorKey != ListState.INVALID_CURSOR_KEY) -> currentState
    else -> currentState.emptyCursor()
  }
}
