package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent

// Closes the active submenu unless it was entered or the hover helper is active.
private class BasicMenuCloseUnhoveredSubmenu(
  private val activeSubmenuState: MutableState<ActiveSubmenuState?>
) : (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(awaitPointerInputScope: AwaitPointerEventScope, pointerEvent: PointerEvent) {
    activeSubmenuState.value?.let {
      if (!it.submenuEntered && !it.hoverHelperActive) {
        activeSubmenuState.value = null
      }
    }
  }
}
