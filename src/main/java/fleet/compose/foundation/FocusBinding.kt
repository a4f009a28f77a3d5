package fleet.compose.foundation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

import elnovia.ClosureContext
import elnovia.ReadScope

public class FocusBinding<T>(
  internal val selectedId: ReadScope.() -> T,
  internal val onFocusChanged: ClosureContext.(T) -> Unit,
) {
  /**
   * Backed by Compose state, so readers of hasFocus see changes.
   */
  internal var hasFocus: Boolean by mutableStateOf(false)
  internal val focusRequesters: MutableMap<T, FocusRequester> = mutableMapOf()

  companion object {
    fun <T> unbound(initiallySelectedId: T): FocusBinding<T> {
      // The state is held in this closure, so focus changes write back the value that selectedId
      // reads.
      var selectedId by mutableStateOf(initiallySelectedId)
      return FocusBinding(
        selectedId = { selectedId },
        onFocusChanged = { selectedId = it },
      )
    }
  }
}
