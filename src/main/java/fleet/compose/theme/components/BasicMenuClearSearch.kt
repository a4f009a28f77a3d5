package fleet.compose.theme.components

import elnovia.model.PerformScope
import elnovia.readNonReactive
import elnovia.ui.components.TextInputModel
import elnovia.ui.components.createTextInputData

// Clears a non-empty search input; otherwise the action propagates.
private class BasicMenuClearSearch(private val searchInputModel: TextInputModel?) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    val state = searchInputModel?.state
    when {
      state == null -> callback.propagate()
      readNonReactive(state).content != "" -> state.update { createTextInputData() }
      else -> callback.propagate()
    }
  }
}

/** The Clear Search action's callback: clears the search text, else lets the action propagate. */
internal fun clearSearch(searchInputModel: TextInputModel?): (PerformScope) -> Unit = BasicMenuClearSearch(searchInputModel)
